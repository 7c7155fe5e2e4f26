/*
 * One order in the order list: owner, status code and text, timing, location, home data, price,
 * source, unread count and button labels and state. Equality depends only on id.
 */
package com.lorvelia.design.netsdk.entity.order;

/**
 * 订单列表中的一个订单
 */
public class TOrderList {
    private int id;
    // 业主
    private int wid;
    // 0 待接单，1 进行中，2 已完成，4 已失效
    private int status;
    private String state;
    private String title;
    private String createTime;
    // 接单剩余秒数
    private long timer;
    private String city;
    private String homeType;
    private String area;
    private String price;
    private String orderSource;
    // 新消息数
    private int newRecNum;
    private String btn1Text;
    private String btn2Text;
    private int btn1Status;

    public int getId() {
        return id;
    }

    public int getWid() {
        return wid;
    }

    public int getStatus() {
        return status;
    }

    /**
     * status is the only mutable field, so a row can be moved to another state in place.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getTimer() {
        return timer;
    }

    public String getCity() {
        return city;
    }

    public String getHomeType() {
        return homeType;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public int getNewRecNum() {
        return newRecNum;
    }

    public String getBtn1Text() {
        return btn1Text;
    }

    public String getBtn2Text() {
        return btn2Text;
    }

    public int getBtn1Status() {
        return btn1Status;
    }

    /**
     * Two objects with the same id are equal even if status or timer differ, so list lookups such
     * as indexOf or remove find a refreshed copy of the same order.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TOrderList && ((TOrderList) o).id == id;
    }

    /**
     * Returns id, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
