/*
 * Maps an integer login type to a handler bound to the stored activity: 0 gives
 * DirectLoginHandler, 1 gives OsmdLoginHandler and 2 gives AuthLoginHandler.
 */
package com.lorvelia.wireless.designroot.ui.login.handler;

import android.app.Activity;

public class LoginHandlerFactory {

    private Activity activity;

    public LoginHandlerFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any other type falls through the switch and returns null, so callers must check the result
     * before calling login.
     */
    public LoginHandler create(int type) {
        LoginHandler loginHandler = null;
        switch (type) {
            case 0:
                loginHandler = new DirectLoginHandler(activity);
                break;
            case 1:
                loginHandler = new OsmdLoginHandler(activity);
                break;
            case 2:
                loginHandler = new AuthLoginHandler(activity);
                break;
        }

        return loginHandler;
    }
}
