/*
 * One case in a case list, with its cover image, owner face image, area, style and space names,
 * and a counts value.
 */
package com.lorvelia.design.netsdk.entity.casebean;

/**
 * 案例列表的一项
 */
public class TCases {
    /**
     * Fields are private and have getters only, so TCaseCroup, which extends this class, reads id
     * through getId for its equality check.
     */
    private int id;
    private int uid;
    private String name;
    private String imgUrl;
    private String facePic;
    private String areaName;
    private String styleName;
    private String spaceName;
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
}
