/*
 * Callbacks that a login reports to: start, success with the user's fields, failure with a code,
 * or cancel.
 */
package com.lorvelia.social.auth;

import java.util.Map;

/**
 * 登录结果回调
 */
public interface LoginListener {

    void onLoginStart();

    void onLoginSuccess(Map<String, String> userInfo);

    void onLoginFailure(int errorCode, String info);

    void onLoginCancel();
}
