/*
 * Shows the about screen. onCreate fills the version label from this package's own version name,
 * and initView makes this activity the click listener for the four social and phone rows. onClick
 * then acts per row. The WeChat row copies an account name to the clipboard and shows a toast. The
 * Weibo and QQ Zone rows open TWebActivity with the page address in the "url" extra. The phone row
 * asks for confirmation before dialing.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.ui.web.TWebActivity;
import com.lorvelia.wireless.designroot.utils.TDialogUtil;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;
import com.lorvelia.wireless.designroot.view.TUserinfoItemView;

/**
 * 关于Activity
 */
public class TAboutActivity extends TBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Looks up this app's own package. If the lookup throws NameNotFoundException, the
        // exception is only printed, and the version label keeps whatever text the layout gave it.
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            TextView versionText = findViewById(R.id.txt_version);
            versionText.setText("设计本V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.noticeqqzone).setOnClickListener(this);
        findViewById(R.id.noticeweibo).setOnClickListener(this);
        findViewById(R.id.noticeweixin).setOnClickListener(this);
        // The call row is a TUserinfoItemView, so the same view also gets the hotline text shown
        // beside its arrow.
        findViewById(R.id.call).setOnClickListener(this);
        ((TUserinfoItemView) findViewById(R.id.call)).setLeftOfArrowTextViewText("4000-123-456");
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Built on every click, but only the two web rows start it. The other cases leave it
        // unused.
        Intent intent = new Intent(this, TWebActivity.class);
        switch (v.getId()) {
            case R.id.noticeweixin:
                ToastUtils.show(this, "微信号已复制成功，请在微信搜索并关注设计本");
                // Uses the legacy text ClipboardManager, which takes plain text through setText. It
                // copies the account name that the toast asks the user to search for.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText("设计本");
                break;
            case R.id.noticeweibo:
                intent.putExtra("url", "http://weibo.example/official");
                startActivity(intent);
                break;
            case R.id.noticeqqzone:
                intent.putExtra("url", "http://qzone.example/10000001");
                startActivity(intent);
                break;
            case R.id.call:
                // The dialog's confirm listener passes the hotline digits, without the dashes
                // shown in the text, to ToolUtil.call. Cancelling does nothing here.
                new TDialogUtil(this).showTipDialog("客服热线", "拨打 4000-123-456", "取消", "拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolUtil.call(TAboutActivity.this, "4000123456");
                    }
                });
                break;
            default:
                break;
        }
    }

}
