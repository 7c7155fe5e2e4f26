/*
 * Shows the comments on the user's cases and the replies to the user, and lets the user answer
 * one. Opening the screen zeroes the session user's new message and comment counts, saves and
 * notifies, then loadComments fetches page 1. onReply from the adapter stores the target and opens
 * the reply bar. sendReply posts with those stored ids and reloads the list on success.
 * onJumpToCaseDetail opens a case by its id.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvelia.design.netsdk.api.TCaseAPI;
import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.casebean.TCaseComment;
import com.lorvelia.design.netsdk.entity.user.TMyComment;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.MyCommentAdapter;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：我的案例评论和对我的回复；可回复，可打开案例。打开即清除新消息数
 */
public class TMyMessageActivity extends TBaseActivity implements MyCommentAdapter.OnCommentActionListener {

    /**
     * Shared with MyCommentAdapter, so loadComments refills this same list and then notifies the
     * adapter.
     */
    private final List<TMyComment> comments = new ArrayList<>();
    private MyCommentAdapter adapter;
    private View emptyView, replyBar;
    private EditText replyEdit;
    /**
     * Set by onReply and read by sendReply. All are 0 until the first onReply.
     */
    private int replyId, replyUid, replyCaseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
    }

    @Override
    public void initView() {
        RecyclerView list = findView(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCommentAdapter(comments);
        adapter.setOnCommentActionListener(this);
        list.setAdapter(adapter);
        emptyView = findView(R.id.txt_empty);
        replyBar = findView(R.id.reply_layout);
        replyEdit = findView(R.id.edt_reply);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
    }

    @Override
    public void initData() {
        TUser user = UserSession.getInstance().getUser();
        user.setNewMsgNum(0);
        user.setNewComNum(0);
        UserSession.getInstance().saveUser();
        // Other listeners of the session see the cleared counts before the list has loaded.
        UserSession.getInstance().notifyListeners();
        loadComments();
    }

    private void loadComments() {
        TUserApi.getMyComments(UserSession.getInstance().getUidString(), 1, new TSimpleResponse<List<TMyComment>>() {
            @Override
            public void onResponse(TBaseResult<List<TMyComment>> result) {
                // Cleared first, so a reload after a reply replaces the list rather than appending
                // duplicates.
                comments.clear();
                comments.addAll(result.getData());
                adapter.notifyDataSetChanged();
                // The empty text shows only after a successful load that returns no comments.
                emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }

    @Override
    public void onReply(int fid, int tid, String tTitle, int sid, int position, int y) {
        // fid, tid and sid are kept as replyId, replyUid and replyCaseId for the next sendReply.
        replyId = fid;
        replyUid = tid;
        replyCaseId = sid;
        replyBar.setVisibility(View.VISIBLE);
        // The hint formats ask_reply_hint with tTitle, and focus moves to the field.
        replyEdit.setHint(getString(R.string.ask_reply_hint, tTitle));
        replyEdit.requestFocus();
    }

    private void sendReply() {
        String content = replyEdit.getText().toString().trim();
        // Text of only whitespace trims to empty and is refused with a toast before any request is
        // made.
        if (TextUtils.isEmpty(content)) {
            showToast("回复内容不能为空");
            return;
        }
        TCaseAPI.comment(replyCaseId, UserSession.getInstance().getUidString(), replyId, replyUid, content,
                new TSimpleResponse<TCaseComment>() {
                    @Override
                    public void onResponse(TBaseResult<TCaseComment> result) {
                        // On success the field is cleared, the bar is hidden and the whole list is
                        // reloaded, so the new reply appears.
                        replyEdit.setText("");
                        replyBar.setVisibility(View.GONE);
                        showToast("回复成功");
                        loadComments();
                    }

                    @Override
                    public void onErrorResponse(TErrorEntity error) {
                        showToast(error.getErrorMsg());
                    }
                });
    }

    @Override
    public void onJumpToCaseDetail(int id) {
        // The case id goes in the "detailId" extra.
        Intent intent = new Intent(this, TCaseDetailActivity.class);
        intent.putExtra("detailId", id);
        startActivity(intent);
    }
}
