/*
 * A question raised about a picture: its id and title, plus the asker's nick and face image, each
 * field with its own setter.
 */
package com.lorvelia.design.netsdk.entity.picbean;

/**
 * 效果图详情：就图片提的问题
 */
public class TPicDetailAskList {
    private int id;
    private String title;
    private String nick;
    private String facePic;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }
}
