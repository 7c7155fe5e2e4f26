/*
 * Handles login with the app's own account by passing the credentials to AccountLoginTask and
 * relaying its result. The object gives itself to the task as the callback, so the task's success
 * or failure reaches onLoginSuccess or onLoginFailure here and is passed on unchanged to the
 * LoginListener.
 */
package com.lorvelia.social.auth;

import android.app.Activity;

import com.lorvelia.social.LoginParams;
import com.lorvelia.social.WeixinParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 自有账号登陆设置登录
 *
 */
public class PasswordLogin implements LoginPlatform {
    private LoginListener listener;
    Map<String,String> userInfo;
    public PasswordLogin(LoginListener listener){
        this.listener=listener;
        userInfo=new HashMap<String,String>();
    }
    @Override
    public void login(Activity activity, LoginParams config) {
        // The listener is called without a null check, so a PasswordLogin needs a non-null
        // listener.
        listener.onLoginStart();
        // config must be a WeixinParams, or the cast throws before any request starts.
        WeixinParams paramsModel = (WeixinParams) config;
        new AccountLoginTask().execute(paramsModel.username, paramsModel.password, paramsModel.getAppId(),this);
     }

    @Override
    public void onLoginSuccess(Map<String, String> userInfo) {
        listener.onLoginSuccess(userInfo);
    }

    @Override
    public void onLoginFailure(int errorCode, String info) {
        listener.onLoginFailure(errorCode,info);
    }
}
