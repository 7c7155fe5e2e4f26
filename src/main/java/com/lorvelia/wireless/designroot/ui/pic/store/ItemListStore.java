/*
 * Keeps one list for its whole life and replaces its contents in place. setItems copies a
 * non-empty list, and setItem leaves exactly one element. A null or empty input to either one
 * changes nothing.
 */
package com.lorvelia.wireless.designroot.ui.pic.store;

import java.util.ArrayList;
import java.util.List;

public class ItemListStore<T> {

    private List<T> items;

    public ItemListStore() {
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

    public void setItem(T item) {
        if (item!=null) {
            items.clear();
            items.add(item);
        }
    }
}
