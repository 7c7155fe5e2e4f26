/*
 * Pages through a fixed list of views that the caller supplies. The adapter keeps them all and
 * only attaches them to the pager's container or detaches them from it.
 */
package com.lorvelia.wireless.designroot.ui.login;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 注册的三页（手机号、验证码、密码）
 */
public class RegisterPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public RegisterPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity tells which view
        // belongs to a key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in the list and is attached again when the pager
        // returns to that page.
        container.removeView((View) object);
    }
}
