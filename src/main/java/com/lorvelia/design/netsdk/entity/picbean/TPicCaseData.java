/*
 * The case a picture belongs to, as shown in picture detail: name, kind code, style, space and
 * area names, a counts value and the cover image. All fields are read-only through getters.
 */
package com.lorvelia.design.netsdk.entity.picbean;

/**
 * 效果图详情：图片所属的案例
 */
public class TPicCaseData {
    private int id;
    private String name;
    private int kind;
    private String styleName;
    private String spaceName;
    private String areaName;
    private int counts;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getKind() {
        return kind;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getCounts() {
        return counts;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
