/*
 * Shows popular designers as swipeable cards backed by the designers list, which is shared with
 * DesignerPagerAdapter. initData appends the fetched designers and notifies the adapter. A card
 * tap comes back through onFragmentInteraction and opens TDesignerDetailActivity. The more button
 * returns RESULT_OK to the caller.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvelia.design.netsdk.api.TDesignerAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.designerbean.TPopularDesigner;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.transformer.CenterScalePageTransformer;
import com.lorvelia.wireless.designroot.ui.designer.adapters.DesignerPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气设计师卡片。点卡片进入设计师主页；"更多设计师"以 RESULT_OK 返回，首页随即切到设计师页
 */
public class TPopularDesignerActivity extends TBaseActivity
        implements PopularDesignerFragment.OnFragmentInteractionListener, View.OnClickListener {

    /**
     * Shared by reference with DesignerPagerAdapter; it starts empty until the request answers.
     */
    private final List<TPopularDesigner> designers = new ArrayList<>();
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_designer);
    }

    @Override
    public void initView() {
        pager = findView(R.id.vp_popular_designer);
        pager.setPageTransformer(false, new CenterScalePageTransformer());
        pager.setAdapter(new DesignerPagerAdapter(designers, getSupportFragmentManager()));
        findView(R.id.tv_more_designer).setOnClickListener(this);
    }

    @Override
    public void initData() {
        TDesignerAPI.getPopularDesigners(new TSimpleResponse<List<TPopularDesigner>>() {
            @Override
            public void onResponse(TBaseResult<List<TPopularDesigner>> result) {
                if (result.getData() != null) {
                    designers.addAll(result.getData());
                    // The adapter must be told, since the list was changed behind it.
                    pager.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }

    @Override
    public void onFragmentInteraction(int designerId) {
        Intent intent = new Intent(this, TDesignerDetailActivity.class);
        // Sent as a String because TDesignerDetailActivity reads "uid" with getStringExtra; id 42
        // becomes "42".
        intent.putExtra("uid", "" + designerId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only tv_more_designer registers this listener, so every click here is the more button.
        setResult(RESULT_OK);
        finish();
    }
}
