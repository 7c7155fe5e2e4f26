/*
 * Holds one comment the user made on a case: who wrote it, its text and time, whom it answers, one
 * nested reply and the case it belongs to. It has only getters, so nothing in this class changes a
 * comment once it is filled.
 */
package com.lorvelia.design.netsdk.entity.user;

import com.lorvelia.design.netsdk.entity.casebean.TCases;

/**
 * 我的评论：一条案例评论，可带一条回复（son）和所评论的案例
 */
public class TMyComment {
    private int id;
    private int uid;
    private String nick;
    private String facePic;
    private String content;
    private String createTime;
    // 被回复的用户，0 表示直接评论
    private int toUid;
    private String toNick;
    /**
     * A reply is another TMyComment, so replies can nest.
     */
    private TMyComment son;
    private TCases caseBean;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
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

    public String getCreateTime() {
        return createTime;
    }

    public int getToUid() {
        return toUid;
    }

    public String getToNick() {
        return toNick;
    }

    public TMyComment getSon() {
        return son;
    }

    public TCases getCaseBean() {
        return caseBean;
    }
}
