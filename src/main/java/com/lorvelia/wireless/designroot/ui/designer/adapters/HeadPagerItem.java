/*
 * Wraps a ViewPager that shows a caller-supplied list of header pages. createView only caches the
 * pager, bindData does nothing, and setPages installs a PagerAdapter over the given views.
 * setPages must therefore be called after createView, or pager is still null.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.design.netsdk.entity.designerbean.TDesignerDetailInf;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import java.util.List;

/**
 * item包含一个viewpager
 */
public class HeadPagerItem extends BaseItemHolder<TDesignerDetailInf> {

    private ViewPager pager;

    public HeadPagerItem(Activity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        View view = ToolUtil.inflate(R.layout.designer_head_item2);

        pager = view.findViewById(R.id.vp_designer_headinf);
        return view;
    }

    @Override
    public void bindData() {

    }

    /**
     * 设置头部下面的页面
     */
    public void setPages(final List<View> pages) {

        // A new adapter is built on each call. It keeps the pages reference and reads its size and
        // items on every callback rather than copying the list.
        pager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page view is added to the container when needed and returned as its own
                // key, which isViewFromObject checks by identity. destroyItem removes the same
                // view, so it is detached before it can be added again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
