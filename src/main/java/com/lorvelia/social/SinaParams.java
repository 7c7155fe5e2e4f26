/*
 * Sina Weibo login parameters: only an app key and a secret.
 */
package com.lorvelia.social;

public class SinaParams extends LoginParams {

    public SinaParams(String key, String secret) {
        super(key, secret);
    }
}
