/*
 * RecyclerView adapter over a list passed at construction. The count and binding read that list
 * directly, and each position is handed to the subclass's bindItem. The list must be non-null.
 */
package com.lorvelia.media.selectpic;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 *  使用初始化的数据集合
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Public and shared by reference, so outside changes need a matching notify call.
     */
    public List<T> items;


    protected BaseListAdapter(List<T> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    /**
     * 显示条目内容
     */
    public abstract void bindItem(VH holder, T item, int position);
}
