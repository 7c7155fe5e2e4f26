/*
 * Runs the password login, owner registration, third-party login with phone binding, a failed
 * WeChat token exchange and the expired-session path against the test server. Each flow's writes
 * are checked in the server's store. Screens are built one at a time: an intent a screen starts is
 * taken from its shadow and passed to Robolectric.buildActivity, and a result is fed back with
 * receiveResult. The test itself drives the hand-off between TLoginActivity, RegisterActivity and
 * BindPhoneActivity. UserSession and StandInAccounts are singletons, so they are reset around
 * every test.
 */
package com.lorvelia.wireless.designroot.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.social.SocialConstants;
import com.lorvelia.stubserver.StubServer;
import com.lorvelia.stubsocial.StandInAccounts;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.ErrorCodes;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.index.HomeCaseFragment;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void setUp() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
        // read once when the class loads; this test's server has its own port
        SocialConstants.LOGIN_URL = rule.server.getApiUrl();
        // Logging out first makes every test start with no user in the session.
        UserSession.getInstance().logout();
        StandInAccounts.reset();
    }

    @After
    public void tearDown() {
        StandInAccounts.reset();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Clearing the toast record first means the wait can only end on a toast this action caused;
     * an older toast would otherwise pass at once.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        ServerRule.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String code(String mobile) {
        // The verification code is read from the server's captchas table, because the screen never
        // shows it.
        return rule.server.store.find("captchas", "mobile", mobile).get("code").getAsString();
    }

    @Test
    public void passwordLoginRefusesEmptyAndWrongThenLogsIn() {
        TLoginActivity login = Robolectric.buildActivity(TLoginActivity.class).setup().get();
        // The checks follow the order the screen applies them: empty phone, then empty password,
        // then a wrong password. Each gets its own toast, and none logs in.
        assertEquals("请输入手机号", toastAfter(() -> click(login, R.id.login_btn)));
        type(login, R.id.login_username, "13900000102");
        assertEquals("请输入密码", toastAfter(() -> click(login, R.id.login_btn)));
        type(login, R.id.login_password, "654321");
        assertEquals("用户名或密码错误", toastAfter(() -> click(login, R.id.login_btn)));
        assertFalse(UserSession.getInstance().isLoggedIn());

        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn);
        // A good login finishes the screen with RESULT_OK. It also fills UserSession with user
        // 102, that user's nick and the token the server stored for it.
        ServerRule.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("102", UserSession.getInstance().getUidString());
        assertEquals("设计师2", UserSession.getInstance().getUser().getNick());
        assertEquals(rule.server.store.find("users", "uid", "102").get("token").getAsString(),
                UserSession.getInstance().getToken());
    }

    @Test
    public void registersOwnerWithTheServersCodeThenLogsIn() {
        TLoginActivity login = Robolectric.buildActivity(TLoginActivity.class).setup().get();
        click(login, R.id.login_register_owner);
        // The register screen is started for a result, so its IntentForResult is kept to feed the
        // result back later.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        ViewPager pager = register.findViewById(R.id.viewpager);

        type(register, R.id.phone, "13712340000");
        click(register, R.id.phone_confirm);
        // The pager moves to page 1, the code page, once the server has taken the phone. It moves
        // to page 2, the password page, once the code is accepted.
        ServerRule.idleUntil(() -> pager.getCurrentItem() == 1);
        String code = code("13712340000");
        // The wrong code is whichever of "000000" and "111111" differs from the real one, so it is
        // wrong for any code the server issued.
        type(register, R.id.ed_yzm, code.equals("000000") ? "111111" : "000000");
        assertEquals("请输入正确的验证码!", toastAfter(() -> click(register, R.id.yzm_confirm)));
        type(register, R.id.ed_yzm, code);
        click(register, R.id.yzm_confirm);
        ServerRule.idleUntil(() -> pager.getCurrentItem() == 2);
        type(register, R.id.ed_password, "Abc123");
        click(register, R.id.password_confirm);
        ServerRule.idleUntil(register::isFinishing);

        JsonObject user = rule.server.store.find("users", "mobile", "13712340000");
        assertEquals(0, user.get("identity").getAsInt());
        // The password is stored as the MD5 of its lower-cased form: "Abc123" is saved as
        // MD5("abc123").
        assertEquals(ToolUtil.MD5("abc123"), user.get("password").getAsString());
        // the new number and password come back to the login screen, which logs in with them
        shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        ServerRule.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(user.get("uid").getAsString(), UserSession.getInstance().getUidString());
    }

    @Test
    public void thirdPartyLoginRegistersAndBindsPhone() {
        // These are the accounts the QQ and Weibo buttons read; the WeChat button reads the code
        // set below instead.
        StandInAccounts.qq = new StandInAccounts.Account("QQ0001", "qq-user", "http://img/qq.png");
        StandInAccounts.wechatCode = "wx-openid-1";
        StandInAccounts.weibo = new StandInAccounts.Account("2001", "weibo-user", "http://img/wb.png");
        int[] buttons = {R.id.login_qq, R.id.login_weixin, R.id.login_sina};
        // The expected nicks follow the order of buttons. The WeChat one does not come from any
        // StandInAccounts field.
        String[] nicks = {"qq-user", "微信用户", "weibo-user"};
        for (int i = 0; i < 3; i++) {
            // Each round logs out and builds a new login screen, so no round inherits the previous
            // round's session.
            UserSession.getInstance().logout();
            TLoginActivity login = Robolectric.buildActivity(TLoginActivity.class).setup().get();
            click(login, buttons[i]);
            // The third-party sign-in answers asynchronously, so the test waits until the register
            // screen has been requested. That request carries isfromthird.
            ServerRule.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
            assertTrue(started.intent.getBooleanExtra("isfromthird", false));

            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
            // Registering as owner logs the new user in and finishes the register screen. Once
            // given the result, the login screen finishes too.
            click(register, R.id.other_register_proprietor);
            ServerRule.idleUntil(register::isFinishing);
            assertEquals(nicks[i], UserSession.getInstance().getUser().getNick());
            shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
            assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
            ServerRule.idleUntil(login::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

            // The register screen also starts BindPhoneActivity for a result and passes the new
            // uid. Binding then attaches the number to that user.
            Intent bind = shadowOf(register).getNextStartedActivityForResult().intent;
            assertEquals(UserSession.getInstance().getUidString(), bind.getStringExtra("uid"));
            BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
            // Each round uses its own number, ending in the round index, so the captcha lookup
            // finds this round's code.
            String mobile = "1371234000" + i;
            type(bindPhone, R.id.bind_phone, mobile);
            click(bindPhone, R.id.bind_send);
            // The code is read only after the server has stored one for this number.
            ServerRule.idleUntil(() -> rule.server.store.find("captchas", "mobile", mobile) != null);
            type(bindPhone, R.id.bind_yzm, code(mobile));
            type(bindPhone, R.id.bind_password, "654321");
            click(bindPhone, R.id.bind_confirm);
            ServerRule.idleUntil(bindPhone::isFinishing);
            JsonObject user = rule.server.store.find("users", "mobile", mobile);
            assertEquals(UserSession.getInstance().getUidString(), user.get("uid").getAsString());
            assertEquals(ToolUtil.MD5("654321"), user.get("password").getAsString());
        }
        // the same account again is refused
        TLoginActivity login = Robolectric.buildActivity(TLoginActivity.class).setup().get();
        click(login, R.id.login_qq);
        ServerRule.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        // The QQ account created in round 0 is refused the second time with the server's message,
        // and the register screen stays open.
        assertEquals("注册失败:该账号已经注册过了", toastAfter(() -> click(again, R.id.other_register_designer)));
        assertFalse(again.isFinishing());
    }

    @Test
    public void wechatLoginWhoseTokenExchangeFailsShowsTheFailure() {
        StandInAccounts.wechatCode = "wx-expired-code"; // not a code the server issued
        TLoginActivity login = Robolectric.buildActivity(TLoginActivity.class).setup().get();
        // A code the server never issued makes the token exchange fail. The toast then carries the
        // exchange's error, which mentions access_token.
        assertTrue(toastAfter(() -> click(login, R.id.login_weixin)).contains("access_token"));
        rule.server.stop(); // no answer at all
        // With no answer at all, the screen shows its generic failure toast and starts no screen.
        assertEquals("没有获取到授权信息", toastAfter(() -> click(login, R.id.login_weixin)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void reloginCodeLogsOutAndReturnsToTheMainScreen() {
        // A saved user with the token "expired" makes the app start as logged in before the case
        // list is requested.
        UserSession.getInstance().setUser(new TUser());
        UserSession.getInstance().setToken("expired");
        UserSession.getInstance().saveUser();
        // the server answers that the session has expired
        rule.server.register("case", "list", req -> {
            throw new StubServer.ApiException(ErrorCodes.RELOGIN_ERROR_CODE_SECOND, "请重新登录");
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds HomeCaseFragment at once, so its case list request starts here and meets
        // the handler registered above.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeCaseFragment()).commitNow();
        ServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The relogin code brings up a dialog. Its positive button logs out, clears the token,
        // starts TMainActivity with relogin=true and finishes the host.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.idleUntil(host::isFinishing);

        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(UserSession.getInstance().getToken());
        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals("com.lorvelia.wireless.designroot.TMainActivity", main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("relogin", false));
        assertTrue(host.isFinishing());
    }
}
