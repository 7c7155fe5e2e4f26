/*
 * Holds only the colId returned for a newly created collection.
 */
package com.lorvelia.design.netsdk.entity.picbean;

/**
 * 新建图集的结果
 */
public class TPicCreateCol {
    private int colId;

    public int getColId() {
        return colId;
    }
}
