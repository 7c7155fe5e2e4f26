/*
 * Collects a question's text and pictures, posts them with TAskAPI.addAsk, and returns the new
 * question to the caller. The pictures list is shared with the SelectPicAdapter grid. initData
 * seeds it with either the add-button marker or one "net_img"-prefixed URL, and it relies on the
 * adapter that initView builds. onActivityResult inserts picked paths in front of the last entry.
 * submit reads each local path from disk, Base64-encodes it and sends the results together with
 * imageId.
 */
package com.lorvelia.wireless.designroot.ui.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.lorvelia.design.netsdk.api.TAskAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.ask.TAskItem;
import com.lorvelia.media.PicLauncherFactory;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.SelectPicAdapter;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Asking a question: its text and up to MAX_PICS pictures picked from the device, or the one
 * picture of the picture detail that started it (extras int "imageId", String "imageUrl").
 * Empty text is refused. After posting, the caller gets RESULT_OK with the new question's id
 * ("QUESTION_ID") and text ("QUESTION_CONTENT").
 */
public class TAskQuestionActivity extends TBaseActivity {

    /**
     * Caps the pictures a user can pick. The grid gets MAX_PICS + 1 columns so the pictures and
     * the add button fit on one row.
     */
    private static final int MAX_PICS = 3;
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_LOGIN = 2;
    /**
     * Marker stored in pictures in place of a path. Only its cell opens the picker, and submit
     * skips it.
     */
    private static final String ADD_BUTTON = "btn_img";

    private EditText content;
    private View submit;
    private SelectPicAdapter adapter;
    /**
     * Shared by reference with the adapter. Every change is followed by notifyDataSetChanged so
     * the grid stays in step.
     */
    private final List<String> pictures = new ArrayList<>();
    /**
     * Comes from the "imageId" extra and is 0 when the extra is absent. It is sent with every
     * question.
     */
    private int imageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (actionBar != null) {
            actionBar.setTitle(R.string.ask_question_title);
        }
        setContentView(R.layout.activity_ask_question);
    }

    @Override
    public void initView() {
        content = findView(R.id.id_ask_question_content);
        submit = findView(R.id.id_ask_question_submit);
        RecyclerView grid = findView(R.id.id_ask_question_pics);
        grid.setLayoutManager(new GridLayoutManager(this, MAX_PICS + 1));
        adapter = new SelectPicAdapter(pictures);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Taps on picture cells do nothing; only the marker's cell launches the picker.
                if (ADD_BUTTON.equals(pictures.get(position))) {
                    PicLauncherFactory.create().startPick(TAskQuestionActivity.this, false);
                }
            }
        });
        grid.setAdapter(adapter);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData() {
        imageId = getIntent().getIntExtra("imageId", 0);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // With an image URL, the list holds just that picture and no add button, so no more
        // pictures can be added. Without one, the add button is the only entry.
        pictures.add(TextUtils.isEmpty(imageUrl) ? ADD_BUTTON : "net_img" + imageUrl);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            for (String path : data.getStringArrayListExtra("pics")) {
                // The marker stays last because each path goes in at size - 1. Starting from
                // [btn], three paths give [p1,btn], [p1,p2,btn], then [p1,p2,p3,btn]; at size 4
                // further paths are dropped.
                if (pictures.size() <= MAX_PICS) {
                    pictures.add(pictures.size() - 1, path);
                }
            }
            // The add button goes once the pictures reach the limit.
            if (pictures.size() > MAX_PICS) {
                // remove(Object) takes the marker out by value, leaving [p1,p2,p3].
                pictures.remove(ADD_BUTTON);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void submit() {
        // Trimmed, so text that is only whitespace counts as empty.
        final String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast(R.string.ask_empty_content);
            return;
        }
        // When requireLogin returns false, nothing is posted.
        if (!UserSession.getInstance().requireLogin(this, REQUEST_LOGIN)) {
            return;
        }
        List<String> uploads = new ArrayList<>();
        for (String picture : pictures) {
            // The network picture is not uploaded; its id already travels as imageId.
            if (!ADD_BUTTON.equals(picture) && !picture.startsWith("net_img")) {
                try {
                    uploads.add(Base64.encodeToString(read(picture), Base64.NO_WRAP));
                } catch (IOException e) {
                    // One unreadable file cancels the whole submit before any request is sent.
                    showToast(e.getMessage());
                    return;
                }
            }
        }
        // Blocks a second post while the request runs; onFinalizeResponse enables the button
        // again.
        submit.setEnabled(false);
        TAskAPI.addAsk(UserSession.getInstance().getUidString(), text, imageId, uploads, new TSimpleResponse<TAskItem>() {
            @Override
            public void onResponse(TBaseResult<TAskItem> response) {
                Intent result = new Intent();
                result.putExtra("QUESTION_ID", response.getData().getId());
                result.putExtra("QUESTION_CONTENT", text);
                setResult(Activity.RESULT_OK, result);
                finish();
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }

            @Override
            public void onFinalizeResponse() {
                submit.setEnabled(true);
            }
        });
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks. try-with-resources closes the stream
     * even when a read fails.
     */
    private static byte[] read(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
