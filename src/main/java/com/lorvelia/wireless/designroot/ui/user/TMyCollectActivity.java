/*
 * Lists the user's collected image groups in a two-column grid, and lets the user slide up a panel
 * to create a new group. Groups come first from the local store through
 * TUserApi.findAllImageGroup. Only when there are none is the server asked, and its reply is saved
 * locally and appended to imageGroups, the list the adapter draws from. The same local reload runs
 * when a started screen returns RESULT_OK and when a "deleteImg" broadcast arrives. Panel state
 * lives in mPanelHidden. openFragment toggles it for the menu action, the hover view and the
 * panel's close callback, and the home button closes the panel too.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.entity.user.TImageGroup;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.base.TBaseNetActivity;
import com.lorvelia.wireless.designroot.decoration.GridDividerDecoration;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.transformer.TranslationScroller;
import com.lorvelia.wireless.designroot.ui.pic.PicBaseFragment;
import com.lorvelia.wireless.designroot.ui.pic.TPicDRightFragment;
import com.lorvelia.wireless.designroot.utils.TDensityUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.lorvelia.location.NetworkUtils;

@Deprecated
public class TMyCollectActivity extends TBaseNetActivity<List<TImageGroup>> implements View.OnClickListener,
        PicBaseFragment.CloseCallback, PicBaseFragment.ClickCallback {
    private RecyclerView recyclerView;
    private TPicDRightFragment createimgGroupFragment;
    private View createimgGroupView;
    private View mHoverView;
    private RelativeLayout mEmptyView;
    private CollectChangeReceiver registerReceiver;
    /**
     * Passed when opening a group's detail screen. onActivityResult checks only the result code,
     * never this value.
     */
    private static final int COLLECT_DETAIL_REQUESTCODE = 121;

    private TranslationScroller mPanelScroller;
    /**
     * True while the create-group panel is off screen. It starts true because initView moves the
     * panel below its own height before the first draw.
     */
    private boolean mPanelHidden = true;
    /**
     * Filled in place by initData, onSuccessResponse and the reloads. The same list is handed to
     * CollectAdapter and read by its click handlers.
     */
    private List<TImageGroup> imageGroups = new ArrayList<>();
    private CollectAdapter colllectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        mHelper.init();
        setTitle(getResources().getString(R.string.mycollect));
        // Unregistered in finish(), or in onDestroy() when the screen goes without finish().
        registCollectChangeReciver();
        onReLoad();
    }

    @Override
    public void initLoading() {
        // Asks the server for page 1 of the user's groups only when the local store has none. When
        // local groups exist, no request is made and super.initLoading is not called.
        List<TImageGroup> imgroups = TUserApi.findAllImageGroup(UserSession.getInstance().getUidString());
        if (imgroups == null || imgroups.size() == 0) {
            TUserApi.getUserImageGroup(UserSession.getInstance().getUidString(), 1,
                    this);
            super.initLoading();
        }

    }

    @Override
    public void onSuccessResponse(TBaseResult<List<TImageGroup>> response) {
        // A non-empty reply is written to the local store first, then appended to imageGroups. The
        // null check on context skips the grid update when it is null.
        if (response.getData() != null && response.getData().size() > 0) {
            TUserApi.saveImageGroup2db(response.getData(), UserSession.getInstance().getUidString());
            if (context != null) {
                imageGroups.addAll(response.getData());
                colllectAdapter.notifyDataSetChanged();
            }
        } else {

            // An empty or missing reply shows the network error when there is no network, and
            // shows the empty view otherwise.
            if (NetworkUtils.getNetworkType(context) == NetworkUtils.NETWORK_TYPE_NONE) {
                mHelper.showNetError();

            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onFailResponse(TErrorEntity errorEntity) {
    }

    @Override
    public void finish() {
        super.finish();
        // The null check covers a finish before registration, or a second finish.
        if (registerReceiver != null) {
            unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerReceiver != null) {
            unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }
    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.list);
        recyclerView.setHasFixedSize(true);
        createimgGroupView = findView(R.id.create_imgroup_view);
        // The create-group panel is a fragment already declared in the layout at fragment_bottom,
        // so it is looked up here, not added.
        createimgGroupFragment = (TPicDRightFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_bottom);
       
        mPanelScroller = new TranslationScroller(this, createimgGroupView);
        mHoverView = findView(R.id.id_hover_view);
        mHoverView.setOnClickListener(this);
        // Stays invisible until setFragmentMove shows it. While the panel is open it dims the
        // list, and its clicks close the panel through onClick.
        mHoverView.setVisibility(View.INVISIBLE);
        
        // Waits for the first layout pass so the panel's measured height is known, then shifts the
        // panel down by that height so it starts hidden. The listener removes itself so this runs
        // once, and returning false cancels that one frame so the panel never flashes at its
        // laid-out spot.
        createimgGroupView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                createimgGroupView.getViewTreeObserver().removeOnPreDrawListener(this);
                createimgGroupView.setTranslationY(createimgGroupView.getMeasuredHeight());
                return false;
            }
        });
        
        // Registers this activity for the panel's callbacks, and close() then toggles the panel
        // shut.
        createimgGroupFragment.setClickCallback(this);
        createimgGroupFragment.setCloseCallback(this);
        
        mEmptyView = findView(R.id.rl_empty_view);

    }

    @Override
    public void initData() {
        // Local groups go into imageGroups before the adapter is built, so the first layout
        // already shows them without a server call.
        List<TImageGroup> localImageGroups = TUserApi.findAllImageGroup(UserSession.getInstance()
                .getUidString());
        if (localImageGroups != null && localImageGroups.size() > 0) {
            imageGroups.addAll(localImageGroups);
        }
        colllectAdapter = new CollectAdapter(imageGroups);
        // Two columns, matching CollectAdapter's itemWidth, which is half of the screen width left
        // after 36 dp is taken off.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setAdapter(colllectAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // Dividers 12 dp wide set the grid spacing, and three such gaps add up to the 36 dp that
        // CollectAdapter takes off the screen width.
        GridDividerDecoration itemDecoration = new GridDividerDecoration(this, 1);
        itemDecoration.setDividerColor(getResources().getColor(R.color.main_transparent));
        itemDecoration.setDividerWidth(TDensityUtils.dp2px(context, 12));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_collect, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
   
        boolean flag = false;
        // The create-group action goes through onClick, which ignores its view argument and
        // toggles the panel. The item then falls to the default case, so the superclass also
        // handles it.
        if (item.getItemId() == R.id.action_creategroupimg) {
            onClick(item.getActionView());
        }
        
        switch (item.getItemId()) {
            // Home first closes an open panel, doing what openFragment's closing branch does. Only
            // when the panel is already hidden does it finish the screen.
            case android.R.id.home:
                if (!mPanelHidden) {
                    mPanelScroller.slide(false);
                    setFragmentBack();
                    // Flips mPanelHidden. Here it always becomes true, since this branch runs only when
                    // it was false.
                    mPanelHidden = !mPanelHidden;
                    showEmpty();
                } else {
                    finish();
                }
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }


    private void showEmpty() {

        // Visible only when there are no groups. It is called after the panel closes and after
        // each reload.
        if (imageGroups.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

    }

    
    private void setFragmentMove() {
        mHoverView.setVisibility(View.VISIBLE);
        // Over 350 ms, fades the hover view in to half opacity and shrinks the list to 90% of its
        // width and 93% of its height.
        ObjectAnimator alphaHover = ObjectAnimator.ofFloat(mHoverView, "alpha", 0.0F, 0.5F);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(recyclerView, "scaleX", 1F, 0.9F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(recyclerView, "scaleY", 1F, 0.93F);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaHover, scaleX, scaleY);
        set.setDuration(350);
        // Asks for the keyboard 400 ms later, just after the 350 ms animation ends. Posting
        // through nameEdit runs openInput on that view's UI thread.
        createimgGroupFragment.nameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                openInput();

            }
        }, 400);
        set.start();
    }

    private void openInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(createimgGroupFragment.nameEdit, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }
    
    private void setFragmentBack() {
        // Empties the panel's input before it slides away, then plays the opening animation in
        // reverse from the same values.
        createimgGroupFragment.clearInput();
        ObjectAnimator alphaHover = ObjectAnimator.ofFloat(mHoverView, "alpha", 0.5f, 0.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(recyclerView, "scaleX", 0.9F, 1F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(recyclerView, "scaleY", 0.93F, 1F);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaHover, scaleX, scaleY);
        set.setDuration(350);
        set.start();
        // Added after start(), and onAnimationEnd still arrives when the fade finishes. The hover
        // view then goes invisible, so it stops dimming the list and taking clicks.
        alphaHover.addListener(new Animator.AnimatorListener() {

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
        });
    }

    @Override
    public void onClick(View v) {
        // v is ignored, so every caller gets the same toggle, including onOptionsItemSelected,
        // which may pass a null action view.
        openFragment();
    }

    @Override
    public void close() {
        // The panel's own close request uses the same toggle, which shuts the panel when it is
        // open.
        openFragment();
    }

    /**
     * Every caller toggles: open when mPanelHidden is true, which also hides the empty view, else close
     * and re-check the empty view. mPanelHidden flips on each call.
     */
    private void openFragment() {
        if (mPanelHidden) {
            mPanelScroller.reset();
            setFragmentMove();
            if (imageGroups.size() == 0) {
                mEmptyView.setVisibility(View.GONE);
            }

        } else {
            mPanelScroller.slide(false);
            setFragmentBack();
            showEmpty();
        }
        mPanelHidden = !mPanelHidden;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the groups from the local store rather than the server, whichever
        // request it answers. The list is replaced in place and the empty view is checked again.
        if (resultCode == RESULT_OK) {
            imageGroups.clear();
            List<TImageGroup> localImageGroups = TUserApi.findAllImageGroup(UserSession.getInstance()
                    .getUidString());
            if (localImageGroups != null && localImageGroups.size() > 0) {
                imageGroups.addAll(localImageGroups);
            }
            colllectAdapter.notifyDataSetChanged();
            showEmpty();
        }
    }

    public void registCollectChangeReciver() {

        // Only broadcasts with the "deleteImg" action reach the receiver, and each one reloads the
        // grid.
        IntentFilter totalFilter = new IntentFilter(
                "deleteImg");
        registerReceiver = new CollectChangeReceiver();
        registerReceiver(registerReceiver, totalFilter);
    }

    class CollectChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same reload as onActivityResult. The list is cleared before the store is read, so an
            // empty store leaves an empty grid, and showEmpty then reveals the empty view.
            imageGroups.clear();
            List<TImageGroup> localImageGroups = TUserApi.findAllImageGroup(UserSession.getInstance()
                    .getUidString());
            if (localImageGroups != null && localImageGroups.size() > 0) {
                imageGroups.addAll(localImageGroups);
            }
            colllectAdapter.notifyDataSetChanged();
            showEmpty();
        }

    }

    class CollectAdapter extends BaseRecyclerAdapter {
        private int itemWidth;
        private int itemSpacing;

        public CollectAdapter(List<TImageGroup> dataList) {
            super(dataList);
            // Square cell size. For example, on a 1080 px wide screen at density 3, 36 dp is 108
            // px, so each cell is (1080 - 108) / 2 = 486 px.
            itemWidth = (ToolUtil.getScreenWidth(context) - TDensityUtils.dp2px(context, 36)) / 2;
            itemSpacing = TDensityUtils.dp2px(context, 12);
        }

        @Override
        public void bindItem(RecyclerViewHolder holder, int position, Object item) {
            // Casts the untyped arguments to the typed overload below. Every item here is a
            // TImageGroup from imageGroups.
            bindItem((CollectViewHolder) holder, position, (TImageGroup) item);
        }

        public void bindItem(CollectViewHolder holder, int position, TImageGroup item) {
            holder.groupNameView.setText(item.getName());
            int childCount = item.getImgNum();
            // An image count of -1 shows as 0, and every other value shows as it is.
            holder.childCountView.setText((childCount == -1 ? 0 : childCount) + "");
            // Loads the image only when the URL tag differs from the item's URL. Rebinding a
            // holder to the same group keeps the picture it already shows.
            if (holder.imageView.getTag(R.id.tag_url) == null
                    || !holder.imageView.getTag(R.id.tag_url).equals(item.getImgUrl())) {
                // Shows the placeholder while the rounded image loads, so a recycled cell does not
                // keep the previous group's picture.
                holder.imageView.setImageResource(R.mipmap.default_04);
                imageLoader.displayRoundedImage(item.getImgUrl(), holder.imageView, 0);
            }
            // Tags the view with the URL that was asked for, which the check above compares on the
            // next bind.
            holder.imageView.setTag(R.id.tag_url, item.getImgUrl());
        }

        @Override
        public RecyclerViewHolder createHolderFallback(LayoutInflater inflater, int viewType) {
            return newViewHolder(inflater, viewType);
        }

        public CollectViewHolder newViewHolder(LayoutInflater inflater, int viewType) {
            View contentView = inflater.inflate(R.layout.item_collect_item, null);
            return new CollectViewHolder(contentView);
        }

        class CollectViewHolder extends RecyclerViewHolder {
            private TextView groupNameView;
            private TextView childCountView;
            private TextView editView;
            private ImageView imageView;
            private ImageView bgView;

            public CollectViewHolder(View itemView) {
                super(itemView);
                groupNameView = itemView.findViewById(R.id.txt_group_name);
                childCountView = itemView.findViewById(R.id.txt_childcount);
                editView = itemView.findViewById(R.id.txt_edt);
                imageView = itemView.findViewById(R.id.img);
                bgView = itemView.findViewById(R.id.bg);
                // The picture and its background share one square size of itemWidth on each side.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                imageView.setLayoutParams(params);
                bgView.setLayoutParams(params);
                editView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TEdtImageGroupActivity.class);
                        // The group is looked up at click time through getPosition rather than
                        // stored during binding. The cast needs TImageGroup to be Serializable to
                        // fit this putExtra overload.
                        intent.putExtra("imgroup", (Serializable) imageGroups.get(getPosition()));
                        startActivity(intent);
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TSingleImageGroupActivity.class);
                        intent.putExtra("colID", imageGroups.get(getPosition()).getGroupId() + "");
                        intent.putExtra("colName", imageGroups.get(getPosition()).getName());
                        intent.putExtra("colImgUrl", imageGroups.get(getPosition()).getImgUrl());
                        intent.putExtra("isDelete", true);
                        // Started for a result, so a RESULT_OK return reloads the grid in
                        // onActivityResult. The group's id goes as text, and isDelete is always
                        // true here.
                        startActivityForResult(intent, COLLECT_DETAIL_REQUESTCODE);
                    }
                });

            }

        }

    }

}
