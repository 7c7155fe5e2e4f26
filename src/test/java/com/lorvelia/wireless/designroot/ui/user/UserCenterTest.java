/*
 * Opens the main screen on its fifth tab and checks the user centre fragment for four cases:
 * logged out, an owner (uid 1), a designer (uid 101) and a user who signs in daily (uid 2). It
 * checks which rows show, which activity each click starts and with what extras, the message
 * badge, and the sign-in state. open sets the session user, builds TMainActivity and keeps the
 * visible fragment's view in center. shown and clickGet then read from that view and from the
 * activity's started intents.
 */
package com.lorvelia.wireless.designroot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.TMainActivity;
import com.lorvelia.wireless.designroot.base.TBaseOrderProjectWebActivity;
import com.lorvelia.wireless.designroot.base.TBaseTransactionWebActivity;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;
import com.lorvelia.wireless.designroot.ui.login.TLoginActivity;
import com.lorvelia.wireless.designroot.ui.user.compact.TCompactActivity;
import com.lorvelia.wireless.designroot.ui.web.TWebActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user centre tab of the main screen: rows per identity, where they lead, counts, daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Rule public ServerRule server = new ServerRule();

    @After
    public void logout() {
        // Clears the singleton session so one test's user never reaches the next. signsInOnceADay
        // also calls this directly before reopening.
        UserSession.getInstance().logout();
    }

    /**
     * main and center are set by open and read by the helpers; they belong to the current test's
     * screen only.
     */
    private FragmentActivity main;
    private View center;

    /** Opens the main screen on the user centre tab, with the user loaded when logged in. */
    private void open(String uid) {
        if (uid != null) {
            // Only the uid is given. The rest of the profile, such as the nick, has to come from
            // the server.
            UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":" + uid + "}", TUser.class));
        }
        main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.id_main_tab)).getChildAt(4)).getChildAt(0).performClick();
        ServerRule.idleUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserCenterFragment && f.isVisible()) {
                    center = f.getView();
                }
            }
            // A null nick means the profile has not been reloaded yet. For a logged-out open, the
            // fragment's view is enough.
            return center != null && (uid == null || UserSession.getInstance().getUser().getNick() != null);
        });
    }

    private int shown(int id) {
        return center.findViewById(id).getVisibility();
    }

    /** Clicks a view and answers what it started. */
    private Intent clickGet(int id) {
        center.findViewById(id).performClick();
        // Returns and consumes the next started intent, so each call sees only what its own click
        // started. It is null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedOutRowsAskForTheLogin() {
        open(null);
        assertEquals("点击登录", ((TextView) center.findViewById(R.id.txt_loginordetail)).getText().toString());
        assertEquals(View.GONE, shown(R.id.myorders));
        assertEquals(View.GONE, shown(R.id.tuiv_usercenterbasefragment_transaction));
        // Logged out, the coin row leads to the login screen, while the settings row opens its own
        // screen.
        assertEquals(TLoginActivity.class.getName(), clickGet(R.id.mycoin).getComponent().getClassName());
        assertEquals(TSettingActivity.class.getName(), clickGet(R.id.setting).getComponent().getClassName());
    }

    @Test
    public void ownerRowsAndMessageCountClearedWhenOpened() {
        open("1");
        assertEquals(View.VISIBLE, shown(R.id.tuiv_usercenterbasefragment_transaction));
        assertEquals(View.GONE, shown(R.id.myorders));
        assertEquals(View.GONE, shown(R.id.myorder_account));
        assertEquals(TBaseTransactionWebActivity.class.getName(),
                clickGet(R.id.tuiv_usercenterbasefragment_transaction).getComponent().getClassName());
        Intent profile = clickGet(R.id.txt_loginordetail);
        assertEquals(TUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The owner's profile is opened with the uid as a string extra.
        assertEquals("1", profile.getStringExtra("uid"));
        Intent send = clickGet(R.id.layout_send);
        assertEquals(TWebActivity.class.getName(), send.getComponent().getClassName());
        // The send row opens a web page whose URL ends with the owner's uid.
        assertTrue(send.getStringExtra("url").endsWith("appZb?uid=1"));
        assertEquals(TMycoinActivity.class.getName(), clickGet(R.id.mycoin).getComponent().getClassName());

        // user 1 has a new message and a new comment on the server
        assertEquals("2", ((TextView) center.findViewById(R.id.txt_msg_number)).getText().toString());
        Intent messages = clickGet(R.id.imgMessage);
        assertEquals(TMyMessageActivity.class.getName(), messages.getComponent().getClassName());
        Robolectric.buildActivity(TMyMessageActivity.class, messages).setup();
        // Once the messages screen has been opened, the fragment hides its badge without being
        // reopened.
        assertEquals(View.GONE, shown(R.id.txt_msg_number));
    }

    @Test
    public void designerRows() {
        open("101");
        for (int id : new int[]{R.id.myorders, R.id.myorder_account, R.id.tuiv_usercenterbase_fragment_orderProject,
                R.id.mycompact, R.id.myappointcomment}) {
            assertEquals(View.VISIBLE, shown(id));
        }
        assertEquals(View.GONE, shown(R.id.tuiv_usercenterbasefragment_transaction));
        Intent page = clickGet(R.id.txt_loginordetail);
        assertEquals(TDesignerDetailActivity.class.getName(), page.getComponent().getClassName());
        // fromown is set so the designer detail screen knows it shows the designer's own page.
        assertTrue(page.getBooleanExtra("fromown", false));
        assertEquals(TBaseOrderProjectWebActivity.class.getName(),
                clickGet(R.id.tuiv_usercenterbase_fragment_orderProject).getComponent().getClassName());
        assertEquals(TMyOrderAccountActivity.class.getName(), clickGet(R.id.myorder_account).getComponent().getClassName());
        assertEquals(TCompactActivity.class.getName(), clickGet(R.id.mycompact).getComponent().getClassName());
        // This local shadows the field center for the rest of the method. shown still reads the
        // field, so the later visibility checks use the fragment view.
        Intent center = clickGet(R.id.ordercenter_layout);
        // The order lobby URL carries the uid and a session token parameter.
        assertTrue(center.getStringExtra("url").contains("module=orderLobby&action=index&uid=101&to8to_token="));
        // the session token goes only over https
        assertTrue(center.getStringExtra("url").startsWith("https://"));

        // after the logout the designer's rows go
        UserSession.getInstance().logout();
        // The test notifies the session listeners itself after the logout, then expects the
        // fragment to have hidden the designer rows.
        UserSession.getInstance().notifyListeners();
        assertEquals(View.GONE, shown(R.id.mycompact));
        assertEquals(View.GONE, shown(R.id.myorders));
    }

    @Test
    public void signsInOnceADay() {
        open("2");
        assertEquals("签到", ((TextView) center.findViewById(R.id.txt_sign)).getText().toString());
        center.findViewById(R.id.sign_layout).performClick();
        // Waits for the toast that answers the sign-in request.
        ServerRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("恭喜获得10金币", ShadowToast.getTextOfLatestToast());
        // The server store holds the user's coin total after the award.
        assertEquals(50, server.server.store.find("users", "uid", "2").get("coin").getAsInt());
        assertEquals("已签到", ((TextView) center.findViewById(R.id.txt_sign)).getText().toString());
        // Once signed, the row stops taking clicks.
        assertFalse(center.findViewById(R.id.sign_layout).isClickable());
        // the next start reads the sign state from the server
        logout();
        // A fresh open for the same uid must show the signed state as loaded from the server.
        open("2");
        assertEquals("已签到", ((TextView) center.findViewById(R.id.txt_sign)).getText().toString());
    }
}
