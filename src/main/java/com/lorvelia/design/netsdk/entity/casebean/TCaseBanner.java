/*
 * One home-page carousel slide: a target module and id, a title, a link url, an image and a
 * needLogin flag held as an int. No setters exist, so instances are never changed through this
 * class.
 */
package com.lorvelia.design.netsdk.entity.casebean;

/**
 * 首页轮播图：module 决定点击后打开哪个页面，id 为该页面的数据 id（-1 表示出错，0 表示打开 url）
 */
public class TCaseBanner {
    private int id;
    private String module;
    private String title;
    private String url;
    private String imgUrl;
    private int needLogin;

    public int getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getNeedLogin() {
        return needLogin;
    }
}
