/*
 * One Q&A search hit held in public fields, with its answer and view counts and an image.
 */
package com.lorvelia.design.netsdk.entity.designerbean;

/**
 * 问答搜索结果的一项
 */
public class TSearchAsk {
    public int id;
    public String title;
    public String createTime;
    public int comments;
    public int hits;
    public String imgUrl;
}
