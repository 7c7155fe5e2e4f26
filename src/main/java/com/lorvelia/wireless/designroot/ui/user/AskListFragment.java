/*
 * Shows one of the signed-in user's question lists, chosen by a type string ("ask", "answer" or
 * "imgAsk") that newInstance puts in the arguments and onCreate reads back. createView builds the
 * list, picks the adapter for the type, and wires pull-to-refresh and item clicks. Paging goes
 * through a PagedListLoader whose requester calls TUserApi.getUserAsk with the user id, page
 * index, page size and type. Results arrive in onDataLoaded or onDataError, which stop the refresh
 * indicator and show an empty or network state when the loader holds no items. Opening an item
 * clears its unread count and subtracts it from the matching counter in UserSession.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.ask.TAskItem;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.AskAdapter;
import com.lorvelia.wireless.designroot.adapter.MyAskAdapter;
import com.lorvelia.wireless.designroot.adapter.NewAskAdapter;
import com.lorvelia.wireless.designroot.base.BaseNetFragment;
import com.lorvelia.wireless.designroot.comm.pager.PagedDataLoader;
import com.lorvelia.wireless.designroot.comm.pager.PagedListLoader;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.ask.TAskDetailActivity;
import com.lorvelia.wireless.designroot.view.TRefreshView;

import java.util.ArrayList;
import java.util.List;
import com.lorvelia.location.NetworkUtils;

/**
 * Description:我的提问/回答
 */
public class AskListFragment extends BaseNetFragment<List<TAskItem>> {

    /**
     * 列表
     */
    private ListView listView;

    /**
     * 数据适配器
     */
    private AskAdapter askAdapter;

    /**
     * 帮助类
     */
    private PagedListLoader askListHelper;

    /**
     * 类型
     * ask 我的提问
     * answer 我的回答
     */
    private String askType;

    /**
     * 提问列表
     */
    private List<TAskItem> askList;

    /**
     * 页码
     */
    private int page = 1;

    /**
     * 每页显示多少条
     */
    private int pageSize = 10;

    //刷新控件
    private TRefreshView refreshView;

    /**
     * Instances come from newInstance, which puts the type in the arguments. The constructor is
     * public so the system can recreate the fragment on restore.
     */
    @SuppressLint("ValidFragment")
    public AskListFragment() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_myask, null);
        listView = view.findViewById(R.id.list);
        // initListHelper has to run after listView is found, because it sets the list's scroll
        // listener, and before the adapters below are built, because they are backed by the
        // loader's item list.
        initListHelper();
        askList = new ArrayList<>();
        // The plain AskAdapter covers "answer" and a missing type; the two types below replace it.
        // All three read from askListHelper.getItems().
        askAdapter = new AskAdapter(askListHelper.getItems());
        if ("imgAsk".equals(askType)) {
            askAdapter = new NewAskAdapter(askListHelper.getItems(), false);
        } else if ("ask".equals(askType)) {
            askAdapter = new MyAskAdapter(askListHelper.getItems());
        }
        refreshView = view.findViewById(R.id.refresh);
        View spaceView = LayoutInflater.from(getActivity()).inflate(R.layout.space_header_my_ask, null);
        // The spacer header is added as not selectable and takes list position 0, which is why the
        // click handler reads the item at position - 1.
        listView.addHeaderView(spaceView, null, false);
        listView.setAdapter(askAdapter);
        // Pull-to-refresh reloads through the loader, and the null check rebuilds the loader first
        // if none exists.
        refreshView.setOnRefreshLister(new TRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (askListHelper == null) {
                    initListHelper();
                }
                askListHelper.refresh();
            }

            @Override
            public void onRatioChange(float translation, float ratio, int step, float total) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), TAskDetailActivity.class);
                // Position 0 is the header, so tapping the third question gives position 3 and
                // reads items index 2.
                TAskItem item = (TAskItem) askListHelper.getItems().get(position - 1);
                intent.putExtra("ASK_ID",item.getId());
                if ("ask".equals(askType)) {
                    // Only items with unread answers change the session counter. For example, a
                    // user total of 5 and an item count of 2 leave 3. The item is then set to 0,
                    // so a second tap subtracts nothing.
                    if (item.getNewAskNum() > 0) {
                        int newAskCount = UserSession.getInstance().getUser().getNewAskNum() - item.getNewAskNum();
                        UserSession.getInstance().getUser().setNewAskNum(newAskCount);
                        item.setNewAskNum(0);
                        askAdapter.notifyDataSetChanged();
                        UserSession.getInstance().notifyListeners();
                    }
                } else if ("imgAsk".equals(askType)) {
                    // Picture questions adjust the separate image-question counter, and the user
                    // is saved before listeners are told. An item already at 0 leaves the total
                    // unchanged.
                    int newAskCount = UserSession.getInstance().getUser().getNewImgAskNum() - item.getNewAskNum();
                    UserSession.getInstance().getUser().setNewImgAskNum(newAskCount);
                    item.setNewAskNum(0);
                    askAdapter.notifyDataSetChanged();
                    UserSession.getInstance().saveUser();
                    UserSession.getInstance().notifyListeners();
                }
                // The counters and the row are updated before the detail screen is started with
                // the question id.
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStatusEnabled(true);
        // onReLoad starts the first load once the activity exists; the adapter and loader were
        // already built in createView.
        onReLoad();
    }

    /**
     * Factory used by AskPagerAdapter. The type travels in the arguments under "ask_type", so it
     * is read back in onCreate even when the system recreates the fragment through the no-argument
     * constructor.
     */
    public static final AskListFragment newInstance(String askType) {
        AskListFragment fragment = new AskListFragment();
        Bundle b = new Bundle();
        b.putString("ask_type", askType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argus = getArguments();
        // Without arguments askType stays null, and createView then falls back to the plain
        // AskAdapter.
        if (argus != null) {
            askType = argus.getString("ask_type");
            Log.e("sam", "type-->" + askType);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (askListHelper == null) {
            initListHelper();
        }
        askListHelper.refresh();
    }

    /**
     * 初始化帮助类
     */
    public void initListHelper() {
        // Each page request sends the loader's page index with the fixed pageSize of 10 and the
        // current askType.
        askListHelper = new PagedListLoader<>(new PagedDataLoader.PageRequester() {
            @Override
            public void request(int jumpPageIndex, boolean refresh, TResponseListener listener) {
                TUserApi.getUserAsk(
                        UserSession.getInstance().getUidString(),
                        jumpPageIndex,
                        pageSize,
                        askType,
                        listener);
            }
        }, this);
        //设置适配器
        askListHelper.setAdapter(askAdapter);
        //设置列表滚动监听事件
        listView.setOnScrollListener(askListHelper.getScrollListener());
    }

    @Override
    public void onDataLoaded(TBaseResult<List<TAskItem>> result) {
        askList.addAll(result.getData());
        askAdapter.notifyDataSetChanged();
        refreshView.stopRefresh();
        // The empty state depends only on the loader's items, so an empty later page leaves the
        // earlier rows on screen.
        if (askListHelper.getItems() != null && askListHelper.getItems().size() == 0) {
            // An empty result while the device has no network is shown as a network error rather
            // than as an empty list.
            if (NetworkUtils.getNetworkType(getActivity()) == NetworkUtils.NETWORK_TYPE_NONE) {
                showNetworkError();
            } else {
                // Each type gets its own empty text. "ask" and "answer" are matched explicitly;
                // any other type, including "imgAsk", gets the picture-question text.
                if (askType.equals("ask")) {
                    showEmptyMessage("你还没有提交过问题哦");
                } else if (askType.equals("answer")) {
                    showEmptyMessage("你还没有回答过问题哦 ");
                } else {
                    showEmptyMessage("还没有人对你的图片提过问哦");
                }
            }
        }
    }

    @Override
    public void onDataError(TErrorEntity entity) {
        // getActivity is null once the fragment is detached, so a response that arrives late is
        // ignored.
        if (getActivity() != null) {
            refreshView.stopRefresh();
            // The empty view appears only when nothing has loaded; if rows are present, they stay.
            if (askListHelper.getItems().size() == 0) {
                showEmpty();
            }
        }
    }
}
