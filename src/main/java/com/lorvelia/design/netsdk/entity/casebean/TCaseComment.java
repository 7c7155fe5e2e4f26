/*
 * A comment on a case, with author data, text and time. Replies use the same type in son, so a
 * thread forms a tree of TCaseComment.
 */
package com.lorvelia.design.netsdk.entity.casebean;

import java.util.List;

/**
 * 案例评论，son 为对它的回复
 */
public class TCaseComment {
    private int id;
    private int uid;
    private int identity;
    private String facePic;
    private String nick;
    private String toNick;
    private String createTime;
    private String content;
    /**
     * Nothing initializes son, so a comment whose data has no replies keeps it null; check for
     * null before iterating.
     */
    private List<TCaseComment> son;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getIdentity() {
        return identity;
    }

    public String getFacePic() {
        return facePic;
    }

    public String getNick() {
        return nick;
    }

    public String getToNick() {
        return toNick;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public List<TCaseComment> getSon() {
        return son;
    }
}
