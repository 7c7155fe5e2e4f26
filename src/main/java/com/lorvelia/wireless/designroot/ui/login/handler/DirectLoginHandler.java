/*
 * Starts a login for SocialConstants.PLATFORM_DIRECT on a fresh LoginManager registered with the
 * direct app id. No platform is kept, so the LoginListener alone receives the outcome.
 */
package com.lorvelia.wireless.designroot.ui.login.handler;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.auth.LoginListener;
import com.lorvelia.social.auth.LoginManager;

public class DirectLoginHandler implements LoginHandler {

    private Activity activity;

    DirectLoginHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login(LoginListener listener) {
        LoginManager lm = new LoginManager();
        lm.registerPlatform(SocialConstants.PLATFORM_DIRECT, SocialConstants.DIRECT_APP_ID, null);
        lm.login(SocialConstants.PLATFORM_DIRECT, activity, listener);
    }

    /**
     * Activity results are not forwarded anywhere for this platform.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
