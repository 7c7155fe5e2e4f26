/*
 * Base RecyclerView adapter over a list that splits holder creation and binding into hooks.
 * onCreateViewHolder goes through makeViewHolder, which tries inflateHolder and falls back to
 * createHolderFallback when that returns null. onBindViewHolder goes through bindViewHolder, which
 * sets adapter-level click and long-click listeners on the item view and then calls bindItem with
 * the list item at that position.
 */
package com.lorvelia.wireless.designroot.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T extends BaseRecyclerAdapter.RecyclerViewHolder, D> extends RecyclerView.Adapter {

    private List<D> data;

    private OnItemClickListener itemClickListener;

    private OnItemLongClickListener itemLongClickListener;

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast relies on every holder coming from makeViewHolder.
        bindViewHolder((T) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return makeViewHolder(parent, viewType);
    }

    public BaseRecyclerAdapter(List<D> data){
        this.data = data;
    }

    public T makeViewHolder(ViewGroup parent, int viewType) {
        T holder = inflateHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        // The fallback runs only when inflateHolder gives null. A subclass that overrides neither
        // hook gets null from both.
        if(holder != null) return holder;
        return createHolderFallback(LayoutInflater.from(parent.getContext()), viewType);
    }

    public T inflateHolder(LayoutInflater inflater, ViewGroup parent, int viewType){
        return null;
    }

    @Deprecated
    public T createHolderFallback(LayoutInflater inflater, int viewType){
        return null;
    }

    public void bindViewHolder(final T holder, final int position) {

        // Listeners are set on every bind, replacing those of a recycled view. Because bindItem
        // runs afterwards, a subclass that sets its own listener on itemView replaces these.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, holder.getPosition(), getItemId(holder.getPosition()));
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no listener is set, so the long press is not consumed.
                return itemLongClickListener != null && itemLongClickListener.onItemLongClick(v, holder.getPosition(), getItemId(holder.getPosition()));
            }
        });

        // Uses the position from bind time to fetch the item from the list.
        bindItem(holder, position, data.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public abstract void bindItem(T holder, int position, D bean);


    public static class RecyclerViewHolder extends RecyclerView.ViewHolder{
        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }
        @SuppressWarnings("unchecked")
        public  <K extends View> K findView(int id){
            return (K) itemView.findViewById(id);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position, long id);
    }

}
