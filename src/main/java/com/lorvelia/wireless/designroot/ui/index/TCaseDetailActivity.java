/*
 * Shows one case with two views that the user switches between: a list of its text and pictures,
 * and a paged comment list where the user can comment or reply. initData starts the detail request
 * and the first comment page in parallel. Each detail response rebuilds the row list and the
 * collect label. Collecting, commenting and replying first pass through UserSession's login check.
 * A finished login reloads the detail, so the collect state matches the user. The result code
 * tells the caller whether a case that was collected when the screen opened ended up uncollected.
 */
package com.lorvelia.wireless.designroot.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TCaseAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.casebean.TCaseComment;
import com.lorvelia.design.netsdk.entity.casebean.TCaseDetail;
import com.lorvelia.design.netsdk.entity.casebean.TDetailItem;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.CaseCommentAdapter;
import com.lorvelia.wireless.designroot.adapter.CaseDetailAdapter;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.comm.pager.PageLoader;
import com.lorvelia.wireless.designroot.comm.pager.RecyclerPager;
import com.lorvelia.wireless.designroot.di.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * A case (extra "detailId"): its text and pictures, its comments with replies, where the user can
 * comment or reply, and collecting it. Uncollecting a case that was collected when the screen
 * opened answers RESULT_OK, so a list of collected cases can drop it.
 */
public class TCaseDetailActivity extends TBaseActivity implements View.OnClickListener,
        CaseCommentAdapter.OnReplyListener, PageLoader<TCaseComment> {

    private static final int REQUEST_LOGIN = 1;

    private int detailId;
    private TCaseDetail detail;
    /**
     * This is the collect state from the latest detail load, not only the first one, because
     * loadDetail runs again after login. collect() compares the new state with it to choose the
     * result code.
     */
    private boolean collectedAtStart;
    private final List<TDetailItem> items = new ArrayList<>();
    private CaseDetailAdapter detailAdapter;
    private RecyclerPager commentPager;

    private ListView detailList;
    private View commentPanel;
    private TextView collectView;
    private TextView commentsView;
    private EditText commentInput;
    /**
     * A value of 0 means a plain comment rather than a reply. onReply sets the field, the next
     * sendComment sends it, and a successful send resets it to 0.
     */
    private int replyParentId;
    private int replyToUid;
    /**
     * The total row count from the last comment page response. It is shown in the toggle label
     * while the detail list is visible.
     */
    private int commentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra gives 0, which is then used as is in every request.
        detailId = getIntent().getIntExtra("detailId", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_detail);
    }

    @Override
    public void initView() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        detailList = findView(R.id.id_case_detail_list);
        commentPanel = findView(R.id.id_case_comment_panel);
        collectView = findView(R.id.id_case_detail_collect);
        commentsView = findView(R.id.id_case_detail_comments);
        commentInput = findView(R.id.id_case_comment_input);
        collectView.setOnClickListener(this);
        commentsView.setOnClickListener(this);
        findView(R.id.id_case_comment_send).setOnClickListener(this);
    }

    @Override
    public void initData() {
        detailAdapter = new CaseDetailAdapter(items);
        detailList.setAdapter(detailAdapter);

        // Each comment page response stores the total count and redraws the toggle label. It keeps
        // whichever view is showing, so a new count after posting doesn't switch the screen.
        commentPager = new RecyclerPager(new TSimpleResponse<List<TCaseComment>>() {
            @Override
            public void onResponse(TBaseResult<List<TCaseComment>> response) {
                commentCount = response.getAllRow();
                showComments(commentPanel.getVisibility() == View.VISIBLE);
            }
        }, this);
        // The adapter is built on the pager's own item list and bound back to the pager, so both
        // read one list of comments. The scroll listener added below lets the pager react to
        // scrolling of the list.
        CaseCommentAdapter commentAdapter = new CaseCommentAdapter(commentPager.getItems());
        commentAdapter.setListener(this);
        commentPager.bindAdapter(commentAdapter);
        RecyclerView commentList = findView(R.id.id_case_comment_list);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(commentAdapter);
        commentList.addOnScrollListener(commentPager.getScrollListener());

        // The detail and the first comment page are requested at once; neither waits for the
        // other.
        loadDetail();
        commentPager.load();
    }

    private void loadDetail() {
        TCaseAPI.getCaseDetail(detailId, UserSession.getInstance().getUidString(), new TSimpleResponse<TCaseDetail>() {
            @Override
            public void onResponse(TBaseResult<TCaseDetail> response) {
                detail = response.getData();
                collectedAtStart = detail.isCol();
                actionBar.setTitle(detail.getName());
                // The adapter's first row shows the case's own text.
                TDetailItem head = new TDetailItem();
                head.setComment(detail.getComment());
                // The list is cleared before it is refilled, because loadDetail runs again after
                // login and would otherwise duplicate every row.
                items.clear();
                items.add(head);
                items.addAll(detail.getDetail());
                detailAdapter.notifyDataSetChanged();
                collectView.setText(detail.isCol() ? R.string.case_collected : R.string.case_collect);
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }

    /**
     * The pager calls this with a page number and its own listener; this screen only turns that
     * into the comments request for this case.
     */
    @Override
    public void loadNext(int page, TResponseListener listener) {
        TCaseAPI.getComments(detailId, page, listener);
    }

    /**
     * One flag swaps the two views. While comments show, the label offers a way back to the
     * detail. Otherwise it shows the comment count.
     */
    private void showComments(boolean show) {
        commentPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        detailList.setVisibility(show ? View.GONE : View.VISIBLE);
        commentsView.setText(show ? getString(R.string.case_detail) : getString(R.string.case_comments, commentCount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_case_detail_comments:
                showComments(commentPanel.getVisibility() != View.VISIBLE);
                break;
            case R.id.id_case_detail_collect:
                // Nothing happens until the detail has loaded. The request goes ahead only when
                // requireLogin returns true; a login started under REQUEST_LOGIN comes back
                // through onActivityResult.
                if (detail != null && UserSession.getInstance().requireLogin(this, REQUEST_LOGIN)) {
                    collect();
                }
                break;
            case R.id.id_case_comment_send:
                if (UserSession.getInstance().requireLogin(this, REQUEST_LOGIN)) {
                    sendComment();
                }
                break;
        }
    }

    private void collect() {
        // The request asks for the opposite of the current state. The local flag and the label
        // change only on success, so a failed request leaves them as they were.
        final boolean collect = !detail.isCol();
        TCaseAPI.collect(detailId, UserSession.getInstance().getUidString(), collect, new TSimpleResponse<String>() {
            @Override
            public void onResponse(TBaseResult<String> response) {
                detail.setCol(collect);
                collectView.setText(collect ? R.string.case_collected : R.string.case_collect);
                // RESULT_OK only when the case was collected at the last load and is now
                // uncollected. Collecting it again switches back to RESULT_CANCELED, so uncollect
                // then recollect leaves the caller's list alone.
                setResult(collectedAtStart && !collect ? RESULT_OK : RESULT_CANCELED);
                showToast(response.getData());
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }

    private void sendComment() {
        String content = commentInput.getText().toString().trim();
        TCaseAPI.comment(detailId, UserSession.getInstance().getUidString(), replyParentId, replyToUid, content,
                new TSimpleResponse<TCaseComment>() {
                    @Override
                    public void onResponse(TBaseResult<TCaseComment> response) {
                        commentInput.setText("");
                        // Resetting through onReply(0, ...) clears the reply target and restores
                        // the plain comment hint. The pager then loads again so that the new
                        // comment can appear.
                        onReply(0, 0, null, 0, 0, 0);
                        commentPager.load();
                    }

                    @Override
                    public void onErrorResponse(TErrorEntity error) {
                        showToast(error.getErrorMsg());
                    }
                });
    }

    /** The next comment answers this one (parentId 0: a comment of its own). */
    @Override
    public void onReply(int parentId, int otherUid, String otherNick, int answerId, int position, int interactionY) {
        // Only parentId, otherUid and otherNick are used here; answerId, position and interactionY
        // are ignored.
        replyParentId = parentId;
        replyToUid = otherUid;
        commentInput.setHint(parentId == 0 ? getString(R.string.case_comment_hint) : getString(R.string.case_reply_hint, otherNick));
        // Focus moves to the input only when a reply is chosen, not when the screen resets to a
        // plain comment.
        if (parentId != 0) {
            commentInput.requestFocus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logged in: whether this user collected the case is known now.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            loadDetail();
        }
    }
}
