/*
 * Web screen whose title extra is added before the parent's onCreate; callers must supply the url
 * extra.
 */
package com.lorvelia.wireless.designroot.base;

import android.os.Bundle;

import com.lorvelia.wireless.designroot.ui.web.TWebActivity;

/**
 * 我的交易（业主）：在网页里打开 extra "url" 的地址
 */
public class TBaseTransactionWebActivity extends TWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "我的交易");
        super.onCreate(savedInstanceState);
    }
}
