/*
 * Drives login, registration, question, order, contract, sign-in and image-group calls against the
 * ServerRule server. It checks the answers both through the listeners and against the server's
 * store. Result here waits for a response or an error, not for the finalize callback, and Login
 * records what a LoginManager or login handler reports. Several tests read state straight from
 * rule.server.store, such as the stored token or the issued captcha, so expectations follow
 * whatever the server generated. The captcha test runs strictly in sequence: send, wrong verify,
 * refused register, right verify, register, resend.
 */
package com.lorvelia.design.netsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.ask.TAskItem;
import com.lorvelia.design.netsdk.entity.order.TOrderList;
import com.lorvelia.design.netsdk.entity.order.TOrders;
import com.lorvelia.design.netsdk.entity.user.TCompact;
import com.lorvelia.design.netsdk.entity.user.TImageGroup;
import com.lorvelia.design.netsdk.entity.user.TSignedResult;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.design.netsdk.entity.user.ThirdLoginInf;
import com.lorvelia.testing.ServerRule;

import android.app.Activity;

import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.WeixinParams;
import com.lorvelia.social.auth.LoginListener;
import com.lorvelia.social.auth.LoginManager;
import com.lorvelia.stubsocial.StandInAccounts;
import com.lorvelia.wireless.designroot.ui.login.handler.LoginHandlerFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Keeps the one answer (or error) a request delivers. */
    static class Result<T> extends TSimpleResponse<T> {
        TBaseResult<T> response;
        TErrorEntity error;

        @Override
        public void onResponse(TBaseResult<T> response) {
            this.response = response;
        }

        @Override
        public void onErrorResponse(TErrorEntity error) {
            this.error = error;
        }

        Result<T> await() {
            ServerRule.idleUntil(() -> response != null || error != null);
            return this;
        }
    }

    @Before
    public void setUp() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
    }

    /** Records what a login reports. */
    static class Login implements LoginListener {
        Map<String, String> info;
        String failure;

        public void onLoginStart() {
        }

        public void onLoginSuccess(Map<String, String> userInfo) {
            info = userInfo;
        }

        public void onLoginFailure(int errorCode, String msg) {
            failure = errorCode + ":" + msg;
        }

        public void onLoginCancel() {
            failure = "cancel";
        }

        Login await() {
            ServerRule.idleUntil(() -> info != null || failure != null);
            return this;
        }
    }

    private Login accountLogin(String username, String password) {
        // The address is read once when SocialConstants loads; this test's server has its own port.
        SocialConstants.LOGIN_URL = rule.server.getApiUrl();
        // The account platform is registered through registerWeixin, which is why its entry in
        // platforms is cast to WeixinParams below.
        LoginManager lm = new LoginManager();
        lm.registerWeixin(SocialConstants.PLATFORM_ACCOUNT, "app", "secret", "");
        WeixinParams params = (WeixinParams) lm.platforms.get(SocialConstants.PLATFORM_ACCOUNT);
        params.username = username;
        params.password = password;
        Login login = new Login();
        // login needs an Activity, so Robolectric builds one and runs it through setup first.
        lm.login(SocialConstants.PLATFORM_ACCOUNT, Robolectric.buildActivity(Activity.class).setup().get(), login);
        return login.await();
    }

    @Test
    public void logsInWithTheStoredPasswordHashOnly() {
        Map<String, String> info = accountLogin("13900000102", "123456").info;
        assertEquals("102", info.get(SocialConstants.KEY_UID));
        assertEquals("1", info.get(SocialConstants.KEY_IDENTITY));
        // The token must be the one the server stored for uid 102, not just any non-empty string.
        assertEquals(rule.server.store.find("users", "uid", "102").get("token").getAsString(), info.get(SocialConstants.KEY_TOKEN));
        Login wrong = accountLogin("13900000102", "654321");
        assertNull(wrong.info);
        // A wrong password gives no info and a failure whose code part is 2.
        assertTrue(wrong.failure.startsWith("2:"));
    }

    @Test
    public void wechatSignInThenThirdPartyRegistration() {
        // StandInAccounts keeps static fields, so it is reset before the code is set and again at
        // the end, keeping other tests from seeing it.
        StandInAccounts.reset();
        StandInAccounts.wechatCode = "wx-openid-1";
        Login wechat = new Login();
        // The handler that the factory creates for type 1 performs the login and reports to the
        // same Login listener.
        new LoginHandlerFactory(Robolectric.buildActivity(Activity.class).setup().get()).create(1).login(wechat);
        Map<String, String> info = wechat.await().info;
        assertEquals("wx-union-1", info.get(SocialConstants.KEY_UNION_ID));

        // The registration map is built from the login result, so openid, nickname and unionid
        // match what the sign-in returned.
        Map<String, String> map = new HashMap<>();
        map.put("indentity", "0");
        map.put("openid", info.get(SocialConstants.KEY_OPEN_ID));
        map.put("username", info.get(SocialConstants.KEY_NICK_NAME));
        map.put("unionid", info.get(SocialConstants.KEY_UNION_ID));
        map.put("action", "weixin");
        Result<ThirdLoginInf> first = new Result<>();
        TLoginAPI.thirdRegister(map, first);
        // The uid from the answer finds the new user in the store, where the nick is then checked.
        JsonObject user = rule.server.store.find("users", "uid", first.await().response.getData().uid);
        assertEquals("微信用户", user.get("nick").getAsString());
        Result<ThirdLoginInf> again = new Result<>();
        // The same map a second time is refused, since that account now exists.
        TLoginAPI.thirdRegister(map, again);
        assertEquals("该账号已经注册过了", again.await().error.getErrorMsg());
        StandInAccounts.reset();
    }

    @Test
    public void registersWithTheServersCodeOnly() {
        Map<String, String> map = new HashMap<>();
        map.put("indentity", "0");
        map.put("mobile", "13712345678");
        assertNull(sendCode(map).error);
        // The issued code is read straight from the server's store.
        String code = rule.server.store.find("captchas", "mobile", "13712345678").get("code").getAsString();

        // Picks a code that surely differs from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        map.put("captcha", code.equals("000000") ? "111111" : "000000");
        Result<String> wrong = new Result<>();
        TLoginAPI.yzyzm(map, wrong);
        assertEquals("验证码错误", wrong.await().error.getErrorMsg());
        map.put("password", "e14fcd72fc01736928c70c08a0328de5");
        Result<ThirdLoginInf> refused = new Result<>();
        // Even with a password set, register is refused while the map still holds the wrong
        // captcha.
        TLoginAPI.register(map, refused);
        assertNotNull(refused.await().error);

        map.put("captcha", code);
        Result<String> right = new Result<>();
        TLoginAPI.yzyzm(map, right);
        assertNull(right.await().error);
        Result<ThirdLoginInf> registered = new Result<>();
        TLoginAPI.register(map, registered);
        ThirdLoginInf inf = registered.await().response.getData();
        JsonObject user = rule.server.store.find("users", "mobile", "13712345678");
        assertEquals(user.get("uid").getAsString(), inf.uid);
        // The answer's uid and token must match the row the server stored for this mobile number.
        assertEquals(user.get("token").getAsString(), inf.to8to_token);
        // the number is taken now
        assertEquals("该手机号已经注册过了", sendCode(map).error.getErrorMsg());
    }

    private Result<String> sendCode(Map<String, String> map) {
        Result<String> sent = new Result<>();
        TLoginAPI.sendyzm(map, sent);
        return sent.await();
    }

    @Test
    public void listsQuestionsPerTypeInPages() {
        for (int i = 0; i < 30; i++) {
            JsonObject ask = new JsonObject();
            ask.addProperty("uid", 5);
            ask.addProperty("title", "q" + i);
            rule.server.store.insert("asks", ask);
        }
        // With ids 1 to 38, newest first, page 1 holds 30 rows and page 2 the last 8, down to id
        // 1; so eight questions existed before the loop.
        assertEquals(Arrays.asList(38, 37), ids(askPage("new", 1)).subList(0, 2));
        List<TAskItem> second = askPage("new", 2);
        assertEquals(8, second.size());
        assertEquals(1, second.get(7).getId());
        // answered questions, latest answer first, with their answer counts
        List<TAskItem> active = askPage("active", 1);
        // Five of the eight earlier questions have answers; the fourth listed, id 1, has two.
        assertEquals(Arrays.asList(3, 6, 4, 1, 2), ids(active));
        assertEquals(2, active.get(3).getComments());
        List<TAskItem> wait = askPage("wait", 2);
        // Unanswered questions are the 30 inserted ones plus ids 5, 7 and 8, 33 in all, so page 2
        // holds the last three.
        assertEquals(3, wait.size());
        assertEquals(Arrays.asList(8, 7, 5), ids(wait));
    }

    @SuppressWarnings("unchecked")
    private List<TAskItem> askPage(String type, int page) {
        // getAskList gets a raw Result, so getData returns an untyped value that is cast to the
        // list on return.
        Result result = new Result();
        TAskAPI.getAskList(type, page, result);
        return (List<TAskItem>) result.await().response.getData();
    }

    private static List<Integer> ids(List<TAskItem> items) {
        Integer[] ids = new Integer[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getId();
        }
        return Arrays.asList(ids);
    }

    @Test
    public void listsOrdersByStateAndExpiresLateOnes() {
        TOrders wait = orders("wait");
        assertEquals(2, wait.getList().size());
        for (TOrderList order : wait.getList()) {
            assertEquals(0, order.getStatus());
            assertTrue(order.getTimer() > 0);
        }
        TOrders all = orders("all");
        assertEquals(5, all.getList().size());
        assertEquals(4, all.getList().get(3).getStatus());
        assertEquals("已失效", all.getList().get(3).getState());
        assertEquals(1, orders("ing").getList().size());

        Result<List<TCompact>> pending = new Result<>();
        // The two calls differ only in their second and third arguments and return different
        // contract sets for uid 101.
        TCompactApi.getCompactList(1, 0, 1, "101", pending);
        assertEquals(2, pending.await().response.getData().size());
        Result<List<TCompact>> signedOfStatus2 = new Result<>();
        TCompactApi.getCompactList(1, 2, 0, "101", signedOfStatus2);
        assertEquals("HT20260003", signedOfStatus2.await().response.getData().get(0).getCode());
    }

    private TOrders orders(String state) {
        Result<TOrders> result = new Result<>();
        TOrderAPI.getOrderList(state, "101", 1, result);
        return result.await().response.getData();
    }

    @Test
    public void signsInOnceADay() {
        Result<TSignedResult> first = new Result<>();
        TUserApi.sign("3", first);
        // The first sign-in of the day earns 10 coins; a second one the same day ends in an error.
        assertEquals(10, Integer.parseInt(first.await().response.getData().getTodayCoin()));
        Result<TSignedResult> again = new Result<>();
        TUserApi.sign("3", again);
        assertNotNull(again.await().error);
        Result<TUser> user = new Result<>();
        TUserApi.getUser("3", user);
        assertEquals(1, user.await().response.getData().getIsSign());
        // The user had 60 coins before, so after the sign-in reward the total is 70.
        assertEquals(60 + 10, user.response.getData().getCoin());
    }

    @Test
    public void keepsOneLocalCopyOfEachImageGroup() {
        Result<List<TImageGroup>> groups = new Result<>();
        TUserApi.getUserImageGroup("1", 1, groups);
        List<TImageGroup> loaded = groups.await().response.getData();
        // The same list is saved twice for uid 1; the count below is taken after both saves.
        TUserApi.saveImageGroup2db(loaded, "1");
        TUserApi.saveImageGroup2db(loaded, "1");
        List<TImageGroup> local = TUserApi.findAllImageGroup("1");
        assertEquals(2, local.size());
        assertEquals("客厅灵感", local.get(0).getName());
        // deletAllImageGroup clears the rows kept for uid 1, so the next find returns an empty
        // list.
        TUserApi.deletAllImageGroup("1");
        assertTrue(TUserApi.findAllImageGroup("1").isEmpty());
    }
}
