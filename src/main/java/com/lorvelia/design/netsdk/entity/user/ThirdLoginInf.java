/*
 * Login data returned after sign-up; both fields are public and mutable, and toString prints the
 * token too.
 */
package com.lorvelia.design.netsdk.entity.user;

/**
 * 注册（手机号或第三方账号）成功后返回的登录信息
 */
public class ThirdLoginInf {
    public String uid;
    public String to8to_token;

    @Override
    public String toString() {
        return "ThirdLoginInf{uid=" + uid + ", to8to_token=" + to8to_token + "}";
    }
}
