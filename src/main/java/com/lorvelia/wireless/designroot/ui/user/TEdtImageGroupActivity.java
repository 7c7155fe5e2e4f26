/*
 * Edits one image group passed as the serializable "imgroup" extra. Save sends the trimmed new
 * name and delete sends the group id. Each server success updates the local copy and then calls
 * changed, which broadcasts "deleteImg", sets RESULT_OK and finishes. Errors from either call only
 * show a toast through Response.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.user.TImageGroup;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;

import java.util.Collections;

/**
 * 编辑图集（extra "imgroup"）：改名或删除。成功后改本地数据库，并发 "deleteImg" 广播让图集列表重读。
 */
public class TEdtImageGroupActivity extends TBaseActivity implements View.OnClickListener {

    private TImageGroup imageGroup;
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, so the group is ready when initData fills the name field.
        imageGroup = (TImageGroup) getIntent().getSerializableExtra("imgroup");
        setTitle(R.string.imgroup_edit_title);
        setContentView(R.layout.activity_edt_image_group);
    }

    @Override
    public void initView() {
        nameEdit = findView(R.id.edit_group_name);
        findView(R.id.btn_group_save).setOnClickListener(this);
        findView(R.id.btn_group_delete).setOnClickListener(this);
    }

    @Override
    public void initData() {
        nameEdit.setText(imageGroup.getName());
        // Puts the cursor after the existing name.
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so the current session user is used.
        final String uid = UserSession.getInstance().getUidString();
        if (v.getId() == R.id.btn_group_save) {
            String name = nameEdit.getText().toString().trim();
            if (name.isEmpty()) {
                showToast("请输入图集名称");
                return;
            }
            TUserApi.renameImageGroup(uid, imageGroup.getGroupId(), name, new Response<TImageGroup>() {
                @Override
                public void onResponse(TBaseResult<TImageGroup> result) {
                    // The group the server returns, wrapped in a one-item list, is written to the
                    // local database for this uid before the screen closes.
                    TUserApi.saveImageGroup2db(Collections.singletonList(result.getData()), uid);
                    changed();
                }
            });
        } else {
            // Any click other than save lands here. Only the save and delete buttons are wired to
            // this listener.
            TUserApi.deleteImageGroup(uid, imageGroup.getGroupId(), new Response<String>() {
                @Override
                public void onResponse(TBaseResult<String> result) {
                    TUserApi.deleteImageGroup(uid, imageGroup.getGroupId());
                    changed();
                }
            });
        }
    }

    private void changed() {
        // The same action is sent after a rename, so screens that reload on it also reload after
        // either change.
        sendBroadcast(new Intent("deleteImg"));
        setResult(RESULT_OK);
        finish();
    }

    private abstract class Response<T> extends TSimpleResponse<T> {
        @Override
        public void onErrorResponse(TErrorEntity error) {
            showToast(error.getErrorMsg());
        }
    }
}
