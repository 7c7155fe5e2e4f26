/*
 * Its public fields match those of TCases minus uid, so the two are filled from similar data, but
 * they are not related by inheritance.
 */
package com.lorvelia.design.netsdk.entity.designerbean;

/**
 * 设计师的案例（也用于案例搜索结果）
 */
public class TDesignerCase {
    public int id;
    public String imgUrl;
    public String facePic;
    public String name;
    public String areaName;
    public String styleName;
    public String spaceName;
    public int counts;
}
