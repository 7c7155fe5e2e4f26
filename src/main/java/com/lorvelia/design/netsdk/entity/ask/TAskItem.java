/*
 * One question in the Q&A list, reused for the question detail. List fields and detail fields sit
 * side by side, so when a reply lacks a field it stays null or 0.
 */
package com.lorvelia.design.netsdk.entity.ask;

import java.util.List;

/**
 * 问答列表中的一条问题
 */
public class TAskItem {
    private int id;
    private int uid;
    private String title;
    private String imgUrl;
    // 提问时间，已格式化
    private String timestamp;
    // 回答数
    private int comments;
    // 浏览数
    private int hits;
    // 新回答数
    private int newAskNum;
    // 详情中：提问者和问题的图片
    private String nick;
    private String facePic;
    private List<String> imgList;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getComments() {
        return comments;
    }

    public int getHits() {
        return hits;
    }

    public int getNewAskNum() {
        return newAskNum;
    }

    /**
     * newAskNum is the only mutable field, so the new-answer count can be reset in place, for
     * example to 0.
     */
    public void setNewAskNum(int newAskNum) {
        this.newAskNum = newAskNum;
    }

    public String getNick() {
        return nick;
    }

    public String getFacePic() {
        return facePic;
    }

    public List<String> getImgList() {
        return imgList;
    }
}
