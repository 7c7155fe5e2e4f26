package com.lorvelia.wireless.designroot.ui.login;

import com.lorvelia.wireless.designroot.base.TBaseActivity;

/**
 * The login screen. A placeholder until its issue brings the screen in: it opens empty, so
 * UserSession.requireLogin has a screen to start.
 */
public class TLoginActivity extends TBaseActivity {

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
