package com.lorvelia.wireless.designroot.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;

/**
 * 设置：关于设计本，已登录时可退出登录
 */
public class TSettingActivity extends TBaseActivity implements View.OnClickListener {

    private View logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        findViewById(R.id.setting_about).setOnClickListener(this);
        logoutButton = findView(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        logoutButton.setVisibility(UserSession.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_about) {
            startActivity(new Intent(this, TAboutActivity.class));
        } else if (v.getId() == R.id.btn_logout) {
            UserSession.getInstance().logout();
            UserSession.getInstance().notifyListeners();
            finish();
        }
    }
}
