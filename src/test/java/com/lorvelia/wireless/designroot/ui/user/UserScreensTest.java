/*
 * Covers the screens reached from the user centre. These are editing one's own profile, replying
 * to a comment from the messages list, rebinding a message row, logging out in the settings, and
 * copying the account on the about screen. Each test logs in by parsing a TUser from JSON into the
 * session singleton and drives the activity under Robolectric. It then checks both the views and
 * the records ServerRule's server keeps in its store. The temporary folder supplies the picked
 * avatar file.
 */
package com.lorvelia.wireless.designroot.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.entity.user.TMyComment;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.MyCommentAdapter;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.di.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    @Rule public ServerRule server = new ServerRule();
    /**
     * Holds the picture file written by the profile test; JUnit deletes it after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private static void login(String json) {
        // Only the fields in the JSON are set; Gson leaves the rest of the user at defaults.
        UserSession.getInstance().setUser(new Gson().fromJson(json, TUser.class));
    }

    @Test
    public void editsTheOwnNickAndAvatar() throws Exception {
        login("{\"uid\":1,\"nick\":\"业主1\"}");
        TUserInfoActivity info = Robolectric.buildActivity(TUserInfoActivity.class,
                new Intent().putExtra("uid", "1")).setup().get();
        EditText nick = info.findViewById(R.id.edt_nick);
        // The nick field fills once the profile arrives from the server.
        ServerRule.idleUntil(() -> nick.getText().length() > 0);

        info.findViewById(R.id.img_userhead).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // Tapping the avatar opens a picker for a result, with shouldCatting set.
        assertTrue(pick.getBooleanExtra("shouldCatting", false));
        File picture = folder.newFile("me.jpg");
        Files.write(picture.toPath(), new byte[]{5, 6, 7});
        // The picker's answer lists the picked paths under pics; here that is one file of three
        // bytes.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pics", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        nick.setText("新昵称");
        info.findViewById(R.id.btn_save).performClick();
        // The screen finishes once saving is done.
        ServerRule.idleUntil(info::isFinishing);

        JsonObject user = server.server.store.find("users", "uid", "1");
        assertEquals("新昵称", user.get("nick").getAsString());
        assertEquals("新昵称", UserSession.getInstance().getUser().getNick());
        // Downloading the stored facePic URL and getting back the same three bytes shows that the
        // picture itself was uploaded.
        try (InputStream in = new URL(user.get("facePic").getAsString()).openStream()) {
            assertArrayEquals(new byte[]{5, 6, 7}, in.readAllBytes());
        }

        // another user's profile is not editable
        TUserInfoActivity other = Robolectric.buildActivity(TUserInfoActivity.class,
                new Intent().putExtra("uid", "2")).setup().get();
        // Viewing uid 2 while logged in as uid 1 disables the nick field and hides the save
        // button.
        assertFalse(other.findViewById(R.id.edt_nick).isEnabled());
        assertEquals(View.GONE, other.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void repliesToACommentFromTheMessages() {
        // user 1 has unread messages and comments on the server
        login("{\"uid\":1,\"nick\":\"业主1\",\"newMsgNum\":1,\"newComNum\":1}");
        TMyMessageActivity messages = Robolectric.buildActivity(TMyMessageActivity.class).setup().get();
        // Opening the messages screen zeroes both counts in the session user straight away.
        assertEquals(0, UserSession.getInstance().getUser().getNewMsgNum() + UserSession.getInstance().getUser().getNewComNum());
        RecyclerView list = messages.findViewById(R.id.list);
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        JsonObject me = server.server.store.find("users", "uid", "1");
        // The counts stored on the server are cleared as well.
        assertEquals(0, me.get("newMsgNum").getAsInt() + me.get("newComNum").getAsInt());

        // the designer's reply to user 1 comes first, with the case it was written on
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.id_case_comment_replay).performClick();
        ((EditText) messages.findViewById(R.id.edt_reply)).setText("好的，谢谢");
        messages.findViewById(R.id.btn_send).performClick();
        // The reply bar hides once the reply is sent.
        ServerRule.idleUntil(() -> messages.findViewById(R.id.reply_layout).getVisibility() == View.GONE);

        List<JsonObject> comments = server.server.store.table("case_comments");
        // The newest stored comment is the reply. parentId 1 is the comment it answers and toUid
        // 101 is that comment's author, whose newComNum the server raises to 1.
        JsonObject reply = comments.get(comments.size() - 1);
        assertEquals("好的，谢谢", reply.get("content").getAsString());
        assertEquals("1", reply.get("parentId").getAsString());
        assertEquals("101", reply.get("toUid").getAsString());
        assertEquals(1, server.server.store.find("users", "uid", "101").get("newComNum").getAsInt());
    }

    @Test
    public void aReusedRowKeepsNoCaseOfTheCommentItShowedBefore() {
        login("{\"uid\":1,\"nick\":\"业主1\"}");
        TMyMessageActivity messages = Robolectric.buildActivity(TMyMessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.list);
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();

        // the first row, written on a case, is bound again to a comment on no case
        BaseRecyclerAdapter.RecyclerViewHolder row = (BaseRecyclerAdapter.RecyclerViewHolder) list.findViewHolderForAdapterPosition(0);
        ((MyCommentAdapter) list.getAdapter()).bindItem(row, 0,
                new Gson().fromJson("{\"id\":9,\"uid\":2,\"nick\":\"业主2\",\"content\":\"好看\"}", TMyComment.class));
        // The holder is rebound through bindItem with a comment that has no case fields. The case
        // panel from its earlier binding must now be hidden.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.id_my_comment_case_inner_bg).getVisibility());
        row.itemView.findViewById(R.id.id_case_comment_replay).performClick();
        // With no case, tapping reply does not open the reply bar.
        assertEquals(View.GONE, messages.findViewById(R.id.reply_layout).getVisibility());
    }

    @Test
    public void logsOutFromTheSettings() {
        login("{\"uid\":1,\"nick\":\"业主1\"}");
        TSettingActivity setting = Robolectric.buildActivity(TSettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();

        // Logging out clears the session and closes the settings screen.
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(setting.isFinishing());
        // A settings screen opened afterwards shows no logout button.
        assertEquals(View.GONE, Robolectric.buildActivity(TSettingActivity.class).setup().get()
                .findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void aboutCopiesTheWechatAccountTheToastNames() {
        // This screen needs no login.
        TAboutActivity about = Robolectric.buildActivity(TAboutActivity.class).setup().get();
        about.findViewById(R.id.noticeweixin).performClick();
        String copied = ((ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // The copied text doubles as the failure message. The toast must end with 关注 followed by
        // exactly what was copied.
        assertTrue(copied, ShadowToast.getTextOfLatestToast().endsWith("关注" + copied));
    }
}
