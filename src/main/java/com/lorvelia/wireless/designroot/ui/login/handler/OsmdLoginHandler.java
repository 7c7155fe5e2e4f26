/*
 * Starts a login for SocialConstants.PLATFORM_OSMD by registering the app id and secret on a fresh
 * LoginManager, and keeps the manager's current platform as a WeixinLoginHelper. onActivityResult
 * only logs. A nested, process-wide CallbackRegistry singleton holds ResultCallback listeners,
 * which receive a string map when notifyCallbacks is called. The shown code adds and notifies
 * callbacks but never removes them.
 */
package com.lorvelia.wireless.designroot.ui.login.handler;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.auth.LoginListener;
import com.lorvelia.social.auth.LoginManager;
import com.lorvelia.wireless.designroot.helper.WeixinLoginHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OsmdLoginHandler implements LoginHandler {

    /**
     * The activity this handler was created for.
     */
    private Activity activity;

    private WeixinLoginHelper loginSession;

    OsmdLoginHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login(LoginListener listener) {
        LoginManager lm = new LoginManager();
        lm.registerSina(SocialConstants.PLATFORM_OSMD, SocialConstants.OSMD_APP_ID, SocialConstants.OSMD_APP_SECRET);
        lm.login(SocialConstants.PLATFORM_OSMD, activity, listener);
        // The cast throws ClassCastException if currentPlatform is a non-null object of another
        // type.
        loginSession = (WeixinLoginHelper) lm.currentPlatform;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("osmd","onActivityResult");
    }

    public interface ResultCallback {
        void onResult(Map<String, String> result);
    }

    /**
     * An eager singleton created when the class loads. Its list keeps every added callback,
     * duplicates included, for the life of the process.
     */
    public static class CallbackRegistry {
        private static CallbackRegistry instance = new CallbackRegistry();
        private List<ResultCallback> callbacks;

        private CallbackRegistry() {
            this.callbacks = new ArrayList<>();
        }

        public static CallbackRegistry getInstance() {
            return instance;
        }

        public void addCallback(ResultCallback callback) {
            this.callbacks.add(callback);
        }

        /**
         * Returns the live list, not a copy, so changes made by callers affect later
         * notifications.
         */
        public List<ResultCallback> getCallbacks() {
            return this.callbacks;
        }

        /**
         * Calls the callbacks in the order they were added. Adding a callback from inside onResult
         * changes the ArrayList during the loop and throws ConcurrentModificationException.
         */
        public void notifyCallbacks(Map<String, String> result) {
            for (ResultCallback callback : callbacks) {
                callback.onResult(result);
            }
        }
    }

}
