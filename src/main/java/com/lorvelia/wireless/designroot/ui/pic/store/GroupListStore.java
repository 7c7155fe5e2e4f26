/*
 * Keeps one list for its whole life, and setItems copies a non-empty input into it in place. A
 * null or empty input leaves the current contents untouched.
 */
package com.lorvelia.wireless.designroot.ui.pic.store;

import java.util.ArrayList;
import java.util.List;

public class GroupListStore<T> {

    private List<T> items;

    public GroupListStore() {
        items = new ArrayList<>();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
    }
}
