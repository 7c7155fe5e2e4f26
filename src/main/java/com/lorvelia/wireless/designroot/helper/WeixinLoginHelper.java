/*
 * Subclass that adds no behaviour: it forwards the listener to WechatLoginHandler, which runs the
 * whole login.
 */
package com.lorvelia.wireless.designroot.helper;

import com.lorvelia.social.auth.LoginListener;
import com.lorvelia.social.wechat.WechatLoginHandler;

/**
 * 设计本的微信登录：与 WechatLoginHandler 同一流程
 */
public class WeixinLoginHelper extends WechatLoginHandler {

    public WeixinLoginHelper(LoginListener listener) {
        super(listener);
    }
}
