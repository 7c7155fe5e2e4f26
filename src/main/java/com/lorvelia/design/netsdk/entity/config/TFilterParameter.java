/*
 * One filter option. select holds the chosen state, and every field has a setter, so an option can
 * be built locally or toggled in place.
 */
package com.lorvelia.design.netsdk.entity.config;

/**
 * 筛选条件的一项：id 为提交给服务器的值，name 为显示的名称
 */
public class TFilterParameter {
    private String id;
    private String name;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
