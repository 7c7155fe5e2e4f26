package com.lorvelia.wireless.designroot.ui.user.ordersfragment;

/**
 * State shared by the order tabs: the tab last set up, the server time of the last page of the
 * "all" and "wait" tabs (the countdowns count from it), and whether an order changed, so that a
 * tab shown again reloads.
 */
public class OrdersTabState {

    private static OrdersTabState instance;

    private int tabType;
    private long allTime;
    private long waitTime;
    private boolean pendingReload;

    public static synchronized OrdersTabState getInstance() {
        if (instance == null) {
            instance = new OrdersTabState();
        }
        return instance;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public long getAllTime() {
        return allTime;
    }

    public void setAllTime(long allTime) {
        this.allTime = allTime;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public boolean isPendingReload() {
        return pendingReload;
    }

    public void setPendingReload(boolean pendingReload) {
        this.pendingReload = pendingReload;
    }
}
