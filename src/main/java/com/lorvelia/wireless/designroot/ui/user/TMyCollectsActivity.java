package com.lorvelia.wireless.designroot.ui.user;

import com.lorvelia.wireless.designroot.base.TBaseActivity;

/**
 * A placeholder until its issue brings the screen in: it opens empty, so the screens that start
 * it have one.
 */
public class TMyCollectsActivity extends TBaseActivity {

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
