/*
 * One collection that contains a picture: the owner's uid, nick and face image, the collection id
 * and name, and its creation time, all read-only.
 */
package com.lorvelia.design.netsdk.entity.picbean;

/**
 * 收藏了图片的图集（图集名称、创建人）
 */
public class TPicDetailColList {
    private int uid;
    private String nick;
    private String facePic;
    private int colId;
    private String name;
    private String createTime;

    public int getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getFacePic() {
        return facePic;
    }

    public int getColId() {
        return colId;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }
}
