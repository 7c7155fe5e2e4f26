/*
 * Carries login parameters plus a username and password; the constructor passes key before secret
 * to LoginParams.
 */
package com.lorvelia.social;

/**
 * 微信登录参数；自有账号登录也用它带用户名和密码
 */
public class WeixinParams extends LoginParams {

    public String username;
    public String password;

    public WeixinParams(String secret, String key, String scope) {
        super(key, secret);
        this.scope = scope;
    }
}
