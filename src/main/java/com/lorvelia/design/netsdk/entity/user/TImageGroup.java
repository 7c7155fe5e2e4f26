/*
 * A user's image collection, stored locally through LitePal and also Serializable. groupId, name
 * and uid have setters, while imgUrl and imgNum are read-only here. uid ties each stored row to
 * its owner, so queries can select one user's groups.
 */
package com.lorvelia.design.netsdk.entity.user;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 用户的图集（收藏的图片分组），也存在本地数据库中
 */
public class TImageGroup extends DataSupport implements Serializable {
    private int groupId;
    private String name;
    // 封面图
    private String imgUrl;
    // 图片数，-1 表示没有图片
    private int imgNum;
    // 所属用户（本地数据库用）
    private String uid;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgNum() {
        return imgNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
