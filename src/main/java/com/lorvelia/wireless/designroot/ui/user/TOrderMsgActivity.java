/*
 * Order message thread for the order in the "id" extra, titled by the "title" extra. initData
 * shows a placeholder, loads the messages into the adapter's list and scrolls to the newest. send
 * posts the trimmed input and appends the returned message. The placeholder is removed on both
 * success and failure, and RESULT_OK is set once the thread has loaded.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvelia.design.netsdk.api.TOrderAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.order.TOrderMsg;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.OrderMsgAdapter;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单留言：读取订单的留言，发送新留言（extras "id" 订单号、"title" 订单标题）
 */
public class TOrderMsgActivity extends TBaseActivity {

    private RecyclerView recyclerView;
    private EditText input;
    private OrderMsgAdapter adapter;
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_msg);
    }

    @Override
    public void initView() {
        // A missing "id" extra leaves orderId at 0, and both the load and the send calls use it.
        orderId = getIntent().getIntExtra("id", 0);
        actionBar.setTitle(getIntent().getStringExtra("title"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        recyclerView = findView(R.id.order_msg_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        input = findView(R.id.order_msg_input);
        findView(R.id.order_msg_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    public void initData() {
        // The adapter is created here rather than in initView, so send and scrollToLast depend on
        // initData having run.
        adapter = new OrderMsgAdapter(new ArrayList<TOrderMsg>());
        recyclerView.setAdapter(adapter);
        // Added before the request and removed in both callbacks, so it never outlasts the load.
        adapter.addPlaceholder();
        TOrderAPI.getOrderMsgs(UserSession.getInstance().getUidString(), orderId, new TSimpleResponse<List<TOrderMsg>>() {
            @Override
            public void onResponse(TBaseResult<List<TOrderMsg>> response) {
                adapter.removePlaceholder();
                // Null data skips adding and scrolling but still sets the result.
                if (response.getData() != null) {
                    adapter.getMessages().addAll(response.getData());
                    adapter.notifyDataSetChanged();
                    scrollToLast();
                }
                // Set on any successful load, including one with null data. A failed load leaves
                // the result unset.
                setResult(RESULT_OK);
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                adapter.removePlaceholder();
                showToast(error.getErrorMsg());
            }
        });
    }

    private void send() {
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入留言内容");
            return;
        }
        TOrderAPI.sendOrderMsg(UserSession.getInstance().getUidString(), orderId, content, new TSimpleResponse<TOrderMsg>() {
            @Override
            public void onResponse(TBaseResult<TOrderMsg> response) {
                // The input clears only on success, so text that failed to send stays for another
                // try.
                input.setText("");
                // Adds just the returned message instead of reloading the whole thread.
                adapter.addMessage(response.getData());
                scrollToLast();
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }

    private void scrollToLast() {
        // Without this check an empty list would scroll to -1. With 5 messages it scrolls to index
        // 4.
        if (!adapter.getMessages().isEmpty()) {
            recyclerView.scrollToPosition(adapter.getMessages().size() - 1);
        }
    }
}
