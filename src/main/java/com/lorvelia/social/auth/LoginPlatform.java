/*
 * login starts the platform's flow from an activity; the platform then receives either success
 * with the user's fields or failure with a code and message.
 */
package com.lorvelia.social.auth;

import android.app.Activity;

import com.lorvelia.social.LoginParams;

import java.util.Map;

/**
 * 一个登录平台（qq，sina，weixin，自有账号）
 */
public interface LoginPlatform {

    void login(Activity activity, LoginParams params);

    void onLoginSuccess(Map<String, String> userInfo);

    void onLoginFailure(int errorCode, String info);
}
