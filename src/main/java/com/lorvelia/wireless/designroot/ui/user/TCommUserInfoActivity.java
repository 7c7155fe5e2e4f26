package com.lorvelia.wireless.designroot.ui.user;

import com.lorvelia.wireless.designroot.base.TBaseActivity;

/**
 * The owner's profile (issue 10). A placeholder until its issue brings the screen in: it opens empty, so the
 * screens that start it have a screen to start.
 */
public class TCommUserInfoActivity extends TBaseActivity {

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
