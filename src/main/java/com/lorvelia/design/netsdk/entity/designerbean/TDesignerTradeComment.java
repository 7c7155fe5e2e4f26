/*
 * Summary of a designer's deals and reviews. haopinglv is a String while the counts are ints, and
 * commentList holds TDesignerComment items.
 */
package com.lorvelia.design.netsdk.entity.designerbean;

import java.util.List;

/**
 * 设计师的交易与评价概况
 */
public class TDesignerTradeComment {
    public int qiandanNum;
    public int appraiseNum;
    public int goodAppraise;
    public String haopinglv;
    public List<TDesignerComment> commentList;
    public int tradeNum;
}
