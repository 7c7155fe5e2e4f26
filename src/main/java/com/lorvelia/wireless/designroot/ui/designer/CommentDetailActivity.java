/*
 * Lists a designer's customer comments. initData fetches trade comments for the "uid" extra, and
 * only when both data and its comment list exist does it set a CommentAdapter on the ListView.
 * Each row is drawn by a CommentItem, which is kept on a recycled row's view as its tag.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorvelia.design.netsdk.api.TDesignerAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerComment;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerTradeComment;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.ui.designer.adapters.CommentItem;

import java.util.List;

/**
 * 设计师的全部客户评价。extra "uid"，"tag"（"comment"：评价）
 */
public class CommentDetailActivity extends TBaseActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
    }

    @Override
    public void initView() {
        // Any other tag value keeps the default title.
        if ("comment".equals(getIntent().getStringExtra("tag"))) {
            setTitle("客户评价");
        }
        listView = findView(R.id.comment_listView);
    }

    @Override
    public void initData() {
        TDesignerAPI.getDesignerTradeComment(getIntent().getStringExtra("uid"), new TSimpleResponse<TDesignerTradeComment>() {
            @Override
            public void onResponse(TBaseResult<TDesignerTradeComment> result) {
                // A missing body or list leaves the ListView without an adapter and shows no
                // message.
                if (result.getData() != null && result.getData().commentList != null) {
                    listView.setAdapter(new CommentAdapter(result.getData().commentList));
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }

    class CommentAdapter extends BaseAdapter {
        /**
         * Holds the list it is given; the adapter makes no copy.
         */
        private final List<TDesignerComment> comments;

        CommentAdapter(List<TDesignerComment> comments) {
            this.comments = comments;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycling expects convertView's tag to be the CommentItem that built it. A new row
            // gets a fresh CommentItem, whose view is returned after setData fills it.
            CommentItem item = convertView == null ? new CommentItem() : (CommentItem) convertView.getTag();
            item.setData(comments.get(position));
            return item.getView();
        }
    }
}
