package com.lorvelia.wireless.designroot.ui.designer;

import com.lorvelia.wireless.designroot.base.TBaseActivity;

/**
 * The designer's detail (issue 5). A placeholder until its issue brings the screen in: it opens empty, so the
 * screens that start it have a screen to start.
 */
public class TDesignerDetailActivity extends TBaseActivity {

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
