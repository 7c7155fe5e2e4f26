/*
 * Receives the session's current user, or null after logout, each time notifyListeners runs.
 */
package com.lorvelia.wireless.designroot.di;

import com.lorvelia.design.netsdk.entity.user.TUser;

/**
 * Told by UserSession.notifyListeners() when the user changes; null after a logout.
 */
public interface UserChangeListener {
    void onUserChanged(TUser user);
}
