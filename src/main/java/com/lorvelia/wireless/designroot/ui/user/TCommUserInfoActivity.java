/*
 * Loads a user by the "uid" string extra and fills the avatar, nickname and ID views when the
 * response arrives. The views are looked up in initView, so initData must run after it, because
 * the response callback writes to them.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.ServiceLocator;

/**
 * 业主的公开资料：extra "uid"（String）的用户的头像、昵称和 ID
 */
public class TCommUserInfoActivity extends TBaseActivity {

    private ImageView avatarView;
    private TextView nameText, infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_user_info);
    }

    @Override
    public void initView() {
        avatarView = findView(R.id.img_userhead);
        nameText = findView(R.id.txt_username);
        infoText = findView(R.id.txt_user_info);
    }

    @Override
    public void initData() {
        TUserApi.getUser(getIntent().getStringExtra("uid"), new TSimpleResponse<TUser>() {
            @Override
            public void onResponse(TBaseResult<TUser> result) {
                TUser user = result.getData();
                nameText.setText(user.getNick());
                // Shown as "ID" followed directly by the uid, so uid 42 gives "ID42".
                infoText.setText("ID" + user.getUid());
                // With no face picture the avatar keeps whatever the layout sets. Otherwise the
                // image loader draws the picture cropped to a circle.
                if (!TextUtils.isEmpty(user.getFacePic())) {
                    ServiceLocator.getInstance().getImageLoader().displayCircleImage(user.getFacePic(), avatarView);
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                // On error the fields stay as the layout left them, and only a toast appears.
                showToast(error.getErrorMsg());
            }
        });
    }
}
