/*
 * Shows the signed-in user's image groups in a two-column grid and lets the user open, edit or
 * create them. Groups are fetched from the network and saved to the local database. After an OK
 * activity result or a "deleteImg" broadcast, the list is rebuilt from that database. The list and
 * the adapter share one list object that is always changed in place and then followed by a notify.
 * A create-group panel from a child fragment sits under a dimming overlay, and the `expanded` flag
 * records which way the next `togglePanel` call goes; the overlay, the panel's close callback, the
 * host activity and the back key all drive it.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.lorvelia.wireless.designroot.base.BaseNetFragment;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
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

/**
 * 我的图集
 */
public class MyCollectFragment extends BaseNetFragment<List<TImageGroup>> implements View.OnClickListener,
        PicBaseFragment.CloseCallback, PicBaseFragment.ClickCallback, TMyCollectsActivity.OnAddImageGroupListener {

    private RecyclerView recyclerView;
    private RelativeLayout emptyView;//无图集空页面
    private View hoverView;//遮盖
    private RelativeLayout createImgroupView;
    private ImageGroupAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so refreshes clear and refill it rather
     * than assigning a new list, which would leave the adapter showing stale data.
     */
    private List<TImageGroup> imageGroups = new ArrayList<>();
    /**
     * True while the create panel is hidden. `togglePanel` opens the panel when this is true and
     * flips the flag after every toggle.
     */
    private boolean expanded = true;//是否展开
    private Context context;
    private IntentFilter filter;
    private DeleteImgReceiver receiver;
    /**
     * Moves `createImgroupView`: `reset` is called before the panel opens and `slide(false)` when
     * it closes.
     */
    private TranslationScroller createGroupHelper;
    private TPicDRightFragment bottomFragment;


    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_mycollect, null);
    }


    @Override
    public void loadData() {
        // Requests page 1 of the current user's groups and passes this fragment as the callback,
        // whose `onDataLoaded` and `onDataError` handle this result type.
        TUserApi.getUserImageGroup(UserSession.getInstance().getUidString(), 1, this);
        super.loadData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // `context` must be set before `registerDeleteReceiver`, which registers through it.
        // `initViews` must run before `initAdapter`, which uses `recyclerView`.
        statusView.hideLoading();
        context = getActivity();
        registerDeleteReceiver();
        initViews();
        initAdapter();
        onReLoad();
    }


    private void initViews() {
        recyclerView = findView(R.id.list);
        recyclerView.setHasFixedSize(true);
        createImgroupView = findView(R.id.create_imgroup_view);
        // The create form is a child fragment declared in the layout. Its click and close
        // callbacks are routed back here below.
        bottomFragment = (TPicDRightFragment) getChildFragmentManager().findFragmentById(R.id.fragment_bottom);
        createGroupHelper = new TranslationScroller(getActivity(), createImgroupView);
        hoverView = findView(R.id.id_hover_view);
        hoverView.setOnClickListener(this);
        hoverView.setVisibility(View.INVISIBLE);
        // Once the panel has been measured, it is pushed down by its own height so it starts
        // off-screen. The listener removes itself so this runs once. Returning false skips that
        // frame, so the panel is never drawn in its resting position.
        createImgroupView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                createImgroupView.getViewTreeObserver().removeOnPreDrawListener(this);
                createImgroupView.setTranslationY(createImgroupView.getMeasuredHeight());
                return false;
            }
        });
        bottomFragment.setClickCallback(this);
        bottomFragment.setCloseCallback(this);
        emptyView = findView(R.id.rl_empty_view);
    }

    private void initAdapter() {
        adapter = new ImageGroupAdapter(imageGroups);
        // Two columns, matching the adapter's `itemSize`, which is half the screen width less
        // margins. The host activity must be a `TMyCollectsActivity`, because the next statement
        // casts it to register for add-group requests.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        ((TMyCollectsActivity) getActivity()).setOnAddImageGroup(this);
    }

    @Override
    public void onDataLoaded(TBaseResult<List<TImageGroup>> data) {
        // A non-empty result is stored locally and appended to the shown list. An empty one shows
        // the empty page when a network is present, otherwise the network error view.
        if (data.getData().size() > 0) {
            statusView.hideLoading();
            //保存图集到本地数据库
            TUserApi.saveImageGroup2db(data.getData(), UserSession.getInstance().getUidString());
            imageGroups.addAll(data.getData());
            adapter.notifyDataSetChanged();
        } else {
            if (NetworkUtils.getNetworkType(context) != NetworkUtils.NETWORK_TYPE_NONE) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                statusView.showNetworkError();
            }
        }
    }

    @Override
    public void onDataError(TErrorEntity error) {

    }


    /**
     * Empty page visible exactly when `imageGroups` has no entries.
     */
    private void updateEmptyView() {
        if (imageGroups.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示创建图集
     */

    private void showCreatePanel() {
        hoverView.setVisibility(View.VISIBLE);
        // The overlay fades to half opacity while the grid shrinks to 90% width and 93% height,
        // all over 350 ms.
        ObjectAnimator controlView = ObjectAnimator.ofFloat(hoverView, "alpha", 0f, 0.5f);
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(recyclerView, "scaleX", 1f, 0.9f);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(recyclerView, "scaleY", 1f, 0.93f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(controlView, xAnim, yAnim);
        animatorSet.setDuration(350);
        // Posting on `nameEdit` with a 400 ms delay asks for the keyboard only after the 350 ms
        // animation has finished.
        bottomFragment.nameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 400);
        animatorSet.start();
    }


    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks to show the keyboard for the name field, then toggles the soft input with
        // `SHOW_FORCED`.
        imm.showSoftInput(bottomFragment.nameEdit, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏创建图集
     */

    private void hideCreatePanel() {
        // The typed name is cleared before the reverse animation, so reopening starts empty.
        bottomFragment.clearInput();
        ObjectAnimator controlView = ObjectAnimator.ofFloat(hoverView, "alpha", 0.5f, 0f);
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(recyclerView, "scaleX", 0.9f, 1f);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(recyclerView, "scaleY", 0.93f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(controlView, xAnim, yAnim);
        animatorSet.setDuration(350);
        animatorSet.start();
        // The listener is added after `start`, but the end has not fired yet. When the fade ends,
        // the overlay becomes invisible so it no longer takes clicks.
        controlView.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hoverView.setVisibility(View.INVISIBLE);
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
        // `hoverView` is the only view given this listener, so tapping the dimmed area toggles the
        // panel.
        togglePanel();
    }

    @Override
    public void close() {
        togglePanel();
    }

    private void togglePanel() {

        // Opening resets the slider and hides the empty page if there are no groups. Closing
        // slides the panel out and re-evaluates the empty page.
        if (expanded) {
            createGroupHelper.reset();
            showCreatePanel();
            if (imageGroups.size() == 0) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            createGroupHelper.slide(false);
            hideCreatePanel();
            updateEmptyView();
        }
        expanded = !expanded;
    }

    @Override
    public void toggleCreatePanel() {
        togglePanel();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel and keeps the screen. Only when the panel is already
        // hidden does it finish the activity.
        if (!expanded) {
            createGroupHelper.slide(false);
            hideCreatePanel();
            expanded = !expanded;
            updateEmptyView();
        } else getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `requestCode` is not checked, so any OK result, including the 121 request from an item
        // tap, rebuilds the list from the local database rather than the network.
        if (resultCode == Activity.RESULT_OK) {
            imageGroups.clear();
            List<TImageGroup> localimgroups = TUserApi.findAllImageGroup(UserSession.getInstance().getUidString());
            if (localimgroups != null && localimgroups.size() > 0) {
                imageGroups.addAll(localimgroups);
            }
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    /**
     * 删除收藏对应的广播接收器
     */
    public void registerDeleteReceiver() {
        // Listens for the "deleteImg" action on the activity context. This registration must be
        // matched by the `unregisterReceiver` call in `onDestroy`.
        filter = new IntentFilter("deleteImg");
        receiver = new DeleteImgReceiver();
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in `onViewCreated`, through the same context.
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    class DeleteImgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same reload as in `onActivityResult`: clear, refill from the database if anything is
            // stored, notify, then update the empty page.
            imageGroups.clear();
            List<TImageGroup> localimgroups = TUserApi.findAllImageGroup(UserSession.getInstance().getUidString());
            if (localimgroups != null && localimgroups.size() > 0) {
                imageGroups.addAll(localimgroups);
            }
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    /**
     * 图集适配器
     */

    public class ImageGroupAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.RecyclerViewHolder, TImageGroup> {

        /**
         * Square item side in pixels: the screen width minus 36 dp, split between two columns. For
         * example, on a 1080 px screen where `dp2px(context, 36)` gives 108, each item is (1080 -
         * 108) / 2 = 486 px.
         */
        private int itemSize = (ToolUtil.getScreenWidth(context) - TDensityUtils.dp2px(context, 36)) / 2;
        private int spacing = TDensityUtils.dp2px(context, 12);

        public ImageGroupAdapter(List<TImageGroup> itemList) {
            super(itemList);
        }


        @Override
        public RecyclerViewHolder createHolderFallback(LayoutInflater inflater, int viewType) {
            // Inflated without a parent. The holder then sets explicit layout params on the image
            // and background views.
            return new ImageGroupViewHolder(inflater.inflate(R.layout.item_collect_item, null));
        }

        @Override
        public void bindItem(RecyclerViewHolder recyclerHolder, int position, TImageGroup item) {
            ImageGroupViewHolder holder = (ImageGroupViewHolder) recyclerHolder;
            holder.nameView.setText(item.getName());
            int imgNum = item.getImgNum();
            // An image count of -1 is shown as 0. The count is concatenated with an empty string
            // so `setText` receives text rather than an int.
            holder.countView.setText((imgNum == -1 ? 0 : imgNum) + "");
            // The URL bound last is kept as a view tag. The placeholder is set and the image
            // reloaded only when a recycled view receives a different URL, which avoids reloading
            // the same image on rebinds.
            if (holder.imageView.getTag(R.id.tag_url) == null || !holder.imageView.getTag(R.id.tag_url).equals(item.getImgUrl())) {
                holder.imageView.setImageResource(R.mipmap.default_04);
                imageLoader.displayRoundedImage(item.getImgUrl(), holder.imageView, 0);
            }
            holder.imageView.setTag(R.id.tag_url, item.getImgUrl());
        }

        class ImageGroupViewHolder extends RecyclerViewHolder {
            private TextView nameView;
            private TextView countView;
            private TextView editView;
            private ImageView imageView;
            private ImageView bgView;

            public ImageGroupViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.txt_group_name);
                countView = itemView.findViewById(R.id.txt_childcount);
                editView = itemView.findViewById(R.id.txt_edt);
                imageView = itemView.findViewById(R.id.img);
                bgView = itemView.findViewById(R.id.bg);
                // One square params object, `itemSize` by `itemSize`, is shared by the image and
                // its background so they stay the same size.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);

                imageView.setLayoutParams(params);
                bgView.setLayoutParams(params);
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TEdtImageGroupActivity.class);
                        // The group is looked up by the holder's position at click time, so the
                        // tap follows whatever item the view currently shows.
                        intent.putExtra("imgroup", (Serializable) imageGroups.get(getPosition()));
                        startActivity(intent);
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                TSingleImageGroupActivity.class);
                        // The group id is turned into a String by concatenating it with an empty
                        // string, and passed with the name and cover URL. "isDelete" is set to
                        // true.
                        intent.putExtra("colID",
                                "" + imageGroups.get(getPosition()).getGroupId());
                        intent.putExtra("colName",
                                imageGroups.get(getPosition()).getName());
                        intent.putExtra("colImgUrl",
                                imageGroups.get(getPosition()).getImgUrl());
                        intent.putExtra("isDelete", true);
                        // Started for a result with request code 121, so an OK return reloads the
                        // list through `onActivityResult`.
                        startActivityForResult(intent, 121);
                    }
                });
            }
        }
    }
}
