/*
 * One trade record: status is the numeric code and statusCN is the display text for that code.
 */
package com.lorvelia.design.netsdk.entity.designerbean;

/**
 * 设计师的一条交易记录，status 2 为已签单
 */
public class TDesignerTradeList {
    public String name;
    public String createTime;
    public int status;
    public String statusCN;
}
