/*
 * Runs a picture detail screen built from three layout fragments: a content pager, a bottom panel
 * of the user's image groups, and a right-side selector panel. Both panels start pushed off
 * screen. The content and bottom fragments' view callbacks open or close the bottom panel,
 * shrinking the content under a half-transparent overlay, while click callbacks from the bottom
 * and right fragments toggle the right panel through ViewSlider. mBottomHidden and mRightHidden
 * track which panels are out, and back or an overlay tap closes the right panel before the bottom
 * one. Image groups come from the local store, or from the server when that store is empty, and a
 * server result is written back to the store.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailAskList;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailColList;
import com.lorvelia.design.netsdk.entity.user.TImageGroup;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.TMainActivity;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.base.ErrorCodes;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.transformer.TranslationScroller;
import com.lorvelia.wireless.designroot.ui.login.TLoginActivity;
import com.lorvelia.wireless.designroot.ui.pic.PicBaseFragment.ActionCallback;
import com.lorvelia.wireless.designroot.ui.pic.PicBaseFragment.ClickCallback;
import com.lorvelia.wireless.designroot.ui.pic.PicBaseFragment.CollectedCallback;
import com.lorvelia.wireless.designroot.ui.pic.PicBaseFragment.ViewCallback;
import com.lorvelia.wireless.designroot.utils.TDialogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import com.lorvelia.wireless.designroot.utils.ToastUtils;

public class TPicDetailActivity extends TBaseActivity implements View.OnClickListener{
    /**
     * Both flags start true because the pre-draw step in initView moves the panels off screen by
     * their full size before the first frame.
     */
    private boolean mBottomHidden = true;
    private boolean mRightHidden = true;
    /**
     * Dimming overlay over the content; it is visible only while the bottom panel is up, and its
     * taps close panels through backUp.
     */
    private View mHoverView;
    private TranslationScroller mBottomScroller;
    private View mContentView;//内容页面
    private ViewSlider mRightSlider;
    private View mBottomView;
    private View mRightView;
    private TPicDContentFragment mContentFragment;
    private TPicDBottomFragment mBottomFragment;
    private TPicDRightFragment mRightFragment;
    private HideOnEndListener mHideOnEndListener;
    private ToggleClickListener mOnToggleClick;
    private OpenSelectorClickListener mOnOpenRight;
    private ProgressDialog progressDialog;
    private StartQuestionListener mOnStartQuestionListener;

    //登陆的请求码
    public static final int REQUEST_LOGIN_TO_ASK = 0;
    /**
     * When this request returns RESULT_OK, onActivityResult opens the bottom panel after a 500 ms
     * delay.
     */
    public static final int REQUEST_LOGIN_STAR = 1;
    /**
     * The result for this code carries the QUESTION_ID and QUESTION_CONTENT extras.
     */
    public static final int REQUEST_ASK_QUESTION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_detail_index);
        actionBar.hide();
    }

    @Override
    public void initView() {
        // Must come first, because every later step reads the three fragment fields it fills.
        initFragment();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        progressDialog.setCanceledOnTouchOutside(false);

        mHoverView = findView(R.id.id_hover_view);
        // An INVISIBLE view receives no touches, so the overlay does not block the content until
        // setFragmentMove shows it.
        mHoverView.setVisibility(View.INVISIBLE);

        mBottomView = findView(R.id.id_bottom_view);
        mRightView = findView(R.id.id_right_view);

        //内容页面，Fragment
        mContentView = mContentFragment.getView();

        //动作实现
        mOnToggleClick = new ToggleClickListener();
        mOnOpenRight = new OpenSelectorClickListener();
        mHideOnEndListener = new HideOnEndListener();

        // Content and bottom share one toggle, so a callback from either surface opens or closes
        // the bottom panel.
        mContentFragment.setViewCallback(mOnToggleClick);
        mBottomFragment.setViewCallback(mOnToggleClick);


        mBottomScroller = new TranslationScroller(this, mBottomView);
        mRightSlider = new ViewSlider(this, mRightView);


        //修改底部和右边的位置
        ViewTreeObserver vto = mBottomView.getViewTreeObserver();
        // Runs once, before the first draw, when measured sizes are known: the bottom panel moves
        // down by its height and the right panel moves right by its width. For example, a 600 px
        // tall bottom panel gets translationY 600, which places it just below its resting spot.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mBottomView.getViewTreeObserver().removeOnPreDrawListener(this);
                mBottomView.setTranslationY(mBottomView.getMeasuredHeight());
                mRightView.setTranslationX(mRightView.getMeasuredWidth());
                // Returning false cancels this one draw pass, so the panels never appear in their
                // unshifted spots; the listener is already removed, so later passes draw normally.
                return false;
            }
        });

        // Bottom and right fragments both route their clicks to openSelector, which toggles the
        // right panel.
        mBottomFragment.setClickCallback(mOnOpenRight);
        mRightFragment.setClickCallback(mOnOpenRight);

        //收藏回调
        mBottomFragment.setCollectedCallback(new CollectedCallback() {
            @Override
            public void onCollected(TPicDetailColList collection,ProgressDialog dialog) {
                // Fetches the groups from the server again so the bottom list reflects the new
                // collection.
                loadingImageGroup();
                dialog.dismiss();
                //收藏成功，Fragment数据刷新
                mContentFragment.getPagerAdapter().getFragment(mContentFragment.getViewPager().getCurrentItem()).onCollected();
                ToastUtils.show("收藏成功");
            }
        });

        mRightFragment.setActionCallback(new ActionCallback() {
            @Override
            public void onAction() {
                // Puts the most recently stored image group at the head of the bottom list, then
                // toggles the right panel.
                mBottomFragment.imageGroups.add(0, DataSupport.findLast(TImageGroup.class));
                mBottomFragment.getAdapter().notifyDataSetChanged();
                openSelector();
            }
        });
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Fragments are found by the ids in the layout set in onCreate, so setContentView must
        // already have run.
        FragmentManager fm = getSupportFragmentManager();
        mContentFragment = (TPicDContentFragment) fm.findFragmentById(R.id.fragment_content);
        mBottomFragment = (TPicDBottomFragment) fm.findFragmentById(R.id.fragment_bottom);
        mRightFragment = (TPicDRightFragment) fm.findFragmentById(R.id.fragment_right);
    }

    private void loadingImageGroup() {
        // Requests the first page of the logged-in user's image groups.
        TUserApi.getUserImageGroup(UserSession.getInstance().getUidString(),1, new TResponseListener<List<TImageGroup>>() {
            @Override
            public void onResponse(TBaseResult<List<TImageGroup>> result) {
                // A null or empty result leaves both the shown list and the local store unchanged.
                if (result.getData() != null && result.getData().size() > 0) {
                    mBottomFragment.getImageGroups().clear();
                    mBottomFragment.getImageGroups().addAll(result.getData());
                    mBottomFragment.getAdapter().notifyDataSetChanged();
                    // Replaces the local store by deleting all of this user's saved groups and
                    // then saving the fresh list, so hasNoImageGroups sees data next time.
                    TUserApi.deletAllImageGroup(UserSession.getInstance().getUidString());
                    TUserApi.saveImageGroup2db(result.getData(), UserSession.getInstance().getUidString());
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity entity) {
                // Either relogin code opens the relogin dialog unless the activity is finishing;
                // any other error, or a relogin code while finishing, shows its message as a
                // toast.
                if (!isFinishing() && (entity.getErrorCode() == ErrorCodes.RELOGIN_ERROR_CODE_FIRST || entity.getErrorCode() == ErrorCodes.RELOGIN_ERROR_CODE_SECOND)) {
                    toRelogin(entity.getErrorMsg());
                } else {
                    ToastUtils.show(entity.getErrorMsg());
                }
            }

            @Override
            public void onFinalizeResponse() {
                // Runs after success and after failure, so the loading dialog shown by
                // loadImageGroup is closed either way.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        mHoverView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_hover_view:
                backUp();
                break;
        }
    }

    /**
     * 返回还原
     */
    private void backUp(){

        // Only one layer closes per tap: an open right panel is closed and the method returns,
        // leaving the bottom panel for the next tap.
        if (!mRightHidden) { //复原右边
            mRightSlider.slideTo(false);
            mBottomFragment.hoverView.setVisibility(View.GONE);
            mRightHidden = !mRightHidden;
            return;
        }
        if (!mBottomHidden) {  //复原底部
            setFragmentBack();
            mBottomScroller.slide(false);
            mBottomHidden = !mBottomHidden;
        }
    }

    /**
     * 内容区域背景动画显示
     */
    private void setFragmentMove() {
        // The overlay is made visible before it fades from alpha 0 to 0.5, so the fade can be
        // seen; at the same time the content shrinks to 90% width and 93% height, all over 350 ms.
        mHoverView.setVisibility(View.VISIBLE);
        ObjectAnimator transAlpha = ObjectAnimator.ofFloat(mHoverView, "alpha", 0f, 0.5f);
        ObjectAnimator scalex = ObjectAnimator.ofFloat(mContentView, "scaleX", 1f, 0.9f);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(mContentView, "scaleY", 1f, 0.93f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(transAlpha, scalex, scaley);
        set.setDuration(350);
        set.start();
    }

    /**
     * 内容区域背景动画隐藏
     */
    private void setFragmentBack() {
        // Plays setFragmentMove in reverse, back to full size and no dimming, over the same 350
        // ms.
        ObjectAnimator transAlpha = ObjectAnimator.ofFloat(mHoverView, "alpha", 0.5f, 0f);
        ObjectAnimator scalex = ObjectAnimator.ofFloat(mContentView, "scaleX", 0.9f, 1f);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(mContentView, "scaleY", 0.93f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(transAlpha, scalex, scaley);
        set.setDuration(350);
        set.start();
        // The listener is attached to the alpha animator only, so the overlay turns INVISIBLE once
        // the fade ends and stops catching taps; adding it after start still works because it acts
        // only at the end.
        transAlpha.addListener(mHideOnEndListener);
    }

    /**
     * 动画结束后隐藏遮罩
     */
    private class HideOnEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mHoverView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * 监听返回
     */
    @Override
    public void onBackPressed() {
        // Uses the same layered closing as backUp; the activity finishes through
        // super.onBackPressed only when both panels are already hidden.
        if (!mRightHidden) { //复原右边
            mRightSlider.slideTo(false);
            mRightHidden = !mRightHidden;
            mBottomFragment.getHoverView().setVisibility(View.GONE);
            return;
        }

        if (!mBottomHidden) {  //复原底部
            setFragmentBack();
            mBottomScroller.slide(false);
            mBottomHidden = !mBottomHidden;
            return;
        }
        super.onBackPressed();
    }
    public boolean hasNoImageGroups(){
        // Reads the local store for the current user; a null list and an empty list both count as
        // having no groups.
        return TUserApi.findAllImageGroup(UserSession.getInstance().getUidString())==null||TUserApi.findAllImageGroup(UserSession.getInstance().getUidString()).size()<=0;
    }
    /**
     * Prepares the bottom panel and shrinks the content. With an empty local store it shows the
     * loading dialog and fetches groups from the server; otherwise the bottom fragment loads its
     * groups and its adapter redraws.
     */
    private void loadImageGroup(){
        mBottomScroller.reset();
        setFragmentMove();
        if (hasNoImageGroups()) {
            progressDialog.show();
            loadingImageGroup();
        } else {
            mBottomFragment.loadImageGroups();
            mBottomFragment.getAdapter().notifyDataSetChanged();
        }

    }
    /**
     * 内容和底部的点击
     */
    private class ToggleClickListener implements ViewCallback {
        @Override
        public void onView(View view) {
            // A logged-out user is sent to the login screen, and the panel flag stays as it was.
            if (UserSession.getInstance().isLoggedIn()) {
                // Opening goes through loadImageGroup; closing slides the panel down and restores
                // the content size.
                if (mBottomHidden) {
                    loadImageGroup();
                } else {

                    mBottomScroller.slide(false);//滑动
                    setFragmentBack();//放大缩小
                }
                // Flipped after either branch, so mBottomHidden follows the new panel state.
                mBottomHidden = !mBottomHidden;//取非
            } else {
                startActivity(new Intent(TPicDetailActivity.this, TLoginActivity.class));
            }

        }
    }

    /**
     * 打开右边选择器的点击
     */
    private class OpenSelectorClickListener implements ClickCallback {
        @Override
        public void onClick(View view) {
            openSelector();
        }
    }

    /**
     * 弹出或收回右边
     */
    private void openSelector() {
        // A hidden panel slides in to translationX 0. A shown panel slides out by its width, and
        // the bottom fragment's hover view is hidden with it.
        if(mRightHidden){
            mRightSlider.slideBack();
        }else {
            mRightSlider.slideTo(false);
            mBottomFragment.getHoverView().setVisibility(View.GONE);
        }
        mRightHidden = !mRightHidden;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN_TO_ASK:
                    // The listener is optional; if none is set, a successful login for asking does
                    // nothing here.
                    if (mOnStartQuestionListener != null) {
                        mOnStartQuestionListener.onStartQuestion();
                    }
                    break;
                case REQUEST_ASK_QUESTION:
                    // A missing QUESTION_ID extra gives 0, and a missing QUESTION_CONTENT gives
                    // null.
                    int questionId = data.getIntExtra("QUESTION_ID", 0);
                    String quesContent = data.getStringExtra("QUESTION_CONTENT");
                    TPicDetailAskList askData = new TPicDetailAskList();
                    askData.setId(questionId);
                    askData.setTitle(quesContent);
                    askData.setNick(UserSession.getInstance().getUser().getNick());
                    askData.setFacePic(UserSession.getInstance().getUser().getFacePic());
                    break;
                case REQUEST_LOGIN_STAR:
                    // Waits 500 ms after returning from login, then opens the bottom panel as a
                    // tap would. mBottomHidden false marks it shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBottomScroller.reset();
                            setFragmentMove();
                            mBottomHidden = false;
                            loadImageGroup();
                        }
                    }, 500);
                    break;
            }
        }
    }


    public interface StartQuestionListener {
        void onStartQuestion();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnStartQuestionListener(StartQuestionListener onStartQuestionListener) {
        this.mOnStartQuestionListener = onStartQuestionListener;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a new intent reaches this existing instance, the content and right fragments
        // reload; the bottom panel and both panel flags are left as they are.
        mContentFragment.reload();
        mRightFragment.reload();
    }

    @Override
    public void toRelogin(String errormsg) {
        TDialogUtil tipsDialog = new TDialogUtil(this);
        tipsDialog.showDialog(errormsg, this, "我知道了", new TDialogUtil.onDialogClickListener() {
            @Override
            public void clickOk() {
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing main activity,
                // and the relogin extra marks why it was opened. The session is logged out and its
                // listeners are notified only when a user is present, before the switch and
                // finish.
                Intent i = new Intent(context, TMainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("relogin", true);
                if(UserSession.getInstance().getUser()!=null){
                    UserSession.getInstance().logout();
                    UserSession.getInstance().notifyListeners();
                }
                startActivity(i);
                finish();
            }
        });
    }
}
