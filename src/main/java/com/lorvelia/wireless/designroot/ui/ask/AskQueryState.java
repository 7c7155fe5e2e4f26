/*
 * Plain holder of one tab's query type, page, rows, scroll position (the first visible row and its
 * top offset) and a load flag.
 */
package com.lorvelia.wireless.designroot.ui.ask;

import com.lorvelia.design.netsdk.entity.ask.TAskItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One question tab's state: its type, page, rows, scroll position and load state. Each state owns
 * its list: setItems copies the rows in, so the list the adapter and pager hold stays the same
 * object while the tabs swap their rows through it.
 */
public class AskQueryState {

    private String type;
    /**
     * Fields start at Java defaults: page 0, type null, offsets 0, loadState false.
     */
    private int page;
    /**
     * Final and never replaced, so getItems always hands back the same list object.
     */
    private final List<TAskItem> items = new ArrayList<>();
    private int offsetTop;
    private int firstPosition;
    private boolean loadState;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<TAskItem> getItems() {
        return items;
    }

    public void setItems(List<TAskItem> items) {
        // Passing in the held list itself is skipped: clearing it first would empty the source and
        // drop every row, so three rows would become zero.
        if (items != this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public int getOffsetTop() {
        return offsetTop;
    }

    public void setOffsetTop(int offsetTop) {
        this.offsetTop = offsetTop;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public boolean getLoadState() {
        return loadState;
    }

    public void setLoadState(boolean loadState) {
        this.loadState = loadState;
    }
}
