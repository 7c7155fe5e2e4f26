/*
 * Builds a question page on a ListView: the question is a header filled by getAskDetail, and
 * answers arrive page by page through AdapterListPager calling loadNext, into one list the adapter
 * also shows. Row clicks come back through onViewClicked; praise and send check the login with
 * requireLogin before calling TAskAPI, and a successful reply is appended to that list.
 */
package com.lorvelia.wireless.designroot.ui.ask;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TAskAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.ask.TAskDetail;
import com.lorvelia.design.netsdk.entity.ask.TAskItem;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.AskDetailAdapter;
import com.lorvelia.wireless.designroot.adapter.PhotoPageAdapter;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.comm.pager.AdapterListPager;
import com.lorvelia.wireless.designroot.comm.pager.BasePager;
import com.lorvelia.wireless.designroot.comm.pager.PageLoader;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.pic.TBigImageActivity;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;
import com.lorvelia.wireless.designroot.utils.TSPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question (extra int "ASK_ID"): its text and pictures, then its answers in pages. An answer's
 * avatar opens its author; its like button likes it once (marked in the settings under "DIAN_ZAN"
 * and the answer id); its reply button addresses the next post to its author; the input at the
 * bottom answers the question. Posting and liking need a login.
 */
public class TAskDetailActivity extends TBaseActivity implements AskDetailAdapter.OnDetailClickListener,
        PageLoader<TAskDetail> {

    /**
     * Request code that both praise and send give to requireLogin.
     */
    private static final int REQUEST_LOGIN = 1;

    private int askId;
    private ListView listView;
    private View header;
    private ViewPager pager;
    private EditText input;
    private AskDetailAdapter adapter;
    private BasePager<TAskDetail> answerPager;
    private final List<TAskDetail> answers = new ArrayList<>();
    /** The answer whose author the next post replies to; null answers the question. */
    private TAskDetail replyTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0, which is still used for every request.
        askId = getIntent().getIntExtra("ASK_ID", 0);
        // getSupportActionBar returns null under a theme without an action bar.
        if (actionBar != null) {
            actionBar.setTitle(R.string.ask_detail_title);
        }
        // This call runs initView and initData through TBaseActivity, so askId must already be set
        // above.
        setContentView(R.layout.activity_ask_detail);
    }

    @Override
    public void initView() {
        listView = findView(R.id.id_ask_detail_list);
        input = findView(R.id.id_ask_detail_input);
        // Inflating against listView without attaching gives the header list layout params.
        header = getLayoutInflater().inflate(R.layout.ask_detail_header, listView, false);
        pager = header.findViewById(R.id.id_ask_detail_pager);
        // The header is not selectable and is added before setAdapter; it occupies list position
        // 0, so answer rows start at 1.
        listView.addHeaderView(header, null, false);
        // The adapter and the pager share answers, so pages the pager adds and posted replies both
        // appear in the same rows.
        adapter = new AskDetailAdapter(answers);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // The activity is the PageLoader, so the pager gets its pages by calling loadNext.
        answerPager = new AdapterListPager(null, this);
        answerPager.setItems(answers);
        answerPager.setAdapter(adapter);
        listView.setOnScrollListener(answerPager.createScrollListener());
        findView(R.id.id_ask_detail_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    public void initData() {
        // The question and the first answer page are requested together; a failed question only
        // shows a toast and leaves the header empty.
        TAskAPI.getAskDetail(askId, new TSimpleResponse<TAskItem>() {
            @Override
            public void onResponse(TBaseResult<TAskItem> response) {
                bindQuestion(response.getData());
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
        answerPager.load();
    }

    @Override
    public void loadNext(int page, TResponseListener<TAskDetail> listener) {
        // The page number comes from the pager; the listener is cast to the raw type to match
        // getAnswerList's parameter.
        TAskAPI.getAnswerList(askId, page, (TResponseListener) listener);
    }

    private void bindQuestion(TAskItem ask) {
        ((TextView) header.findViewById(R.id.id_ask_detail_title)).setText(ask.getTitle());
        ((TextView) header.findViewById(R.id.id_ask_detail_nick)).setText(ask.getNick());
        ((TextView) header.findViewById(R.id.id_ask_detail_info)).setText(
                getString(R.string.ask_info, ask.getTimestamp(), ask.getComments(), ask.getHits()));
        // A null picture list is treated as empty, which hides the pager.
        List<String> pictures = ask.getImgList() == null ? new ArrayList<String>() : ask.getImgList();
        pager.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
        pager.setAdapter(new PhotoPageAdapter(pictures));
    }

    @Override
    public void onViewClicked(View view, final TAskDetail detail) {
        switch (view.getId()) {
            case R.id.id_ask_detail_answer_img:
                // The big-image screen gets its one picture and start position through these
                // shared stores, because the intent carries no extras.
                PicDataStore.getInstance().getUrlList().setItems(Collections.singletonList(detail.getImgUrl()));
                PicBrowseState.getInstance().setPosition(0);
                startActivity(new Intent(this, TBigImageActivity.class));
                break;
            case R.id.id_ask_detail_replay:
                // Only remembered here; send reads it to get the target uid.
                replyTo = detail;
                input.setHint(getString(R.string.ask_reply_hint, detail.getNick()));
                input.requestFocus();
                break;
            case R.id.id_ask_detail_ding_btn:
                praise(view, detail);
                break;
            default:
                break;
        }
    }

    private void praise(final View button, final TAskDetail detail) {
        // The liked mark is per answer and per device, e.g. answer 42 uses the key DIAN_ZAN42; any
        // non-zero value means already liked.
        final String key = "DIAN_ZAN" + detail.getAnswerId();
        // Checked before the login, so an already liked answer never opens the login screen.
        if (TSPUtil.getInt(key) != 0) {
            showToast(R.string.ask_praised);
            return;
        }
        if (!UserSession.getInstance().requireLogin(this, REQUEST_LOGIN)) {
            return;
        }
        // Disabled during the request to block repeated taps; onFinalizeResponse enables it again.
        button.setEnabled(false);
        TAskAPI.praise(detail.getAnswerId(), UserSession.getInstance().getUidString(), new TSimpleResponse<Integer>() {
            @Override
            public void onResponse(TBaseResult<Integer> response) {
                // Marked only on success, with the server's count replacing the local one.
                TSPUtil.putInt(key, 1);
                detail.setPraiseNum(response.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }

            @Override
            public void onFinalizeResponse() {
                button.setEnabled(true);
            }
        });
    }

    private void send() {
        // Trimmed first, so input of only spaces counts as empty.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.ask_empty_answer);
            return;
        }
        if (!UserSession.getInstance().requireLogin(this, REQUEST_LOGIN)) {
            return;
        }
        // 0 is sent as the target when answering the question itself.
        int toUid = replyTo == null ? 0 : replyTo.getUid();
        TAskAPI.reply(askId, UserSession.getInstance().getUidString(), toUid, content, new TSimpleResponse<TAskDetail>() {
            @Override
            public void onResponse(TBaseResult<TAskDetail> response) {
                // The new answer goes at the end of the rows loaded so far.
                answers.add(response.getData());
                adapter.notifyDataSetChanged();
                // The input, hint and reply target reset only on success; on failure they stay for
                // another try.
                input.setText("");
                input.setHint(R.string.ask_answer_hint);
                replyTo = null;
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }
}
