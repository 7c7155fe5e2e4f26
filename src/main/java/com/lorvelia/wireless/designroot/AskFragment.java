/*
 * Shows a list of ask items in three tabs, backed by a pull-to-zoom list with a zoom header that
 * carries a second copy of the tab bar and an ask button. Scrolling the header gives a fraction
 * that updateTransition uses to move and resize the ask button from its bounds in the layout
 * toward the action bar's confirm button, and to fade in the action bar and the pinned tab bar.
 * Paging runs through listHelper, which calls back into loadNext; that requests the list whose
 * type ("active", "new" or "wait") currentQuery holds. On each tab switch the leaving tab's items,
 * scroll position and load state go into one of three snapshot queries, and the chosen tab's
 * snapshot is copied back into currentQuery. onFinalizeResponse ends the refresh indicators and
 * shows the empty view after a first-page response.
 */
package com.lorvelia.wireless.designroot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.lorvelia.design.netsdk.api.TAskAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.ask.TAskItem;
import com.lorvelia.wireless.designroot.adapter.AskAdapter;
import com.lorvelia.wireless.designroot.base.BaseNetFragment;
import com.lorvelia.wireless.designroot.comm.pager.BasePager;
import com.lorvelia.wireless.designroot.comm.pager.PageLoader;
import com.lorvelia.wireless.designroot.comm.pager.ScrollListPager;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.ask.AskQueryState;
import com.lorvelia.wireless.designroot.ui.ask.TAskDetailActivity;
import com.lorvelia.wireless.designroot.ui.ask.TAskQuestionActivity;
import com.lorvelia.wireless.designroot.utils.ToolUtil;
import com.lorvelia.wireless.designroot.view.CircleLayout;
import com.lorvelia.wireless.designroot.view.TPullZoomListView;
import com.lorvelia.wireless.designroot.view.TTab;

import java.util.List;

public class AskFragment extends BaseNetFragment<List<TAskItem>> implements View.OnClickListener, PageLoader<TAskItem> {

    /**
     * Index order matters: positions 0, 1 and 2 map to the types "active", "new" and "wait" in
     * loadTabData and saveListState, and both tab bars get these titles.
     */
    private static final String[] TAB_TITLES = new String[] { "最近活跃", "最新提问", "等待回答" };

    private TTab tabBar;
    private TTab headerTabBar;
    private RelativeLayout actionBarLayout;
    private TPullZoomListView listView;
    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyTips;

    private View headerView;
    private TextView headerAskButton;
    private TextView askButton;
    private Button actionBarConfirm;
    private TextView actionBarTitle;
    /**
     * Last header scroll fraction from onScrollChanged. updateTransition treats 0 and 1.0 as its
     * end points, with 1.0 showing the pinned tab bar and a fully opaque action bar. It is saved
     * across state changes, and restoreScrollPosition reads it.
     */
    private float positionOffset;
    private CircleLayout circleLayout;
    /**
     * Set by pull-to-refresh and loadInitialData, and cleared by onFinalizeResponse after a
     * first-page response. The refresh and loading indicators are stopped only while it is set.
     */
    private boolean refreshing;
    private int actionBarHeight;

    private AskTabClickListener tabClickListener;
    private AskAdapter adapter;
    /**
     * Parent-relative bounds of the ask button (start) and the action bar confirm button (target).
     * They are filled by recordBounds after layout, and updateTransition interpolates between
     * them.
     */
    private RectF startRect;
    private RectF targetRect;
    /**
     * Holder offset reported with each header scroll. It is added only to the header ask button's
     * vertical translation.
     */
    private int headerOffset;
    private BasePager listHelper;
    private View footerView;
    /**
     * All three stay -1 until onViewCreated selects tab 0. loadingTab stays -1 until the first
     * loadNext call.
     */
    private int currentTab = -1;
    private int previousTab = -1;
    private int loadingTab = -1;

    /**
     * currentQuery is the working state bound to the list. The other three hold snapshots of the
     * tabs at positions 0, 1 and 2.
     */
    private AskQueryState currentQuery;
    private AskQueryState activeQuery;
    private AskQueryState newQuery;
    private AskQueryState waitQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startRect = new RectF();
        targetRect = new RectF();
        currentQuery = new AskQueryState();
        activeQuery = new AskQueryState();
        newQuery = new AskQueryState();
        waitQuery = new AskQueryState();
        tabClickListener = new AskTabClickListener();
        // Adds 0.5 before the int cast to round to the nearest pixel, e.g. 48.6 + 0.5 = 49.1,
        // which becomes 49.
        actionBarHeight = (int) (getResources().getDimension(R.dimen.main_actionbar_height) + 0.5f);
        // The fragment is the pager's PageLoader, so every page request comes back through
        // loadNext.
        listHelper = new ScrollListPager(this, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setStatusEnabled(false);
        circleLayout = findView(R.id.id_ask_circle_view);
        listView = findView(R.id.id_header_list);
        askButton = findView(R.id.id_ask_btn);
        askButton.setOnClickListener(this);
        actionBarLayout = findView(R.id.id_case_actionbar);
        tabBar = findView(R.id.id_ask_tab);
        // The action bar starts white but fully transparent. updateTransition later raises its
        // alpha as the header scrolls.
        actionBarLayout.setBackgroundColor(0xffffffff);
        actionBarLayout.setAlpha(0.0f);
        // Blank white footer one action-bar height tall, added after the items. Item clicks ignore
        // it.
        footerView = new FrameLayout(activity);
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(
                                                                             ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             actionBarHeight);
        footerView.setLayoutParams(footerParams);
        footerView.setBackgroundColor(0xffffffff);
        emptyView = findView(R.id.id_ask_empty);
        emptyIcon = emptyView.findViewById(R.id.id_base_icon);
        emptyTips = emptyView.findViewById(R.id.id_base_tips);

        actionBarConfirm = actionBarLayout.findViewById(R.id.id_fragment_actionbar_confirm);
        actionBarTitle = actionBarLayout.findViewById(R.id.id_fragment_actionbar_title);
        this.actionBarTitle.setVisibility(View.VISIBLE);
        this.actionBarTitle.setText("问答");
        this.actionBarTitle.setTextColor(0xff000000);

        // The listener is registered before the first draw, so the transition bounds exist before
        // any scroll callback uses them.
        bindTransitionRects();

        previousTab = 0;
        currentTab = 0;

        // Tab 0 is selected first, so the working query starts from the "active" snapshot.
        currentQuery.setPage(activeQuery.getPage());
        currentQuery.setItems(activeQuery.getItems());
        currentQuery.setType("active");
        adapter = new AskAdapter(currentQuery.getItems());
        listHelper.setItems(currentQuery.getItems());
        listHelper.setAdapter(adapter);

        tabBar.setOnItemClickListener(tabClickListener);
        tabBar.setTitle(TAB_TITLES);

        headerView = activity.getLayoutInflater().inflate(R.layout.ask_header_view, null);
        headerAskButton = headerView.findViewById(R.id.id_ask_header_btn);
        headerTabBar = headerView.findViewById(R.id.id_header_ask_tab);
        headerTabBar.setOnItemClickListener(tabClickListener);
        headerTabBar.setTitle(TAB_TITLES);
        headerAskButton.setOnClickListener(this);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        listView.setOffset(-actionBarHeight);
        listView.setStop(false);
        listView.getHeaderImageView().setImageResource(R.drawable.bg_questions);
        listView.addZoomHeaderView(headerView);
        listView.setCircleLayout(circleLayout);
        // The pager supplies the list's scroll listener, so it sees scrolling and can trigger
        // further pages.
        listView.setOnScrollListener((AbsListView.OnScrollListener) listHelper.createScrollListener());
        listView.setOnHeaderViewListener(new TPullZoomListView.HeaderScrollListener() {
            @Override
            public void onScrollChanged(int firstIndex, float scrollY, int holderOffset) {
                // Recomputes the transition only when the fraction actually changes.
                if (scrollY != positionOffset) {
                    positionOffset = scrollY;
                    headerOffset = holderOffset;
                    updateTransition(positionOffset);
                }
            }

            @Override
            public void onPullChanged(float pullDistance, int emptyDistance, int scrollOffset) {
                // Moves the empty view with the pull so it follows the stretched header.
                ViewCompat.setTranslationY(emptyView, scrollOffset - emptyDistance);
            }

            @Override
            public void onOpenChanged(boolean open) {
                // A closed header gets the long label, an open one the short label.
                updateAskButtonText(!open);
            }

            @Override
            public void onLoadHeightChanged(float loadHeight) {

            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the zoom header, so item i sits at position i + 1. The white
                // footer after the last item, and so an empty list, opens nothing.
                if (position > 0 && position <= currentQuery.getItems().size()) {
                    Intent intent = new Intent(activity, TAskDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("ASK_ID", currentQuery.getItems().get(position - 1).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        listView.setOnRefreshListener(new TPullZoomListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads through the pager and hides the empty view. refreshing tells
                // onFinalizeResponse to stop the pull indicator.
                listHelper.load();
                emptyView.setVisibility(View.GONE);
                refreshing = true;
            }
        });

    }

    // Record the ask button's start and end bounds once the layout has been measured
    private void bindTransitionRects() {
        actionBarConfirm.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first, so the bounds are recorded only once after the first
                // layout.
                actionBarConfirm.getViewTreeObserver().removeOnPreDrawListener(this);
                recordBounds(startRect, askButton);
                recordBounds(targetRect, actionBarConfirm);
                // Returning false cancels this single draw pass.
                return false;
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_ask, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts once the host activity exists.
        loadInitialData();
    }

    private void loadInitialData() {
        emptyView.setVisibility(View.GONE);
        startScaleAnimation();
        refreshing = true;
    }

    private void startScaleAnimation() {
        // Animates a "scale" property on this fragment over 200 ms. The list request and the
        // circle loading indicator start only when the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scale", 1.0f, 1.2f);
        animator.setDuration(200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listHelper.load();
                circleLayout.startLoading();
            }
        });
    }

    @Override
    public void loadData() {
        currentQuery.setPage(1);
        currentQuery.setPage(currentQuery.getPage() + 1);
    }

    @Override
    public void onDataLoaded(TBaseResult<List<TAskItem>> entity) {
        // loadingTab was set in loadNext. If the user has left that tab before the response
        // arrives, the always-has-more flag that loadNext cleared is set again.
        if (loadingTab != currentTab) {
            listHelper.setAlwaysHasMore(true);
        }
        // Prepares the empty view with the no-content icon and text. onFinalizeResponse shows it
        // only if the first page is empty.
        emptyIcon.setImageResource(R.mipmap.ico_no_content);
        emptyTips.setText(getResources().getString(R.string.tip_network_empty));
    }

    @Override
    public void onDataError(TErrorEntity entity) {
        // Replaces the empty view's content with the no-network icon and text, which tell the user
        // to pull down to retry.
        emptyIcon.setImageResource(R.mipmap.ico_no_network);
        emptyTips.setText("网络不给力\n请检查网络，下拉刷新重试");
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        // Runs only when the pager reports page 0 or 1. Responses for later pages leave the
        // indicators, the empty view and refreshing alone.
        if (listHelper.getPage() == 1 || listHelper.getPage() == 0) {
            if (refreshing) {
                listView.stopRefresh();
                circleLayout.stopLoading();
            }
            if (listHelper.getItems().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
            refreshing = false;
        }
    }

    private void requestAskList(int page, TResponseListener<TAskItem> listener) {
        // The type in currentQuery picks which tab's list the server returns.
        TAskAPI.getAskList(currentQuery.getType(), page, listener);
    }

    private void updateAskButtonText(boolean longLabel) {
        // false gives the spaced two-character label, true the four-character label; both ask
        // buttons always show the same text.
        if (!longLabel) {
            askButton.setText("提 问");
            headerAskButton.setText("提 问");
        } else {
            askButton.setText("我要提问");
            headerAskButton.setText("我要提问");
        }
    }

    private void updateTransition(float offset) {
        // At offset 0 the ask button is hidden but still takes up space.
        if (offset > 0) {
            askButton.setVisibility(View.VISIBLE);
        } else {
            askButton.setVisibility(View.INVISIBLE);
        }
        // Compares with exactly 1.0, so the pinned tab bar shows only when the header is fully
        // scrolled.
        if (offset == 1.0f) {
            tabBar.setVisibility(View.VISIBLE);
        } else {
            tabBar.setVisibility(View.INVISIBLE);
        }

        // Linear interpolation: a start width of 200, a target width of 100 and an offset of 0.5
        // give 200 + (-100 × 0.5) = 150.
        int width = (int) (startRect.width() + (targetRect.width() - startRect.width()) * offset);
        int height = (int) (startRect.height() + (targetRect.height() - startRect.height()) * offset);
        float translationY = offset * (targetRect.top - startRect.top);
        // Moves toward the target's left edge and adds half the width change. With a start left of
        // 100 and width of 200, and a target left of 400 and width of 100, offset 1 gives 300 +
        // (-50) = 250.
        float translationX = offset *
                             (targetRect.left - startRect.left + (targetRect.width() - startRect.width()) / 2);
        // Slides the tab bar so that at offset 1 its top reaches the action bar's bottom.
        float tabTranslationY = offset * (actionBarLayout.getBottom() - tabBar.getTop());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) askButton.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        askButton.setLayoutParams(layoutParams);
        // The same layout params object is given to both buttons, so they always share width and
        // height.
        headerAskButton.setLayoutParams(layoutParams);

        askButton.setAlpha(offset);
        ViewHelper.setTranslationY(askButton, translationY);
        // The header button also carries the header's holder offset, so it stays placed inside the
        // scrolling header.
        ViewHelper.setTranslationY(headerAskButton, headerOffset + translationY);
        ViewHelper.setTranslationX(askButton, translationX);
        ViewHelper.setTranslationX(headerAskButton, translationX);

        ViewHelper.setTranslationY(tabBar, tabTranslationY);

        // Maps offset to alpha as 2·offset − 1, clamped to 0..1. The bar stays invisible until
        // offset 0.5, and 0.75 gives alpha 0.5.
        float actionAlpha = offset * 2f - 1f;
        actionAlpha = ToolUtil.clamp(actionAlpha, 0f, 1.0f);
        actionBarLayout.setAlpha(actionAlpha);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the scroll fraction is saved; the tab snapshots and list contents are not.
        outState.putFloat("positionOffset", positionOffset);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            positionOffset = savedInstanceState.getFloat("positionOffset");
            // Waits for the restored layout before it re-measures both rectangles and reapplies
            // the saved transition.
            listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    recordBounds(startRect, askButton);
                    recordBounds(targetRect, actionBarConfirm);
                    updateTransition(positionOffset);
                    // The long label is used when the restored fraction is below 0.5.
                    updateAskButtonText(positionOffset < 0.5);
                    return false;
                }
            });
        }
    }

    private RectF recordBounds(RectF rectF, View view) {
        // getLeft, getTop and the others are relative to each view's parent, so both rectangles
        // are in parent coordinates.
        rectF.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rectF;
    }

    @Override
    public void onClick(View view) {
        // The pinned ask button and the header ask button share one handler.
        switch (view.getId()) {
            case R.id.id_ask_btn:
            case R.id.id_ask_header_btn:
                analytics.onEvent(activity, "ask_ask_question_btn");
                // If requireLogin returns false, the question screen can still open later from
                // onActivityResult, under request code 32.
                if (UserSession.getInstance().requireLogin(this, 32)) {
                    startActivity(new Intent(activity, TAskQuestionActivity.class));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code 32 that onClick passes to requireLogin.
        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(activity, TAskQuestionActivity.class));
        }
    }

    @Override
    public void loadNext(int page, TResponseListener<TAskItem> listener) {
        // Records which tab asked for this page so that onDataLoaded can detect a late response
        // after a tab switch.
        loadingTab = currentTab;
        listHelper.setAlwaysHasMore(false);
        requestAskList(page, listener);
    }

    private class AskTabClickListener implements TTab.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // The order matters: the leaving tab is saved before loadTabData overwrites
            // currentQuery, and previousTab is updated only after the switch is done.
            currentTab = position;
            setTabSelection(currentTab);
            saveListState(previousTab);
            boolean hasCache = loadTabData(currentTab);
            // A tab with cached items is redrawn and its scroll position restored. An empty tab
            // resets the transition to offset 0 and reloads through the scale animation.
            if (hasCache) {
                adapter.notifyDataSetChanged();
                restoreScrollPosition();
            } else {
                updateTransition(0);
                loadInitialData();
                adapter.notifyDataSetChanged();
            }
            emptyView.setVisibility(View.GONE);
            // Cancel any touch gesture still in progress on the list
            MotionEvent motionEvent = MotionEvent.obtain(
                                                         SystemClock.uptimeMillis(),
                                                         SystemClock.uptimeMillis(),
                                                         MotionEvent.ACTION_CANCEL,
                                                         0.0f,
                                                         0.0f,
                                                         0);
            // A synthetic ACTION_CANCEL at (0, 0) ends any drag the list was still tracking from
            // before the switch.
            listView.dispatchTouchEvent(motionEvent);
            previousTab = currentTab;
            // Clears the pager's end flag so the new tab can page again.
            listHelper.setEndReached(false);
        }

    }

    private boolean loadTabData(int position) {

        // The page is always reset to 1 here, even though saveListState stored the page. A
        // position outside 0..2 copies nothing and keeps the leaving tab's items and type.
        currentQuery.setPage(1);
        switch (position) {
            case 0:
                currentQuery.setItems(activeQuery.getItems());
                currentQuery.setType("active");
                currentQuery.setOffsetTop(activeQuery.getOffsetTop());
                currentQuery.setFirstPosition(activeQuery.getFirstPosition());
                currentQuery.setLoadState(activeQuery.getLoadState());
                break;
            case 1:
                currentQuery.setItems(newQuery.getItems());
                currentQuery.setType("new");
                currentQuery.setOffsetTop(newQuery.getOffsetTop());
                currentQuery.setFirstPosition(newQuery.getFirstPosition());
                currentQuery.setLoadState(newQuery.getLoadState());
                break;
            case 2:
                currentQuery.setItems(waitQuery.getItems());
                currentQuery.setType("wait");
                currentQuery.setOffsetTop(waitQuery.getOffsetTop());
                currentQuery.setFirstPosition(waitQuery.getFirstPosition());
                currentQuery.setLoadState(waitQuery.getLoadState());
                break;
        }
        // true means the tab already has items, which the click handler takes as a usable cache.
        return currentQuery.getItems().size() > 0;
    }

    private void saveListState(int position) {
        switch (position) {
            case 0:
                // Each case stores the working items, type, page, the first visible position with
                // its child's top offset, and the pager's load state under the tab being left.
                activeQuery.setItems(currentQuery.getItems());
                activeQuery.setType("active");
                activeQuery.setPage(currentQuery.getPage());
                activeQuery.setOffsetTop(getFirstChildTop());
                activeQuery.setFirstPosition(getFirstVisibleIndex());
                activeQuery.setLoadState(listHelper.getLoadState());
                break;
            case 1:
                newQuery.setItems(currentQuery.getItems());
                newQuery.setType("new");
                newQuery.setPage(currentQuery.getPage());
                newQuery.setOffsetTop(getFirstChildTop());
                newQuery.setFirstPosition(getFirstVisibleIndex());
                newQuery.setLoadState(listHelper.getLoadState());
                break;
            case 2:
                waitQuery.setItems(currentQuery.getItems());
                waitQuery.setType("wait");
                waitQuery.setPage(currentQuery.getPage());
                waitQuery.setOffsetTop(getFirstChildTop());
                waitQuery.setFirstPosition(getFirstVisibleIndex());
                waitQuery.setLoadState(listHelper.getLoadState());
                break;
        }
    }

    private void setTabSelection(int position) {
        tabBar.setItemSelect(position);
        headerTabBar.setItemSelect(position);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void restoreScrollPosition() {
        // While the header is not fully collapsed, the list jumps to the top. Otherwise the saved
        // position is restored.
        if (positionOffset < 1.0f) {
            listView.setSelectionFromTop(0, 0);
        } else {
            int verticalOffset = currentQuery.getOffsetTop();
            int firstVisibleItem = currentQuery.getFirstPosition();
            // A saved position of (0, 0) is replaced by the negative scroll height, so the row is
            // placed above the top edge instead of showing the list from its very top.
            if (firstVisibleItem == 0 && verticalOffset == 0) {
                verticalOffset = -listView.getScrollHeight();
            }
            listView.setSelectionFromTop(firstVisibleItem, verticalOffset);
        }
    }

    private int getFirstVisibleIndex() {
        return listView.getFirstVisiblePosition();
    }

    private int getFirstChildTop() {
        int verticalOffset = 0;
        // An empty list has no child, so the offset is 0.
        if (listView.getChildCount() > 0) {
            verticalOffset = listView.getChildAt(0).getTop();
        }
        return verticalOffset;
    }

}
