/*
 * A plain holder with public fields and no accessors; callers read and write the fields directly.
 */
package com.lorvelia.design.netsdk.entity.casebean;

/**
 * 首页的案例解析条目
 */
public class TCaseJiexi {
    public int id;
    public String title;
    public String imgUrl;
    public String content;
}
