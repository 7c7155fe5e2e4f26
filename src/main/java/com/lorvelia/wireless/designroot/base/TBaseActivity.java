/*
 * Shared screen base: onCreate fills the public fields, and the overridden setContentView(int)
 * then runs initView and initData, so a subclass must call super.onCreate first and set up
 * anything those methods read before it calls setContentView.
 */
package com.lorvelia.wireless.designroot.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.wireless.designroot.application.TApplication;
import com.lorvelia.wireless.designroot.data.DataConfig;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.utils.ToastUtils;

/**
 * Base of the app's screens. It hands subclasses the action bar, the app, networking and
 * analytics, and calls initView() then initData() once the subclass has set its content view.
 */
public abstract class TBaseActivity extends AppCompatActivity {

    public ActionBar actionBar;
    public Context context;
    public TApplication application;
    public TNetSdk netSdk;
    public DataConfig analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are ready only after this point; initView and initData can use them because
        // setContentView comes later in the subclass's onCreate.
        super.onCreate(savedInstanceState);
        context = this;
        // Null when the theme has no action bar.
        actionBar = getSupportActionBar();
        application = (TApplication) getApplication();
        netSdk = TNetSdk.getInstance();
        analytics = ServiceLocator.getInstance().getDataConfig();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this layout-id overload triggers the init calls; setContentView(View) does not.
        super.setContentView(layoutResID);
        initView();
        initData();
    }

    /** The action bar's up arrow closes the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public abstract void initView();

    public abstract void initData();

    /**
     * The cast is unchecked: a wrong T shows up as a ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showToast(int resId) {
        // Resolves the string resource, then shows it through ToastUtils.
        showToast(getString(resId));
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    /** Screens that can meet an expired login override this to send the user to log in again. */
    public void toRelogin(String errorMsg) {
    }
}
