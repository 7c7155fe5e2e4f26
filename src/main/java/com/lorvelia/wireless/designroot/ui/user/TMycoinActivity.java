/*
 * Shows the cached coin count from the session at once, then fetches the user from the server. It
 * stores the result as the session user, notifies listeners and shows the fresh count.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;

/**
 * 我的金币：服务器上的金币数，每日签到可得
 */
public class TMycoinActivity extends TBaseActivity {

    private TextView coinText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoin);
    }

    @Override
    public void initView() {
        coinText = findView(R.id.txt_coin);
    }

    @Override
    public void initData() {
        // Concatenating with "" turns the int into text. A bare int passed to setText would be
        // looked up as a string resource.
        coinText.setText("" + UserSession.getInstance().getUser().getCoin());
        TUserApi.getUser(UserSession.getInstance().getUidString(), new TSimpleResponse<TUser>() {
            @Override
            public void onResponse(TBaseResult<TUser> result) {
                // Replacing the session user here updates every listener of the session, not just
                // this screen.
                UserSession.getInstance().setUser(result.getData());
                UserSession.getInstance().notifyListeners();
                coinText.setText("" + result.getData().getCoin());
            }
        });
    }
}
