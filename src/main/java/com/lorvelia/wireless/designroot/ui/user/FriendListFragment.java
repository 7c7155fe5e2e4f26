/*
 * Shows either the users the signed-in user follows ("focus") or their fans ("fans"), with the
 * type kept in the arguments under "list_type". createView reads the unread-fan count for the fans
 * list and builds the list with a spacer header. It also creates the PagedListLoader that pages
 * through TUserApi.getUserFouce and wires item clicks; onActivityCreated then calls onReLoad to
 * start loading. The inner FriendAdapter draws each friend and highlights the first newFansCount
 * rows. A click clears that count in the session and in the fragment, then opens a detail screen
 * chosen by the friend's identity.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.user.TFriend;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;
import com.lorvelia.wireless.designroot.base.BaseNetFragment;
import com.lorvelia.wireless.designroot.comm.Identity;
import com.lorvelia.wireless.designroot.comm.pager.PagedDataLoader;
import com.lorvelia.wireless.designroot.comm.pager.PagedListLoader;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;

import java.util.List;
import com.lorvelia.location.NetworkUtils;

/**
 * 我的好友列表
 */
@SuppressLint("ValidFragment")
public class FriendListFragment extends BaseNetFragment<List<TFriend>> {

    /**
     * 列表
     */
    private ListView listView;

    /**
     * 好友列表的帮助类
     */
    private PagedListLoader friendListHelper;

    /**
     * 适配器
     */
    private FriendAdapter friendAdapter;

    /**
     * 默认头像
     */
    private Bitmap defaultAvatar;

    /**
     * 最新的粉丝数目
     */
    private int newFansCount;

    /**
     * 类型
     * fans 粉丝
     * focus 关注
     */
    private String listType;

    /**
     * 当前页码
     */
    private int page = 1;

    /**
     * 每页显示多少条
     */
    private int pageSize = 10;

    /** Used by the system to recreate the fragment; the list type comes back from the arguments. */
    public FriendListFragment() {
    }

    /**
     * The list type is "fans" or "focus" as passed by FriendPagerAdapter. It is also put in the
     * arguments, so a recreated fragment keeps it.
     */
    public FriendListFragment(String listType) {
        // The type is stored both in the field and in the arguments. onCreate reads it back from
        // the arguments, which also serves a fragment recreated through the no-argument
        // constructor.
        this.listType = listType;
        Bundle b = new Bundle();
        b.putString("list_type", listType);
        setArguments(b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so every instance must carry "list_type".
        listType = getArguments().getString("list_type");
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Only the fans list tracks new entries; for "focus" newFansCount stays 0 and no row is
        // highlighted.
        if (listType.equals("fans")) {
            newFansCount = UserSession.getInstance().getUser().getNewFansNum();
        }
        View view = inflater.inflate(R.layout.fragment_friend,null);
        //初始化列表
        listView = view.findViewById(R.id.list);
        View spaceView = LayoutInflater.from(getActivity()).inflate(R.layout.space_header,null);
        // The header sits at list position 0, so clicks subtract 1 to reach the item.
        listView.addHeaderView(spaceView,null,false);
        //初始化数据加载帮助类
        initListHelper();
        //初始化适配器
        friendAdapter = new FriendAdapter(friendListHelper.getItems());
        //设置适配器
        listView.setAdapter(friendAdapter);
        //设置列表条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果最新粉丝数量大于0，直接改变用户信息中、通知监听者们
                if (newFansCount > 0) {
                    // The session is updated and its listeners notified only while a new-fan count
                    // is pending, so other UserSession listeners see the zero.
                    TUser user = UserSession.getInstance().getUser();
                    user.setNewFansNum(0);
                    UserSession.getInstance().setUser(user);
                    UserSession.getInstance().notifyListeners();
                }
                // Zeroing the local count and refreshing removes the highlight from every row, not
                // only the clicked one.
                newFansCount = 0;
                friendAdapter.notifyDataSetChanged();
                // Example: tapping the second friend gives position 2 and reads items index 1.
                TFriend friend = (TFriend) friendListHelper.getItems().get(position - 1);
                // Designers open the designer page. Everyone else opens TUserInfoActivity, which
                // is switched to TCommUserInfoActivity for the COMMENUSER identity.
                if (friend.getIdentity() == Identity.DESIGNER.value()) {
                    Intent intent = new Intent(getActivity(), TDesignerDetailActivity.class);
                    intent.putExtra("uid",friend.getUid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), TUserInfoActivity.class);
                    if (friend.getIdentity() == Identity.COMMENUSER.value()) {
                        intent.setClass(getActivity(), TCommUserInfoActivity.class);
                    }
                    intent.putExtra("uid", friend.getUid());
                    startActivity(intent);
                }
            }
        });

        //默认头像
        defaultAvatar = BitmapFactory.decodeResource(getResources(), R.mipmap.default_portrait);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after createView has built the loader and the adapter.
        onReLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化数据加载帮助类
     */
    public void initListHelper() {
        // Each request sends the user id, the loader's page index and the list type. listType + ""
        // turns a null type into the text "null" instead of throwing.
        friendListHelper = new PagedListLoader<>(new PagedDataLoader.PageRequester() {
            @Override
            public void request(int page, boolean refresh, TResponseListener listener) {
                TUserApi.getUserFouce(UserSession.getInstance().getUidString(),page,listType + "",listener);
            }
        },this);
        //设置适配器
        friendListHelper.setAdapter(friendAdapter);
        //设置列表滚动监听
        listView.setOnScrollListener(friendListHelper.getScrollListener());
    }

    @Override
    public void loadData() {
        super.loadData();
        if (friendListHelper == null) {
            initListHelper();
        }
        friendListHelper.refresh();
    }

    @Override
    public void onDataLoaded(TBaseResult<List<TFriend>> result) {
        // The adapter reads the loader's items, so a notify is enough to show newly loaded rows.
        friendAdapter.notifyDataSetChanged();
        // The empty state is used only when the loader holds no rows. With no network it shows the
        // network error; otherwise it shows a message per type, and any type other than "fans"
        // gets the following-list text.
        if (friendListHelper.getItems() != null && friendListHelper.getItems().size() == 0) {
            if (NetworkUtils.getNetworkType(getActivity()) == NetworkUtils.NETWORK_TYPE_NONE) {
                showNetworkError();
            } else {
                if (! listType.equals("fans")) {
                    showEmptyMessage("你还没有关注过其他用户哦");
                } else {
                    showEmptyMessage("你还没有粉丝哦");
                }
            }
        }
    }

    @Override
    public void onDataError(TErrorEntity entity) {
        // A failed load uses the same empty-state choice as an empty one. So a failure with the
        // network up and nothing loaded shows the no-friends text, and with rows present nothing
        // changes.
        if (friendListHelper.getItems().size() == 0) {
            if (NetworkUtils.getNetworkType(getActivity()) == NetworkUtils.NETWORK_TYPE_NONE) {
                showNetworkError();
            } else {
                if (! listType.equals("fans")) {
                    showEmptyMessage("你还没有关注过其他用户哦");
                } else {
                    showEmptyMessage("你还没有粉丝哦");
                }
            }
        }
    }

    /**
     * Adapter over the loader's item list. It reads newFansCount, defaultAvatar and imageLoader
     * from the enclosing fragment, so it only works as an inner class of a live fragment.
     */
    class FriendAdapter extends BaseListAdapter {

        @Override
        public BaseViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
            return createItemView(inflater,viewType);
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position, Object data) {
            bindFriend((FriendViewHolder)holder,position,(TFriend)data);
        }

        public FriendAdapter(List<TFriend> items) {
            super(items);
        }

        public FriendViewHolder createItemView(LayoutInflater inflater,int viewType) {
            View view = inflater.inflate(R.layout.item_myfriends,null);
            return new FriendViewHolder(view);
        }

        public void bindFriend(FriendViewHolder holder, final int position, TFriend item) {
            // Rows below newFansCount get the new-friend colour; with 3 new fans, positions 0 to 2
            // are coloured and the rest get the selector. Both branches set a background, so a
            // recycled row never keeps the previous one.
            if (position < newFansCount) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.new_frend));
            } else {
                holder.itemView.setBackgroundResource(R.drawable.item_selector);
            }
            //设置头像
            if (holder.avatarImage.getTag(R.id.tag_url) == null ||
                    ! holder.avatarImage.getTag(R.id.tag_url).equals(item.getFacePic())) {
                // The URL tag lets a recycled view that already shows this picture skip reloading.
                // For a new URL, the default avatar is set before the rounded image load starts.
                holder.avatarImage.setImageBitmap(defaultAvatar);
                imageLoader.displayRoundedImage(
                        item.getFacePic(), holder.avatarImage,360);
            }
            // The tag is written after the check, so the next bind compares against this item's
            // URL.
            holder.avatarImage.setTag(R.id.tag_url,item.getFacePic());
            //设置昵称
            holder.nameText.setText(item.getNick() + "");
            //设置用户身份
            if (item.getIdentity() == Identity.COMMENUSER.value()) {
                // The identity label is hidden only for the COMMENUSER identity; every other
                // identity shows it.
                holder.identifyText.setVisibility(View.GONE);
            } else {
                holder.identifyText.setVisibility(View.VISIBLE);
            }
            //设置地区
            holder.locationText.setText(item.getShen() + "" + "  " + item.getCity() + "");
        }

        /**
         * The four child views are looked up once per row view, so binding does not repeat
         * findViewById.
         */
        class FriendViewHolder extends BaseViewHolder {

            private ImageView avatarImage;

            private TextView nameText;

            private TextView locationText;

            private TextView identifyText;

            protected FriendViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txt_username);
                locationText = itemView.findViewById(R.id.txt_location);
                identifyText = itemView.findViewById(R.id.txt_identify);
                avatarImage = itemView.findViewById(R.id.img_userhead);
            }

        }
    }
}
