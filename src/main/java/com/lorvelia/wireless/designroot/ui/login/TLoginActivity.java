/*
 * Logs a user in along two paths that share one callback. An own-account login fills a
 * LoginManager platform with the phone number and password. On success it stores the token,
 * fetches the user, saves it and ends with RESULT_OK. A third-party login through a LoginHandler
 * sends the user to RegisterActivity with the platform's profile. loginType tells onLoginSuccess
 * which path is running. Registration results come back through onActivityResult, which either
 * finishes with RESULT_OK or logs in with the registered number.
 */
package com.lorvelia.wireless.designroot.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.WeixinParams;
import com.lorvelia.social.auth.LoginListener;
import com.lorvelia.social.auth.LoginManager;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.AppInitializer;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.login.handler.LoginHandler;
import com.lorvelia.wireless.designroot.ui.login.handler.LoginHandlerFactory;

import java.util.Map;

/**
 * 登录：自有账号（手机号和密码），或 QQ、微信、新浪微博登录后去注册；成功后以 RESULT_OK 返回。
 */
public class TLoginActivity extends TBaseActivity implements View.OnClickListener, LoginListener {

    private static final int REQUEST_REGISTER = 10;
    /** 第三方注册的登录方式，下标是 LoginHandlerFactory 的类型 */
    private static final String[] LOGIN_TYPES = {"qq", "weixin", "sina"};

    private EditText userName;
    private EditText passWord;
    private ProgressDialog progressDialog;
    private LoginHandler loginHandler;
    /** 当前第三方登录的类型，-1 为自有账号 */
    private int loginType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        actionBar.setTitle("登录");
        userName = findView(R.id.login_username);
        passWord = findView(R.id.login_password);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在登录...");
        // One listener serves all six buttons, and onClick dispatches them by id.
        for (int id : new int[]{R.id.login_btn, R.id.login_register_owner, R.id.login_register_designer,
                R.id.login_qq, R.id.login_weixin, R.id.login_sina}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                accountLogin();
                break;
            case R.id.login_register_owner:
                // The "register" extra is "0" for the owner button and "1" for the designer
                // button; both come back under REQUEST_REGISTER.
                startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("register", "0"), REQUEST_REGISTER);
                break;
            case R.id.login_register_designer:
                startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("register", "1"), REQUEST_REGISTER);
                break;
            case R.id.login_qq:
                // The index passed here is the handler type and also picks the name from
                // LOGIN_TYPES: 0 qq, 1 weixin, 2 sina.
                thirdLogin(0);
                break;
            case R.id.login_weixin:
                thirdLogin(1);
                break;
            case R.id.login_sina:
                thirdLogin(2);
                break;
        }
    }

    private void accountLogin() {
        String name = userName.getText().toString().trim();
        String pwd = passWord.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
        } else {
            // Resetting loginType to -1 makes onLoginSuccess take the account branch, even after
            // an earlier third-party attempt set it.
            loginType = -1;
            LoginManager lm = new LoginManager();
            // The account platform is registered through registerWeixin, so its parameters are
            // WeixinParams, which carry the username and password.
            lm.registerWeixin(SocialConstants.PLATFORM_ACCOUNT, SocialConstants.APP_KEY, null, null);
            WeixinParams params = (WeixinParams) lm.platforms.get(SocialConstants.PLATFORM_ACCOUNT);
            params.username = name;
            // registration stores the hash of the lower-case password
            params.password = pwd.toLowerCase();
            lm.login(SocialConstants.PLATFORM_ACCOUNT, this, this);
        }
    }

    private void thirdLogin(int type) {
        loginType = type;
        // The handler is kept in a field so that onActivityResult can forward results to it.
        loginHandler = new LoginHandlerFactory(this).create(type);
        loginHandler.login(this);
    }

    @Override
    public void onLoginStart() {
        // For an account login, the dialog stays up until getUser's response arrives, or until the
        // login fails.
        progressDialog.show();
    }

    @Override
    public void onLoginSuccess(Map<String, String> userInfo) {
        // A negative type means the own-account login: its token is stored before the user fetch.
        if (loginType < 0) {
            UserSession.getInstance().setToken(userInfo.get(SocialConstants.KEY_TOKEN));
            getUser(userInfo.get(SocialConstants.KEY_UID));
            return;
        }
        // A third-party success doesn't log in yet; the platform's openid, nickname, avatar and
        // unionid go to RegisterActivity, together with the platform name.
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("isfromthird", true);
        intent.putExtra("logintpye", LOGIN_TYPES[loginType]);
        intent.putExtra("openid", userInfo.get(SocialConstants.KEY_OPEN_ID));
        intent.putExtra("nick", userInfo.get(SocialConstants.KEY_NICKNAME));
        intent.putExtra("headurl", userInfo.get(SocialConstants.KEY_AVATAR));
        intent.putExtra("unionid", userInfo.get(SocialConstants.KEY_UNION_ID));
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    @Override
    public void onLoginFailure(int errorCode, String info) {
        progressDialog.dismiss();
        showToast(info);
    }

    @Override
    public void onLoginCancel() {
        showToast("已取消登录");
    }

    private void getUser(String uid) {
        TUserApi.getUser(uid, new TSimpleResponse<TUser>() {
            @Override
            public void onResponse(TBaseResult<TUser> response) {
                progressDialog.dismiss();
                // The user is set first, so listeners and the save both see it. The push alias is
                // set before the screen reports RESULT_OK and closes.
                UserSession.getInstance().setUser(response.getData());
                UserSession.getInstance().notifyListeners();
                UserSession.getInstance().saveUser();
                new AppInitializer(getApplication()).setPushAlias();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                progressDialog.dismiss();
                showToast(error.getErrorMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the current third-party handler first, because its login flow can
        // also report through this activity.
        if (loginHandler != null) {
            loginHandler.onActivityResult(requestCode, resultCode, data);
        }
        // Only results from RegisterActivity are handled past this point.
        if (requestCode != REQUEST_REGISTER) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // a third-party account was registered and its user logged in
            setResult(RESULT_OK);
            finish();
        } else if (data != null && data.getStringExtra("userName") != null) {
            // a mobile number was registered: log in with it
            userName.setText(data.getStringExtra("userName"));
            passWord.setText(data.getStringExtra("passWord"));
            accountLogin();
        }
    }
}
