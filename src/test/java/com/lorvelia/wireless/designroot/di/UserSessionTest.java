/*
 * Checks that a UserSession saved with a user and token is seen by a new UserSession, that logout
 * clears it for later instances, and that requireLogin starts the login screen for result only
 * while no user is set.
 */
package com.lorvelia.wireless.designroot.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.wireless.designroot.ui.login.TLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void sessionOutlivesRestartUntilLogout() {
        UserSession session = new UserSession();
        session.setUser(new Gson().fromJson("{\"uid\":7,\"identity\":1,\"nick\":\"Li\"}", TUser.class));
        session.setToken("tok");
        // saveUser comes after both setters, so what a later instance reads includes the token as
        // well as the user.
        session.saveUser();

        UserSession restarted = new UserSession();
        assertTrue(restarted.isLoggedIn());
        // The uid 7 and identity 1 from the JSON come back as the strings "7" and "1".
        assertEquals("7", restarted.getUidString());
        assertEquals("1", restarted.getIdentity());
        assertEquals("Li", restarted.getUser().getNick());
        assertEquals("tok", restarted.getToken());

        // Logout on one instance must clear what a new instance reads, so the next session has no
        // uid or token.
        restarted.logout();
        UserSession again = new UserSession();
        assertFalse(again.isLoggedIn());
        assertNull(again.getUidString());
        assertNull(again.getToken());
    }

    @Test
    public void requireLoginOpensLoginScreenOnlyWithoutUser() {
        // A real started activity is needed so that its shadow records what is started for result.
        Activity activity = Robolectric.buildActivity(TLoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        UserSession session = new UserSession();

        // With no user, requireLogin returns false and starts TLoginActivity with the caller's
        // request code 5.
        assertFalse(session.requireLogin(activity, 5));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(TLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5, started.requestCode);

        // Any non-null user counts, even an empty TUser: requireLogin then returns true and starts
        // nothing.
        session.setUser(new TUser());
        assertTrue(session.requireLogin(activity, 5));
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
