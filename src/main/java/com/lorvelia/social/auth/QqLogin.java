/*
 * Logs in through the QQ SDK in two steps: authorization, then a profile request. login creates a
 * Tencent instance, logs out any still-valid session and starts SDK login with a QqLoginListener.
 * Its handleUserInfo override stores openid, expiry and token in userInfo, saves the token and
 * calls fetchUserInfo. fetchUserInfo adds nickname and avatar and then reports success. Both steps
 * share userInfo, tencent and currentActivity, so fetchUserInfo only works after login has set
 * them.
 */
package com.lorvelia.social.auth;

import android.app.Activity;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lorvelia.social.LoginParams;
import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.TokenStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLogin implements LoginPlatform {
    /**
     * 登录的回调
     */
    LoginListener listener;
    /**
     * sdk参数
     */
    private LoginParams config;
    /**
     * 调用QQ的类
     */
    Tencent tencent;
    /**
     * 活动的对象
     */
    private Activity currentActivity;
    /**
     * 用户信息
     */
    public Map<String, String> userInfo;

    public QqLogin(LoginListener listener) {
        this.listener = listener;
        // The map is made once per instance, so a second login on the same object overwrites keys
        // in the same map.
        userInfo=new HashMap<String,String>();
    }

    @Override
    public void login(Activity activity, LoginParams config) {
        this.config = config;
        this.currentActivity = activity;

        QqLoginListener uiListener = null;//qq登录的回调
        // Any exception from createInstance is reported to the listener as a cancel, not as a
        // failure.
        try {
            tencent = Tencent.createInstance(this.config.getAppId(), currentActivity);//创建tencent
        } catch (Exception e) {
            e.printStackTrace();
            if (currentActivity != null && listener != null) {
                //登录被取消，回调用登录被取消
                listener.onLoginCancel();
            }
            return;
        }
        /**
         * 解析QQ授权通过后的回调数据
         */
        uiListener = new QqLoginListener(currentActivity) {
            // Takes the token fields from the authorization reply. A missing field throws
            // JSONException, which is reported as a cancel.
            protected void handleUserInfo(JSONObject response) {
                try {
                    if (activity == null)
                        return;
                    String openId = response.getString("openid");
                    userInfo.put(SocialConstants.KEY_OPEN_ID, openId);
                    userInfo.put(SocialConstants.KEY_EXPIRES_IN, response.getString("expires_in"));
                    String token = response.getString("access_token");
                    userInfo.put(SocialConstants.KEY_ACCESS_TOKEN, token);

                    // The token is saved before the profile request, so it stays stored even if
                    // fetchUserInfo later fails.
                    TokenStore.save(activity, tencent.getQQToken());
                    fetchUserInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (activity != null && listener != null) {
                        listener.onLoginCancel();
                    }
                }
            }
        };
        // A null Tencent is also reported as a cancel.
        if (tencent == null) {
            if (currentActivity != null && listener != null) {
                listener.onLoginCancel();
            }
            return;
        }
        // A valid session is logged out first, so the user always goes through authorization
        // again.
        if (tencent.isSessionValid()) {
            tencent.logout(currentActivity);
        }
        // SDK login starts only if the session is invalid after the logout; otherwise no callback
        // fires at all.
        if (currentActivity != null && !tencent.isSessionValid()) {
            tencent.login(currentActivity, "all", uiListener);
        }

    }

    @Override
    public void onLoginSuccess(Map<String, String> userInfo) {
        if (listener != null) {
            listener.onLoginSuccess(userInfo);
        }

    }

    @Override
    public void onLoginFailure(int errorCode, String info) {
        if (listener != null) {
            listener.onLoginFailure(errorCode, info);
        }
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        // Builds the request from tencent's QQ token, which handleUserInfo has just saved.
        UserInfo info = new UserInfo(currentActivity, tencent.getQQToken());
        info.getUserInfo(new IUiListener() {
            public void onComplete(Object o) {
                JSONObject response = (JSONObject) o;
                if (currentActivity == null)
                    return;
                try {
                    userInfo.put(SocialConstants.KEY_NICKNAME, response.getString("nickname"));
                    // figureurl_2 from the profile reply is stored as the avatar URL.
                    userInfo.put(SocialConstants.KEY_AVATAR, response.getString("figureurl_2"));

                    onLoginSuccess(userInfo);
                } catch (JSONException e) {
                    if (currentActivity != null) {
                        // A profile reply without nickname or figureurl_2 is reported as
                        // ERROR_QQ_LOGIN.
                        onLoginFailure(SocialConstants.ERROR_QQ_LOGIN, e.getMessage().toString());
                    }
                    return;
                }

            }

            public void onError(UiError e) {
                if (currentActivity != null) {
                    // The string concatenation makes sure a String is passed even when
                    // errorMessage is null.
                    onLoginFailure(SocialConstants.ERROR_QQ_LOGIN, "" + e.errorMessage);
                }
            }

            public void onCancel() {
                if (currentActivity != null && listener != null) {
                    listener.onLoginCancel();
                }
            }
        });
    }

    /**
     * Base callback for the authorization step. Each method does nothing when activity is null,
     * and subclasses override handleUserInfo to use the reply.
     */
    class QqLoginListener implements IUiListener {
        public Activity activity;

        QqLoginListener(Activity activity) {
            this.activity = activity;
        }

        public void onComplete(Object obj) {
            if (activity == null)
                return;
            handleUserInfo((JSONObject) obj);

        }

        protected void handleUserInfo(JSONObject response) {
        }

        public void onError(UiError e) {
            if (activity == null) return;
            // An authorization error passes on the SDK's own error code and message, not
            // ERROR_QQ_LOGIN.
            onLoginFailure(e.errorCode, e.errorMessage);
        }

        public void onCancel() {
            if (activity == null) return;
            if (listener != null) {
                // SDK resources are released only when a listener is present to be told of the
                // cancel.
                tencent.releaseResource();
                listener.onLoginCancel();
            }
        }
    }
}
