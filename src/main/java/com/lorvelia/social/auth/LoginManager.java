/*
 * Keeps login settings per platform key and sends each login request to the matching handler. The
 * register methods store a LoginParams under a key; a later call for the same key replaces the
 * earlier one. login checks its arguments, builds a handler through createPlatform and passes it
 * the activity plus the params stored under that key. A key must therefore be registered before
 * login is called for it; otherwise the listener gets a not-registered error and nothing starts.
 * The handler created last is kept in currentPlatform.
 */
package com.lorvelia.social.auth;

import android.app.Activity;

import com.lorvelia.social.LoginLogger;
import com.lorvelia.social.LoginParams;
import com.lorvelia.social.PlatformParams;
import com.lorvelia.social.QqParams;
import com.lorvelia.social.SinaParams;
import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.WeixinParams;
import com.lorvelia.social.wechat.WechatLoginHandler;
import com.lorvelia.wireless.designroot.helper.WeixinLoginHelper;

import java.util.HashMap;

/**
 * 登录管理器
 *
 */
public class LoginManager {
    /**
     * 记录当前使用登录对象
     */
    public LoginPlatform currentPlatform;
    /**
     * 服务名称
     */
    public String serviceName = "LoginService";  //服务名称

    /**
     * Maps a platform key to its settings. The concrete type depends on which register method was
     * used, and each key holds at most one entry.
     */
    public HashMap<String,LoginParams> platforms;
    public LoginManager() {
        platforms =new HashMap<String, LoginParams>();
    }

    /**
     * 某个平台登录
     * @param loginServicePlatform ，必选，登录类型如qq，sina等
     * @param activity，必选，当前登录的面页
     * @param listener ，可为空，登录成功后的回调
     *               loginServicePlatform必须填写,qq，sina，weixin
     */
    public void login(final String loginServicePlatform, final Activity activity, final LoginListener listener) {
       // checkArguments has already told the listener and the log why, so login just stops.
       if(!checkArguments(loginServicePlatform,activity,listener)){
           return;
       }
        // currentPlatform is assigned before the null check, so a failed creation leaves it null
        // rather than keeping the previous handler.
        currentPlatform = createPlatform(loginServicePlatform, listener);
        if (currentPlatform == null) return;

        // createPlatform only returns a handler when this key is registered, so the lookup here
        // finds an entry.
        currentPlatform.login(activity,platforms.get(loginServicePlatform));

    }

    /**
     * 第三方授权登录平台注册
     */
    public void registerPlatform(String mPlatform, String paramKey, String paramSecrect) {
        // The newest registration for a key always wins.
        if (platforms.containsKey(mPlatform)) {
            platforms.remove(mPlatform);
        }
        // PlatformParams takes the secret first and the key second. QqParams and SinaParams take
        // the key first.
        PlatformParams param = new PlatformParams(paramSecrect, paramKey);
        platforms.put(mPlatform, param);
    }
    /**
     * 注册第三方QQ平台登录
     */
    public void registerQq(final String mPlatform, final String paramKey, final String paramSecrect, String redirectUrl, String scope) {
        if (platforms.containsKey(mPlatform)) {
            platforms.remove(mPlatform);
        }
        QqParams param = new QqParams(paramKey,paramSecrect,redirectUrl,scope);
        platforms.put(mPlatform, param);

    }
    /**
     * 注册第三方新浪微博登录
     * @param mPlatform
     *            ，第三方平台，
     * @param paramKey
     *            ，APPID,
     * @param paramSecrect
     *            ，密钥,
     */
    public void registerSina(final String mPlatform, final String paramKey, final String paramSecrect) {
        if (platforms.containsKey(mPlatform)) {
            platforms.remove(mPlatform);
        }
        SinaParams param = new SinaParams(paramKey,paramSecrect);
        platforms.put(mPlatform, param);
    }


    /**
     * 注册第三方微信登录
     * @param mPlatform
     *            ，第三方平台，
     * @param paramKey
     *            ，APPID,
     * @param paramSecrect
     *            ，密钥,
     */
    public void registerWeixin(String mPlatform, String paramKey, String paramSecrect, String scope) {
        if (platforms.containsKey(mPlatform)) {
            platforms.remove(mPlatform);
        }
        // WeixinParams also takes the secret before the key, followed by the scope.
        WeixinParams param = new WeixinParams(paramSecrect,paramKey,scope);
        platforms.put(mPlatform, param);
    }
    /**
     * 根据登录的平台创建对应的LoginService
     */
    protected LoginPlatform createPlatform(String loginServicePlatform, LoginListener listener) {
        // Every failure branch returns null after reporting to the listener, if there is one, and
        // writing to LoginLogger.
        LoginPlatform servicePlatform = null;
        // loginServicePlatform is non-null when reached from login, because checkArguments rejects
        // null first.
        if (loginServicePlatform.equals(SocialConstants.PLATFORM_QQ)) {
            if (!platforms.containsKey(loginServicePlatform)) {
                if (listener != null) {
                    listener.onLoginFailure(SocialConstants.ERROR_QQ_NOT_REGISTERED, "请使用supportPlatform()注册qq登录");
                }
                LoginLogger.error(serviceName, "请使用supportPlatform()注册qq登录");
                return servicePlatform;
            }
            servicePlatform = new QqLogin(listener);
        } else if (loginServicePlatform.equals(SocialConstants.PLATFORM_SINA)) {
            if (!platforms.containsKey(loginServicePlatform)) {
                if (listener != null) {
                    listener.onLoginFailure(SocialConstants.ERROR_SINA_NOT_REGISTERED, "请使用supportPlatform()注册sina登录");
                }
                LoginLogger.error(serviceName, "请使用supportPlatform()注册sina登录");
                return servicePlatform;
            }
            servicePlatform = new SinaLogin(listener);
        } else if (loginServicePlatform.equals(SocialConstants.PLATFORM_WEIXIN)) {
            if (!platforms.containsKey(loginServicePlatform)) {
                if (listener != null) {
                    listener.onLoginFailure(SocialConstants.ERROR_WEIXIN_NOT_REGISTERED, "请使用supportPlatform()注册weixin登录");
                }
                LoginLogger.error(serviceName, "请使用supportPlatform()注册weixin登录");
                return servicePlatform;
            }
            servicePlatform = new WechatLoginHandler(listener);
        }else if(loginServicePlatform.equals(SocialConstants.PLATFORM_DESIGNROOT_WEIXIN)){
        	if (!platforms.containsKey(loginServicePlatform)) {
                if (listener != null) {
                    listener.onLoginFailure(SocialConstants.ERROR_WEIXIN_NOT_REGISTERED, "请使用supportPlatform()注册weixin登录");
                }
                LoginLogger.error(serviceName, "请使用supportPlatform()注册weixin登录");
                return servicePlatform;
            }
        	servicePlatform = new WeixinLoginHelper(listener);
        }
        else if(loginServicePlatform.equals(SocialConstants.PLATFORM_ACCOUNT)){
            if (!platforms.containsKey(loginServicePlatform)) {
                if (listener != null) {
                    listener.onLoginFailure(SocialConstants.ERROR_ACCOUNT_NOT_REGISTERED, "请使用supportPlatform()注册weixin登录");
                }
                LoginLogger.error(serviceName, "请使用supportPlatform()注册weixin登录");
                return servicePlatform;
            }
            // PasswordLogin casts the stored params to WeixinParams, so the entry under
            // PLATFORM_ACCOUNT must be of that type.
            servicePlatform = new PasswordLogin(listener);
        }
        else {
            // Any key outside the five known constants ends here with ERROR_UNSUPPORTED_PLATFORM.
            if (listener != null) {
                listener.onLoginFailure(SocialConstants.ERROR_UNSUPPORTED_PLATFORM, loginServicePlatform + "平台暂不支持");
            }
            LoginLogger.error(serviceName, loginServicePlatform + "平台暂不支持");
            return servicePlatform;
        }

        return servicePlatform;
    }
    /**
     * Checks in order: null or empty platform first, then null activity. The listener itself may
     * be null and is then skipped.
     */
    protected boolean checkArguments(String servicePlatform,
                                         Activity activity, LoginListener listener) {
        if ((servicePlatform == null) || "".equals(servicePlatform)) {
            if (listener != null) {
                listener.onLoginFailure(SocialConstants.ERROR_EMPTY_PLATFORM, "loginServicePlatform参数必须填写");
            }
            LoginLogger.error(serviceName, "loginServicePlatform参数必须填写");
            return false;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onLoginFailure(SocialConstants.ERROR_NULL_ACTIVITY, "Activity不能为空");
            }
            LoginLogger.error(serviceName, "Activity不能为空");
            return false;
        }
        return true;
    }

}
