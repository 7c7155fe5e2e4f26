/*
 * One answer in a question's detail: who wrote it, the text and image, the time, the user it
 * replies to and its praise count.
 */
package com.lorvelia.design.netsdk.entity.ask;

/**
 * 问题详情中的一条回答
 */
public class TAskDetail {
    private int answerId;
    private int uid;
    private int identity;
    private String nick;
    private String facePic;
    private String content;
    /**
     * imgUrl is a single String, unlike TAskItem, which also carries an imgList.
     */
    private String imgUrl;
    private String createTime;
    // 被回复的用户，0 表示直接回答问题
    private int toUid;
    private String toNick;
    private int praiseNum;

    public int getAnswerId() {
        return answerId;
    }

    public int getUid() {
        return uid;
    }

    public int getIdentity() {
        return identity;
    }

    public String getNick() {
        return nick;
    }

    public String getFacePic() {
        return facePic;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getToUid() {
        return toUid;
    }

    public String getToNick() {
        return toNick;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    /**
     * The only setter in the class, so a shown praise count can be changed in place without
     * rebuilding the object.
     */
    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }
}
