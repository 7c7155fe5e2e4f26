/*
 * One review held in public fields; here the reviewer image is named headphoto rather than
 * facePic.
 */
package com.lorvelia.design.netsdk.entity.designerbean;

/**
 * 客户对设计师的评价，credits：1 好评，2 中评，3 差评
 */
public class TDesignerComment {
    public String headphoto;
    public String nick;
    public String createTime;
    public String comment;
    public int credits;
}
