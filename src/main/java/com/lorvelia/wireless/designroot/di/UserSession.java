/*
 * Holds the single session: the constructor loads the saved user JSON through Gson along with the
 * token, the setters change memory, saveUser and setToken write the settings, and requireLogin
 * opens TLoginActivity when no user is present. setUser and logout notify no one; callers run
 * notifyListeners themselves.
 */
package com.lorvelia.wireless.designroot.di;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.wireless.designroot.ui.login.TLoginActivity;
import com.lorvelia.wireless.designroot.utils.TSPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user and the login token. Both are saved in the settings, so a session outlives
 * a restart of the app; listeners hear of each change through notifyListeners().
 */
public class UserSession {

    private static final String KEY_USER = "session_user";
    private static final String KEY_TOKEN = "to8to_token";

    private static UserSession instance;

    private final List<UserChangeListener> listeners = new ArrayList<>();
    private TUser user;
    private String token;

    /**
     * A null saved user string leaves user null, so isLoggedIn is false on a first start.
     */
    UserSession() {
        String json = TSPUtil.getString(KEY_USER);
        user = json == null ? null : new Gson().fromJson(json, TUser.class);
        token = TSPUtil.getString(KEY_TOKEN);
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public TUser getUser() {
        return user;
    }

    public void setUser(TUser user) {
        // Changes memory only: call saveUser to keep the user and notifyListeners to announce it.
        this.user = user;
    }

    /** Saves the current user, so that the next start finds it. */
    public void saveUser() {
        TSPUtil.putString(KEY_USER, user == null ? null : new Gson().toJson(user));
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        // Unlike setUser, this writes the token to the settings at once.
        TSPUtil.putString(KEY_TOKEN, token);
    }

    public boolean isLoggedIn() {
        // Login state depends on the user alone; a saved token without a user still counts as
        // logged out.
        return user != null;
    }

    /** The user's uid as text, or null without a user. */
    public String getUidString() {
        return user == null ? null : String.valueOf(user.getUid());
    }

    /** The user's identity as text ("1" a designer), or null without a user. */
    public String getIdentity() {
        return user == null ? null : String.valueOf(user.getIdentity());
    }

    /** Forgets the user and the token, here and in the settings. */
    public void logout() {
        user = null;
        // saveUser runs after user is nulled, so it writes null over the saved user.
        saveUser();
        setToken(null);
    }

    public void addUserChangeListener(UserChangeListener listener) {
        // A listener already in the list, by equals, is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUserChangeListener(UserChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        // Iterates a copy so that a listener may remove itself while it is being called.
        for (UserChangeListener listener : new ArrayList<>(listeners)) {
            listener.onUserChanged(user);
        }
    }

    /**
     * True when a user is logged in. Otherwise opens the login screen for a result that comes
     * back to the fragment's onActivityResult with this request code, and answers false.
     */
    public boolean requireLogin(Fragment fragment, int requestCode) {
        if (isLoggedIn()) {
            return true;
        }
        // The login screen is started for its result; this call does not wait, and the original
        // action is not retried here.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), TLoginActivity.class), requestCode);
        return false;
    }

    /** As requireLogin(Fragment, int), with the result going to the activity. */
    public boolean requireLogin(Activity activity, int requestCode) {
        if (isLoggedIn()) {
            return true;
        }
        activity.startActivityForResult(new Intent(activity, TLoginActivity.class), requestCode);
        return false;
    }
}
