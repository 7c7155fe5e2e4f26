/*
 * One picture in a picture list: its id and image address, both read-only.
 */
package com.lorvelia.design.netsdk.entity.picbean;

/**
 * 效果图列表中的一张图片
 */
public class TPicData {
    private int id;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
