/*
 * Shows a picture enlarging from its old screen spot into a full-screen pager. initView builds
 * TPicAnimInfo from the "imgLocation" extra and the screen size, sizes the animation ImageView,
 * and ties an ImageAnimator to the pager with this activity as callback. initData fills the pager
 * from PicDataStore according to PicBrowseState and starts showImage. Back runs hideImage, and the
 * activity finishes only in onHideEnd.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.PicBigPagerAdapter;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.ui.designer.anima.ImageAnimator;
import com.lorvelia.wireless.designroot.ui.designer.anima.TPicAnimInfo;
import com.lorvelia.wireless.designroot.ui.designer.view.ImgLocation;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import java.util.List;

/**
 * The big picture opened from a picture detail: the picture grows from where it was shown
 * (extra "imgLocation") into a full-screen pager, and shrinks back on the way out. A case's
 * pictures (browse mode 1) page through the case's URL list; otherwise the one picture is shown.
 */
public class TBigPicAnimActivity1 extends TBaseActivity implements ImageAnimator.AnimationCallback {

    private ViewPager pager;
    private ImageAnimator animator;
    private TPicAnimInfo animInfo;
    private ImgLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic_anim);
        if (actionBar != null) {
            // Hides the action bar so the pager fills the screen.
            actionBar.hide();
        }
    }

    @Override
    public void initView() {
        pager = findView(R.id.id_big_pic_pager);
        ImageView animImage = findView(R.id.img_big_pic_anim);
        // Needed later by initData and onBackPressed, which both call location.getUrl().
        location = (ImgLocation) getIntent().getSerializableExtra("imgLocation");
        animInfo = new TPicAnimInfo(location, ToolUtil.getScreenWidth(this), ToolUtil.getScreenHeight(this));
        // The animating image takes the height computed by TPicAnimInfo.
        animImage.getLayoutParams().height = animInfo.getRealHeight();
        animator = new ImageAnimator(this, animImage);
        animator.setTargetView(pager);
        animator.setCallback(this);
    }

    @Override
    public void initData() {
        // Mode 1 pages through the URL list from the stored position. Any other mode shows the
        // big-pic data from item 0.
        boolean caseList = PicBrowseState.getInstance().getBrowseMode() == 1;
        List<String> urls = caseList ? PicDataStore.getInstance().getUrlList().getItems()
                : PicDataStore.getInstance().getBigPicData().getItems();
        pager.setAdapter(new PicBigPagerAdapter(this, urls, false));
        pager.setCurrentItem(caseList ? PicBrowseState.getInstance().getPosition() : 0);
        animator.showImage(animInfo, location.getUrl());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close at once; finishing waits for onHideEnd.
        animator.hideImage(animInfo, location.getUrl());
    }

    @Override
    public void onShowStart() {
    }

    @Override
    public void onShowEnd() {
    }

    @Override
    public void onHideStart() {
    }

    @Override
    public void onHideEnd() {
        finish();
        // Turns off the window transition so only the shrink animation is seen.
        overridePendingTransition(0, 0);
    }
}
