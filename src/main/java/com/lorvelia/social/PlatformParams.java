/*
 * The first argument is stored as the secret and the second as the app id.
 */
package com.lorvelia.social;

public class PlatformParams extends LoginParams {

    public PlatformParams(String secret, String key) {
        super(key, secret);
    }
}
