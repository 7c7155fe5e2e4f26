package com.lorvelia.wireless.designroot.ui.pic.store;

/**
 * Shared browse filters and paging values read by picture list requests. For example, getColor
 * feeds the public feed request. The fields are plain and unsynchronized.
 */
public class PicBrowseState {
    private static PicBrowseState instance;

    /**
     * Double-checked creation: the class lock is taken only while no instance exists yet.
     */
    public static PicBrowseState getInstance() {
        if (instance == null) {
            synchronized (PicBrowseState.class) {
                if (instance == null) {
                    instance = new PicBrowseState();
                }
            }
        }
        return instance;
    }

    /**
     * Until a setter runs, the int fields read 0 and the String fields read null.
     */
    private int styleId;

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    private String styleName;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String sortType;

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
