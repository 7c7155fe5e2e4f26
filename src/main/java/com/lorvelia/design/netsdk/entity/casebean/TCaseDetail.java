/*
 * Detail of one case: its name, description text, the per-image TDetailItem list and the current
 * user's favorite state.
 */
package com.lorvelia.design.netsdk.entity.casebean;

import java.util.List;

/**
 * 案例详情：案例说明、图片列表，以及当前用户是否已收藏
 */
public class TCaseDetail {
    private int id;
    private int uid;
    private String name;
    private String comment;
    private boolean isCol;
    private List<TDetailItem> detail;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public boolean isCol() {
        return isCol;
    }

    /**
     * The only setter in the class, so the favorite flag can be flipped in place while the rest
     * stays as received.
     */
    public void setCol(boolean col) {
        isCol = col;
    }

    public List<TDetailItem> getDetail() {
        return detail;
    }
}
