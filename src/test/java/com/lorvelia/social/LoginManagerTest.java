/*
 * Tests social login through handlers from LoginHandlerFactory and through the LoginManager
 * registry, with StandInAccounts supplying the account each platform's login sees. With an account
 * set, the login succeeds; with none set, as after reset, it reports a cancel. Result records
 * whatever the listener receives. The tests then check the profile map, the stored token, and the
 * error codes for bad platform names.
 */
package com.lorvelia.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorvelia.social.auth.LoginListener;
import com.lorvelia.social.auth.LoginManager;
import com.lorvelia.stubsocial.StandInAccounts;
import com.lorvelia.wireless.designroot.ui.login.handler.LoginHandlerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /** Records what a login reports. */
    static class Result implements LoginListener {
        /**
         * Stays null unless onLoginSuccess ran, which the cancel test uses to show that no profile
         * arrived.
         */
        Map<String, String> info;
        /**
         * Holds the last failure code; a reused Result has it overwritten by each failing call.
         */
        int error;
        boolean cancelled;

        public void onLoginStart() {
        }

        public void onLoginSuccess(Map<String, String> userInfo) {
            info = userInfo;
        }

        public void onLoginFailure(int errorCode, String msg) {
            error = errorCode;
        }

        public void onLoginCancel() {
            cancelled = true;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // StandInAccounts is static, so it is cleared before and after each test to keep accounts
        // and tokens from leaking between tests.
        StandInAccounts.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandInAccounts.reset();
    }

    private Result login(int type) {
        Result r = new Result();
        // The tests use 0 for QQ, 1 for WeChat and 2 for Sina. Idling afterwards delivers
        // callbacks posted to the main looper.
        new LoginHandlerFactory(activity).create(type).login(r);
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    @Test
    public void qqLoginDeliversProfileAndStoresToken() {
        StandInAccounts.qq = new StandInAccounts.Account("QQ0001", "qq-user", "http://img/qq.png");
        Result r = login(0);
        assertEquals("QQ0001", r.info.get(SocialConstants.KEY_OPEN_ID));
        assertEquals(StandInAccounts.qq.token, r.info.get(SocialConstants.KEY_ACCESS_TOKEN));
        assertEquals("qq-user", r.info.get(SocialConstants.KEY_NICKNAME));
        assertEquals("http://img/qq.png", r.info.get(SocialConstants.KEY_AVATAR));
        // A successful login also stores a token under the direct app id, read back here through
        // TokenStore.
        assertNotNull(TokenStore.readToken(activity, SocialConstants.DIRECT_APP_ID));
    }

    @Test
    public void qqLoginCancelledByUser() {
        Result r = login(0);
        assertEquals(true, r.cancelled);
        assertNull(r.info);
        // A cancelled login stores no token.
        assertNull(TokenStore.readToken(activity, SocialConstants.DIRECT_APP_ID));
    }

    @Test
    public void sinaLoginDeliversProfileAndStoresToken() {
        StandInAccounts.weibo = new StandInAccounts.Account("2001", "weibo-user", "http://img/wb.png");
        Result r = login(2);
        assertEquals("2001", r.info.get(SocialConstants.KEY_OPEN_ID));
        assertEquals("weibo-user", r.info.get(SocialConstants.KEY_NICKNAME));
        assertEquals("http://img/wb.png", r.info.get(SocialConstants.KEY_AVATAR));
        // Sina's token is read through TokenUtil instead, and its uid equals the account's id.
        assertEquals("2001", TokenUtil.readToken(activity).getUid());
    }

    @Test
    public void wechatLoginCancelledByUser() {
        Result r = login(1);
        assertEquals(true, r.cancelled);
    }

    @Test
    public void registeringAPlatformAgainKeepsTheOthers() {
        // Each runnable registers under a different platform key, giving four entries. Running
        // them all a second time must still leave four after each call, so registering a key again
        // replaces its entry rather than adding one or clearing the others.
        LoginManager lm = new LoginManager();
        Runnable[] registers = {
                () -> lm.registerPlatform(SocialConstants.PLATFORM_QQ, "qq", null),
                () -> lm.registerQq(SocialConstants.PLATFORM_SINA, "sina", null, "http://r", "all"),
                () -> lm.registerSina(SocialConstants.PLATFORM_DESIGNROOT_WEIXIN, "wx", "secret"),
                () -> lm.registerWeixin(SocialConstants.PLATFORM_ACCOUNT, "app", null, null)};
        for (Runnable register : registers) {
            register.run();
        }
        for (Runnable register : registers) {
            register.run();
            assertEquals(4, lm.platforms.size());
        }
    }

    @Test
    public void unknownOrUnregisteredPlatformFails() {
        LoginManager lm = new LoginManager();
        Result r = new Result();
        // An empty name fails first, a known but unregistered platform next and an unknown name
        // last; none of them sets a current platform.
        lm.login("", activity, r);
        assertEquals(SocialConstants.ERROR_EMPTY_PLATFORM, r.error);
        lm.login(SocialConstants.PLATFORM_SINA, activity, r);
        assertEquals(SocialConstants.ERROR_SINA_NOT_REGISTERED, r.error);
        lm.login("facebook", activity, r);
        assertEquals(SocialConstants.ERROR_UNSUPPORTED_PLATFORM, r.error);
        assertNull(lm.currentPlatform);
    }
}
