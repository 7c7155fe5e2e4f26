package com.lorvelia.wireless.designroot.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.media.PicLauncherFactory;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 个人资料：extra "uid" 的用户；是自己时可改昵称和头像（从选图页选一张并裁剪）
 */
public class TUserInfoActivity extends TBaseActivity implements View.OnClickListener {

    private static final int REQUEST_PICK = 1;

    private ImageView avatarView;
    private EditText nickEdit;
    private TextView idText;
    private View saveButton;
    private boolean own;
    private String avatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void initView() {
        avatarView = findView(R.id.img_userhead);
        nickEdit = findView(R.id.edt_nick);
        idText = findView(R.id.txt_user_info);
        saveButton = findView(R.id.btn_save);
        avatarView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String uid = getIntent().getStringExtra("uid");
        own = uid != null && uid.equals(UserSession.getInstance().getUidString());
        nickEdit.setEnabled(own);
        saveButton.setVisibility(own ? View.VISIBLE : View.GONE);
        TUserApi.getUser(uid, new TSimpleResponse<TUser>() {
            @Override
            public void onResponse(TBaseResult<TUser> result) {
                TUser user = result.getData();
                nickEdit.setText(user.getNick());
                idText.setText("ID" + user.getUid());
                if (avatarPath == null && !TextUtils.isEmpty(user.getFacePic())) {
                    ServiceLocator.getInstance().getImageLoader().displayCircleImage(user.getFacePic(), avatarView);
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_userhead && own) {
            PicLauncherFactory.create().startPick(this, true);
        } else if (v.getId() == R.id.btn_save) {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null
                && !data.getStringArrayListExtra("pics").isEmpty()) {
            avatarPath = data.getStringArrayListExtra("pics").get(0);
            ServiceLocator.getInstance().getImageLoader().displayCircleImageWithType(avatarPath, avatarView,
                    TIImageLoader.LoadType.LOADING_LOCAL);
        }
    }

    private void save() {
        String nick = nickEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            showToast("昵称不能为空");
            return;
        }
        String avatar = "";
        if (avatarPath != null) {
            try (RandomAccessFile file = new RandomAccessFile(avatarPath, "r")) {
                byte[] bytes = new byte[(int) file.length()];
                file.readFully(bytes);
                avatar = Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (IOException e) {
                showToast(e.getMessage());
                return;
            }
        }
        saveButton.setEnabled(false);
        TUserApi.editUser(UserSession.getInstance().getUidString(), nick, avatar, new TSimpleResponse<TUser>() {
            @Override
            public void onResponse(TBaseResult<TUser> result) {
                UserSession.getInstance().setUser(result.getData());
                UserSession.getInstance().saveUser();
                UserSession.getInstance().notifyListeners();
                showToast("保存成功");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }

            @Override
            public void onFinalizeResponse() {
                saveButton.setEnabled(true);
            }
        });
    }
}
