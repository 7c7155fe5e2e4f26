/*
 * QQ login parameters; the constructor fills all four fields, redirect address and scope included.
 */
package com.lorvelia.social;

/**
 * Callers pass the redirect address and the scope in the last two places.
 */
public class QqParams extends LoginParams {

    public QqParams(String key, String secret, String redirectUrl, String scope) {
        super(key, secret);
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
