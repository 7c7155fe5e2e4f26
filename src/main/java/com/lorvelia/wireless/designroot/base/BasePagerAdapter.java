/*
 * Base PagerAdapter whose pages are plain views built anew for each position. instantiateItem
 * calls createView then bindView and adds the view, destroyItem removes it, and the view itself is
 * the key object. getItemPosition always returns POSITION_NONE, so notifyDataSetChanged makes the
 * pager destroy and rebuild every page instead of keeping any.
 */
package com.lorvelia.wireless.designroot.base;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

    private List<T> items;

    public BasePagerAdapter(List<T> items){
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Unlike getItem, this does not allow a null list.
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are never reused; each call inflates a new view.
        View view = createView(LayoutInflater.from(container.getContext()));
        bindView(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    public T getItem(int position){
        return items != null ? items.get(position) : null;
    }

    public abstract View createView(LayoutInflater inflater);

    public abstract void bindView(View view, int position);
}
