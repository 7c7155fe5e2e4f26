package com.lorvelia.wireless.designroot.ui.user;

import com.lorvelia.wireless.designroot.base.TBaseActivity;

/**
 * The user info screen. A placeholder until its issue brings the screen in: it opens empty, so
 * the designer's edit action has a screen to start.
 */
public class TUserInfoActivity extends TBaseActivity {

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
