package com.lorvelia.design.netsdk.entity.user;

/**
 * 用户收藏的一个案例
 */
public class TCaseCroup {
    private int id;
    // 设计师
    private int uid;
    private String name;
    private String imgUrl;
    private String facePic;
    private String areaName;
    private String styleName;
    private String spaceName;
    // 图片数
    private int counts;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getFacePic() {
        return facePic;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public int getCounts() {
        return counts;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TCaseCroup && ((TCaseCroup) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
