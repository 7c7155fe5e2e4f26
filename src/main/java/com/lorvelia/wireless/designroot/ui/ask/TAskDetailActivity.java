package com.lorvelia.wireless.designroot.ui.ask;

import com.lorvelia.wireless.designroot.base.TBaseActivity;

/**
 * The question detail (issue 8). A placeholder until its issue brings the screen in: it opens empty, so the
 * screens that start it have a screen to start.
 */
public class TAskDetailActivity extends TBaseActivity {

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
