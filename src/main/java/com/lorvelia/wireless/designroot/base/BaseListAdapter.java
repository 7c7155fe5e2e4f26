/*
 * Base for ListView-style adapters that keeps a list and applies the holder pattern. getView
 * creates a holder through createViewHolder only when no recycled view is passed in, stores that
 * holder in the view's tag, and then always calls bindViewHolder with the item at the position.
 * Subclasses supply those two methods, and the item id is simply the position.
 */
package com.lorvelia.wireless.designroot.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T extends BaseListAdapter.BaseViewHolder, D> extends BaseAdapter {

    private List<D> data;

    public BaseListAdapter(List<D> data){
        // Stores the reference, so changes to the caller's list appear after notifyDataSetChanged.
        this.data = data;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public D getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<D> getData(){
        return data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        T holder;
        if(convertView == null){
            // createViewHolder receives the position where the view is first used, not a view
            // type.
            holder = createViewHolder(LayoutInflater.from(parent.getContext()), position);
            convertView = holder.itemView;
            // The tag is how a recycled view finds its holder again on later calls.
            convertView.setTag(holder);
        }else{
            // Assumes every convertView was made by this getView; a view with any other tag fails
            // the cast.
            holder = (T)convertView.getTag();
        }
        bindViewHolder(holder, position, getItem(position));
        return convertView;
    }


    public abstract T createViewHolder(LayoutInflater inflater, int position);

    public abstract void bindViewHolder(T holder, int position, D data);


    public abstract static class BaseViewHolder{
        public final View itemView;
        protected BaseViewHolder(View itemView){
            this.itemView = itemView;
        }
        @SuppressWarnings("unchecked")
        public <K extends View> K findView(int id){
            return (K) itemView.findViewById(id);
        }
    }

}
