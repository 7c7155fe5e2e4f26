/*
 * Logs in through the Weibo SDK and then loads the user's profile. login builds WeiboAuth and
 * SsoHandler from the registered params and registers the app with the Weibo client. It then
 * authorizes through the installed client if there is one, or through WeiboAuth if not, both with
 * a SinaLoginListener. On a valid token the listener saves it, records the uid as open id and
 * calls loadUserInfo. loadUserInfo requests the user through SinaApiClient and adds nickname and
 * avatar before reporting success. The userInfo map gathers the results of both steps.
 */
package com.lorvelia.social.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.lorvelia.social.LoginLogger;
import com.lorvelia.social.LoginParams;
import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.TokenUtil;
import com.lorvelia.social.sinaopenapi.SinaApiClient;
import com.lorvelia.social.sinaopenapi.model.SinaUser;

import java.util.HashMap;
import java.util.Map;

public class SinaLogin implements LoginPlatform {
    private WeiboAuth weiboAuth;
    /**
     * A new SsoHandler is created on every login call and replaces the previous one.
     */
    public SsoHandler ssoHandler;

    private LoginListener listener;
    /**
     * 用户信息
     */
    public Map<String,String> userInfo;
    public SinaLogin(LoginListener listener) {
        this.listener=listener;
        userInfo=new HashMap<String,String>();
    }
    @Override
    public void login(Activity activity,LoginParams config) {

        weiboAuth = new WeiboAuth(activity, config.getAppId(), config.redirectUrl, config.scope);
        ssoHandler=new SsoHandler(activity, weiboAuth);

        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, config.getAppId());
        // 将应用注册到微博客户端
        mWeiboShareAPI.registerApp();

        // 判断是否安装了微博客户端
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {

            weiboAuth.anthorize(new SinaLoginListener(activity));
        } else {

            // The client is installed, so authorization goes through SsoHandler.
            ssoHandler.authorize(new SinaLoginListener(activity));
        }

    }

    @Override
    public void onLoginSuccess(Map<String, String> userInfo) {
        // Neither forwarder checks the listener for null, so SinaLogin needs a non-null listener.
        listener.onLoginSuccess(userInfo);
    }

    @Override
    public void onLoginFailure(int errorCode, String info) {
        listener.onLoginFailure(errorCode,info);
    }

    public void loadUserInfo(Oauth2AccessToken accessToken){

        SinaApiClient api =new SinaApiClient(accessToken);
        // The uid must be a decimal number; otherwise Long.parseLong throws before any request is
        // sent.
        api.requestUser(Long.parseLong(accessToken.getUid()),new RequestListener() {
            @Override
            public void onComplete(String response) {
                // An empty response, a response SinaUser cannot parse and an SDK exception all
                // report the same ERROR_SINA_LOGIN and message.
                if (!TextUtils.isEmpty(response)) {
                    LoginLogger.debug("sina", response);
                    SinaUser user=SinaUser.parse(response);

                    if(user!=null){
                        userInfo.put(SocialConstants.KEY_NICKNAME, user.nickname);
                        userInfo.put(SocialConstants.KEY_AVATAR, user.avatarUrl);
                        onLoginSuccess(userInfo);
                    }else{
                        onLoginFailure(SocialConstants.ERROR_SINA_LOGIN,"没有获取到用户信息");
                    }
                }else{
                    onLoginFailure(SocialConstants.ERROR_SINA_LOGIN,"没有获取到用户信息");
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                onLoginFailure(SocialConstants.ERROR_SINA_LOGIN,"没有获取到用户信息");
            }
        });
    }

    class SinaLoginListener implements WeiboAuthListener{
        private Activity activity;

        SinaLoginListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // An invalid token or a null activity falls to the failure branch. If the Bundle
            // carries a "code", it is appended to the message, for example code "abc" gives
            // "失败\nObtained the code: abc".
            if (mAccessToken.isSessionValid()&&activity!=null) {
                // 保存Token
                TokenUtil.save(activity, mAccessToken);
                // The uid is stored as the open id before the profile request, so it is already in
                // the map that success later reports.
                userInfo.put(SocialConstants.KEY_OPEN_ID, ""+mAccessToken.getUid());
                loadUserInfo(mAccessToken);
            } else {
                String code = values.getString("code");
                String message = "失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                onLoginFailure(SocialConstants.ERROR_SINA_LOGIN,""+message);

            }
        }

        @Override
        public void onCancel() {
            // A cancel goes straight to the outer listener and skips onLoginFailure.
            if(SinaLogin.this.listener!=null){
                SinaLogin.this.listener.onLoginCancel();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            LoginLogger.debug("sina", e.getMessage());
            // A null exception message is turned into the text "null" by the string concatenation.
            onLoginFailure(SocialConstants.ERROR_SINA_LOGIN,""+e.getMessage());

        }
    }

}
