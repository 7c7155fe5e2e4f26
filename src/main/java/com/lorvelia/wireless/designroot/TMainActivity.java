/*
 * Hosts the main tab layout: a tab adapter places the selected tab's fragment into the main
 * container, and changeFragment selects a tab. On creation it hides the action bar, starts the
 * testing agent, checks for an app update, counts launches in preferences and listens for user
 * changes. Each user change shows or hides the badge on tab index 4, based on the user's unread
 * counters. Back needs a double press to exit the process.
 */
package com.lorvelia.wireless.designroot;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.testin.agent.TestinAgent;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.wireless.designroot.base.FragmentSwitcher;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserChangeListener;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.transformer.TranslationScroller;
import com.lorvelia.wireless.designroot.update.check.ApkUpdateChecker;
import com.lorvelia.wireless.designroot.utils.TSPUtil;
import com.lorvelia.wireless.designroot.utils.ToolUtil;
import com.lorvelia.wireless.designroot.view.TTabLayout;

public class TMainActivity extends TBaseActivity implements FragmentSwitcher.OnFragmentSelectedListener, UserChangeListener {

    private TTabLayout mTabLayout;
    private MainTabAdapter mTabAdapter;
    private int mTabHeight;

    private CaseHomeFragment mCaseFragment;
    private PicFragment mPicFragment;
    private TranslationScroller mTabScroller;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (actionBar != null) {
            actionBar.hide();
        }
        TestinAgent.init(this);
        setContentView(R.layout.activity_main);
        ApkUpdateChecker.checkUpdate(this);
        markActionNumber();
        // Registers with the session singleton; onDestroy removes this activity again.
        UserSession.getInstance().addUserChangeListener(this);
        // Sent back here with "relogin" after the server ended the session: log in again.
        if (getIntent().getBooleanExtra("relogin", false)) {
            UserSession.getInstance().requireLogin(this, 0);
        }
    }

    private void markActionNumber() {
        // Reads the stored count, defaulting to 0, and writes it back one higher, so the first
        // launch stores 1.
        int actionNumber = TSPUtil.getInt("ACTION_NUM", 0);
        TSPUtil.putInt("ACTION_NUM", ++actionNumber);
    }

    @Override
    public void initView() {
        mTabLayout = findView(R.id.id_main_tab);
        measureTabHeight();
        // The adapter swaps fragments into the main container through the support fragment
        // manager.
        mTabAdapter = new MainTabAdapter(getSupportFragmentManager(), R.id.id_main_container);
        mTabLayout.setFragmentHelper(mTabAdapter);
        mTabLayout.setOnFragmentFetchListener(this);
        mTabScroller = new TranslationScroller(context, mTabLayout);

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the session singleton does not keep calling a destroyed activity.
        UserSession.getInstance().removeUserChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        // Exits on a double back press. A press more than 2000 ms after the last recorded one only
        // shows the hint and records the time. lastBackPressTime starts at 0, so the first press always
        // lands here. A second press within 2000 ms releases the app manager, stops networking and
        // ends the process.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            showToast(R.string.again_finish);
        } else {
            application.getAppManager().release();
            netSdk.netStop();
            System.exit(0);
        }
    }

    private void measureTabHeight() {
        // One-shot pre-draw listener: it removes itself, records the laid-out tab height and
        // cancels that single draw pass.
        mTabLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mTabLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                mTabHeight = mTabLayout.getMeasuredHeight();
                return false;
            }
        });
    }

    public void changeFragment(int position) {
        // Lets other screens switch tabs by position through the adapter.
        mTabAdapter.select(position);
    }

    @Override
    public void onFragmentSelected(int position) {
    }

    @Override
    public void onUserChanged(TUser user) {
        if (user != null) {
            // Adds the eight new-item counters, e.g. 2 new asks and all others at 0 give 2, which
            // shows the badge.
            int number =
                       user.getNewAskNum() + user.getNewYuyueNum() + user.getNewFansNum() + user.getNewImgAskNum() +
                       user.getNewMsgNum() + user.getNewComNum() + user.getNewOrderNum() + user.getNewOrdRecNum();
            if (number > 0) {
                // Index 4 is the tab whose badge reflects these counters.
                mTabLayout.setBadgeVisible(4, true);
            } else {
                mTabLayout.setBadgeVisible(4, false);
            }
        } else {
            // A null user hides the badge.
            mTabLayout.setBadgeVisible(4, false);
        }
    }

    private void translationTab(int delta) {
        float translationY = mTabLayout.getTranslationY() + delta;
        translationY = ToolUtil.clamp(translationY, 0, mTabHeight);
        mTabScroller.stop();
        mTabLayout.setTranslationY(translationY);
    }

    private void setTabStatus(boolean hide) {
        boolean isOffset = mTabLayout.getTranslationY() != 0;
        boolean isAlpha = true;
        if (mTabLayout.getTranslationY() != 0) {
            if (!hide && mTabLayout.getTranslationY() > (mTabHeight / 2.0f)) {
                mTabScroller.slide(false);
            } else {
                mTabScroller.reset();
                isAlpha = false;
            }
        } else {
            isAlpha = isOffset;
        }
        mCaseFragment.updateActionBarVisibility(hide, isAlpha);
        mPicFragment.updateTabStatus(hide, isAlpha);

    }
}
