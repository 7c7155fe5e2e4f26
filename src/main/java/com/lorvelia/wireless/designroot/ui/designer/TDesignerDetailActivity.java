/*
 * Builds a designer's page for the "uid" extra. The header is a HeadPagerItem paging between a
 * DesignerHeadItem profile view and a QrHeadItem view, above a TTab strip and a ViewPager of case,
 * blog and comment fragments. initData fetches the designer's details once and passes the same
 * object to all three header items. Tab clicks and page swipes are kept in step by two listeners.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvelia.design.netsdk.api.TDesignerAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerDetailInf;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.ui.designer.adapters.DesignerHeadItem;
import com.lorvelia.wireless.designroot.ui.designer.adapters.HeadPagerItem;
import com.lorvelia.wireless.designroot.ui.designer.adapters.QrHeadItem;
import com.lorvelia.wireless.designroot.ui.designer.fragments.BlogListFragment;
import com.lorvelia.wireless.designroot.ui.designer.fragments.CaseListFragment;
import com.lorvelia.wireless.designroot.ui.designer.fragments.CommentFragment;
import com.lorvelia.wireless.designroot.view.TTab;

import java.util.Arrays;

/**
 * 设计师主页：头部（资料页与二维码页）和案例、博文、评价三个标签。extra "uid"，可选 "fromown"（本人主页，可编辑资料）
 */
public class TDesignerDetailActivity extends TBaseActivity {

    private String uid;
    private boolean fromOwn;
    private HeadPagerItem headPager;
    private DesignerHeadItem headItem;
    private QrHeadItem qrItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView so uid and fromOwn are set before any view or request uses
        // them. fromOwn defaults to false.
        uid = getIntent().getStringExtra("uid");
        fromOwn = getIntent().getBooleanExtra("fromown", false);
        setContentView(R.layout.activity_designer_detail);
    }

    @Override
    public void initView() {
        headPager = new HeadPagerItem(this);
        headItem = new DesignerHeadItem(this, fromOwn, uid);
        qrItem = new QrHeadItem();
        // Profile page first, QR page second.
        headPager.setPages(Arrays.asList(headItem.getView(), qrItem.getView()));
        ((FrameLayout) findView(R.id.designer_head)).addView(headPager.getView());

        final TTab tab = findView(R.id.designer_tab);
        final ViewPager pager = findView(R.id.designer_pager);
        // Title order must match getItem: 0 cases, 1 blogs, 2 comments.
        tab.setTitle(new String[]{"案例", "博文", "评价"});
        // With three pages, a limit of 2 keeps every created fragment alive from any current page.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return CaseListFragment.newInstance(uid, fromOwn);
                    case 1:
                        return BlogListFragment.newInstance(uid, fromOwn);
                    default:
                        // Covers position 2, the last of the three that getCount allows.
                        return CommentFragment.newInstance(uid, fromOwn);
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        tab.setOnItemClickListener(new TTab.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tab to pager; the listener below goes pager to tab, so either input moves both.
                pager.setCurrentItem(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab.setItemSelect(position);
            }
        });
    }

    @Override
    public void initData() {
        TDesignerAPI.getDesignerDetailInf(uid, new TSimpleResponse<TDesignerDetailInf>() {
            @Override
            public void onResponse(TBaseResult<TDesignerDetailInf> result) {
                // A missing body leaves the header items unfilled.
                if (result.getData() != null) {
                    headItem.setData(result.getData());
                    qrItem.setData(result.getData());
                    headPager.setData(result.getData());
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }
}
