/*
 * One image inside a case detail, with its caption, width and height. Only comment has a setter,
 * so the caption text can be replaced in place while the image data stays as received.
 */
package com.lorvelia.design.netsdk.entity.casebean;

/**
 * 案例详情中的一张图片及其说明
 */
public class TDetailItem {
    private int id;
    private String imgUrl;
    private String comment;
    private int width;
    private int height;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
