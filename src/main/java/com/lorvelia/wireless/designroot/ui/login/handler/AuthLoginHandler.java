/*
 * Runs a social login for the platform under SocialConstants.PLATFORM_AUTH. login first writes the
 * redirect URL and app key into shared SocialConstants fields, then registers that platform on a
 * fresh LoginManager, starts the login and keeps the manager's current platform. onActivityResult
 * later passes the activity result to that platform's SSO handler when it is a SinaLogin, so a
 * result is only handled after login has run.
 */
package com.lorvelia.wireless.designroot.ui.login.handler;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.auth.LoginListener;
import com.lorvelia.social.auth.LoginManager;
import com.lorvelia.social.auth.LoginPlatform;
import com.lorvelia.social.auth.SinaLogin;

public class AuthLoginHandler implements LoginHandler {

    private Activity activity;

    /**
     * Set by login and null until then, which makes onActivityResult do nothing.
     */
    private LoginPlatform loginPlatform;

    AuthLoginHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login(LoginListener listener) {
        LoginManager lm = new LoginManager();
        // These are static fields, so every later reader of SocialConstants sees the values. They
        // are written before registration reads them on the next line.
        SocialConstants.AUTH_REDIRECT_URL = "www.sample-site.example";
        SocialConstants.AUTH_APP_KEY = "YOUR_APP_KEY";
        lm.registerQq(SocialConstants.PLATFORM_AUTH, SocialConstants.AUTH_APP_KEY, null, SocialConstants.AUTH_REDIRECT_URL, SocialConstants.AUTH_SCOPE);

        lm.login(SocialConstants.PLATFORM_AUTH, activity, listener);
        loginPlatform = lm.currentPlatform;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginPlatform != null && loginPlatform instanceof SinaLogin) {
            final SinaLogin login = (SinaLogin) loginPlatform;
            // A null result intent skips the callback.
            if (login != null && login.ssoHandler != null && data != null) {
                login.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
}
