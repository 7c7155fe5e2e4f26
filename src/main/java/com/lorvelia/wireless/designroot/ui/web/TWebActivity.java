/*
 * Shows one page in a WebView with JavaScript on, titled from the launching Intent. StartActivity
 * packs the two extras, and initData reads them back. initData loads the URL into the view that
 * initView created, so initView must have run first. Back and the action bar's up arrow both step
 * through the page's history before leaving the screen.
 */
package com.lorvelia.wireless.designroot.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;

/**
 * Shows a web page: the URL of extra "url", with extra "title" in the action bar.
 */
public class TWebActivity extends TBaseActivity {

    private WebView webView;

    public static void StartActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, TWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initView() {
        webView = findView(R.id.id_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initData() {
        actionBar.setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed so that up also walks the page history first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page's own history first.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
