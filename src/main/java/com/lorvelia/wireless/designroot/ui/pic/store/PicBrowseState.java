/*
 * Keeps one shared set of browse values, such as style, category, keyword, sort order, paging,
 * spaces and the selected position and image, that picture screens set and read through
 * getInstance. Nothing here validates or resets a value. The ints start at zero and the strings at
 * null until a setter runs, and each value stays until it is overwritten.
 */
package com.lorvelia.wireless.designroot.ui.pic.store;

/**
 * Shared browse filters and paging values read by picture list requests. For example,
 * getPublicSpace feeds the public feed request. The fields are plain and unsynchronized.
 */
public class PicBrowseState {
    /**
     * Written once, under the class lock, by getInstance, and then returned to every caller.
     */
    private static PicBrowseState instance;

    /**
     * Creates the instance lazily. The outer null check skips locking once the instance exists,
     * and the inner check inside the lock stops two threads that both saw null from each creating
     * one.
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

    /**
     * pageIndex and pageSize are stored as given with no range check, so zero or negative values
     * reach whoever reads them.
     */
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

    private String publicSpace;

    public String getPublicSpace() {
        return publicSpace;
    }

    public void setPublicSpace(String publicSpace) {
        this.publicSpace = publicSpace;
    }

    /** Which list the detail screen pages through: 0 the picture grid, 1 a case's pictures, 2 search results. */
    private int browseMode;

    public int getBrowseMode() {
        return browseMode;
    }

    public void setBrowseMode(int browseMode) {
        this.browseMode = browseMode;
    }

    /**
     * position and imageId are plain values set next to browseMode. Nothing here checks that
     * position fits the list that the mode names.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int imageId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /** The grid shown in the picture tab: "home" or "public". */
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private String homeSpace;

    public String getHomeSpace() {
        return homeSpace;
    }

    public void setHomeSpace(String homeSpace) {
        this.homeSpace = homeSpace;
    }

    private String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
