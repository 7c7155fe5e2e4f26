/*
 * Contract for the login handlers: login starts a platform login that reports to the listener, and
 * onActivityResult takes the host activity's result afterwards.
 */
package com.lorvelia.wireless.designroot.ui.login.handler;

import android.content.Intent;

import com.lorvelia.social.auth.LoginListener;

public interface LoginHandler {

    void login(LoginListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
