/*
 * Opens a web screen titled for the designer's projects; StartActivity passes the URL as the extra
 * "url".
 */
package com.lorvelia.wireless.designroot.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvelia.wireless.designroot.ui.web.TWebActivity;

/**
 * 我的项目（设计师）：在网页里打开给定的地址
 */
public class TBaseOrderProjectWebActivity extends TWebActivity {

    public static void StartActivity(Context context, String url) {
        Intent intent = new Intent(context, TBaseOrderProjectWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title extra goes into the intent before super.onCreate, so it is present when the
        // parent's setup runs.
        getIntent().putExtra("title", "我的项目");
        super.onCreate(savedInstanceState);
    }
}
