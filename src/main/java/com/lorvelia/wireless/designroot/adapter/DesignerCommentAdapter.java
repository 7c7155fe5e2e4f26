/*
 * Presents a designer's review summary as a one-row list whose single view is inflated and filled
 * in the constructor, then returned for every getView call. The constructor binds the stat
 * counters, the first client review with its tap target, and the trade record header, then
 * requests the first page of trades. When that request returns a non-empty list, a nested paging
 * adapter takes over the trade list and fetches further pages on demand.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TDesignerAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerTradeComment;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerTradeList;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.ui.designer.CommentDetailActivity;
import com.lorvelia.wireless.designroot.ui.designer.PagedListAdapter;
import com.lorvelia.wireless.designroot.ui.designer.adapters.CommentItem;
import com.lorvelia.wireless.designroot.ui.designer.adapters.TradeItem;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import java.util.List;

public class DesignerCommentAdapter extends BaseAdapter implements View.OnClickListener {
    private TDesignerTradeComment comment;
    private Activity activity;
    private String uid;
    private View rootView;
    private ListView tradeListView;

    public DesignerCommentAdapter(Activity activity, String uid, TDesignerTradeComment comment) {
        this.comment = comment;
        this.activity = activity;
        this.uid  = uid;
        // rootView must exist before the three bind steps, since each looks up its views inside
        // it. comment must be non-null for all of them.
        rootView = ToolUtil.inflate(R.layout.item_comment);
        bindStats();
        bindCommentList();
        bindTradeList();
    }

    private void bindStats() {
        ((TextView) rootView.findViewById(R.id.textView_qiandanNum)).setText(comment.qiandanNum + "");
        ((TextView) rootView.findViewById(R.id.textView_appraiseNum)).setText(comment.appraiseNum + "");
        ((TextView) rootView.findViewById(R.id.textView_goodAppraise)).setText(comment.goodAppraise + "");
        ((TextView) rootView.findViewById(R.id.textView_haopinglv)).setText(comment.haopinglv + "");
    }

    private void bindCommentList() {  // tv_appraiseNum

        // A zero review count shows the empty label; otherwise the count is shown in parentheses.
        if (comment.appraiseNum == 0) {
            ((TextView) rootView.findViewById(R.id.tv_appraiseNum)).setText("暂无客户评价");
        } else {
            ((TextView) rootView.findViewById(R.id.tv_appraiseNum)).setText("客户评价(" + comment.appraiseNum + ")");
        }
        FrameLayout commentLayout = rootView.findViewById(R.id.frameLayout_conmment);
        final CommentItem item = new CommentItem();
        // Only the first review is shown inline. The more button and the tap handler are set up
        // only when at least one review exists.
        if (comment.commentList != null && comment.commentList.size() > 0) {
            rootView.findViewById(R.id.tv_morecomment).setVisibility(View.VISIBLE);        //客户评价模块更多按钮
            commentLayout.addView(item.createView());
            item.setData(comment.commentList.get(0));
            rootView.findViewById(R.id.holder_comment).setOnClickListener(this);
        }
    }

    private void bindTradeList() {
        if (comment.tradeNum == 0) {
            ((TextView) rootView.findViewById(R.id.tv_trade)).setText("暂无交易记录");
        } else {
            ((TextView) rootView.findViewById(R.id.tv_trade)).setText("交易记录" + "(" + comment.tradeNum + ")" );
        }
        tradeListView = rootView.findViewById(R.id.trade_listView);
        // This call is asynchronous. The trade adapter is attached later, in the callback, and
        // only when page 1 has at least one row; an empty page leaves the list without an adapter.
        TDesignerAPI.getDesignertradeList(uid, "1", new TSimpleResponse<List<TDesignerTradeList>>() {
            @Override
            public void onResponse(TBaseResult<List<TDesignerTradeList>> result) {
                List<TDesignerTradeList> listData = result.getData();
                if (listData != null && listData.size() > 0) {
                    tradeListView.setAdapter(new DesignerTradeListAdapter(listData));
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                ToastUtils.show("访问网络出错");
            }
        });

    }

    @Override
    public int getCount() {
        // The whole panel is one row, so the position arguments below are ignored.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return rootView;
    }

    @Override
    public void onClick(View view) {

        // Only a tap on the review holder starts the screen, with the uid and the tag comment.
        // Clicks from other views build the intent and then discard it.
        Intent intent = new Intent(ToolUtil.getContext(),CommentDetailActivity.class);

        intent.putExtra("uid", uid);

        switch (view.getId()){
            case R.id.holder_comment:
                intent.putExtra("tag", "comment");

                activity.startActivity(intent);
                break;
        }

    }


    class DesignerTradeListAdapter extends PagedListAdapter<TDesignerTradeList> {

        /**
         * Starts at 1 because bindTradeList loads page 1 before this adapter is created.
         */
        int page = 1;

        public DesignerTradeListAdapter(List<TDesignerTradeList> items) {
            super(items);
        }

        @Override
        public BaseItemHolder createHolder() {
            return new TradeItem();
        }

        @Override
        protected void onLoadMore() {
            // Incremented before the request, so the first load-more asks for page 2, the next for
            // page 3, and so on.
            page++;
            TDesignerAPI.getDesignertradeList(uid, page + "", new TSimpleResponse<List<TDesignerTradeList>>() {
                @Override
                public void onResponse(TBaseResult<List<TDesignerTradeList>> result) {
                    List<TDesignerTradeList> listData = result.getData();
                    appendData(listData, 30);

                }

                @Override
                public void onErrorResponse(TErrorEntity error) {
                    // Errors fall through to TSimpleResponse's default handling.
                    super.onErrorResponse(error);
                }
            });

        }
    }
}
