/*
 * One message in an order thread. uType separates user messages from service messages, and the
 * date and time arrive as separate strings. The getters keep the getuName and getuType spelling.
 */
package com.lorvelia.design.netsdk.entity.order;

/**
 * 订单中的一条留言
 */
public class TOrderMsg {
    private String uName;
    // 0 用户，其他为客服
    private int uType;
    private String content;
    private String createTime;
    private String createDate;

    public String getuName() {
        return uName;
    }

    public int getuType() {
        return uType;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateDate() {
        return createDate;
    }
}
