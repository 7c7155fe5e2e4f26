package com.lorvelia.wireless.designroot.ui.designer;

import com.lorvelia.wireless.designroot.base.TBaseActivity;

/**
 * The popular designers screen (issue 5). A placeholder until its issue brings the screen in: it opens empty, so the
 * screens that start it have a screen to start.
 */
public class TPopularDesignerActivity extends TBaseActivity {

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
