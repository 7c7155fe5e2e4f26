/*
 * One featured designer. Every field is an int or a String, both of which are serializable, so
 * default Java serialization carries the whole object with no extra code.
 */
package com.lorvelia.design.netsdk.entity.designerbean;

import java.io.Serializable;

/**
 * 人气设计师（作为 Fragment 参数传递，故可序列化）
 */
public class TPopularDesigner implements Serializable {
    private int uid;
    private String title;
    private String nick;
    private String imgUrl;
    private String style;
    private String feeRand;

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getNick() {
        return nick;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStyle() {
        return style;
    }

    public String getFeeRand() {
        return feeRand;
    }
}
