/*
 * A designer blog entry with title, desc, creation time and hits, all held in public fields.
 */
package com.lorvelia.design.netsdk.entity.designerbean;

/**
 * 设计师的日志
 */
public class TDesignerBolg {
    public int id;
    public String title;
    public String desc;
    public String createTime;
    public int hits;
}
