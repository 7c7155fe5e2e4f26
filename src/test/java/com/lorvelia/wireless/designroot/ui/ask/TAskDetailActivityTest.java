/*
 * Drives the ask detail screen against the fake server from ServerRule, with user 2 set in the
 * shared UserSession. It checks the question, its picture pager and the answer rows, then liking
 * an answer and replying to its author. setUp opens ask 1 and waits until the list holds three
 * rows and the title has text. answerRow forces a layout so that list children exist before a test
 * reads them. Effects on the server side are read back from the rule's store tables.
 */
package com.lorvelia.wireless.designroot.ui.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.utils.TSPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TAskDetailActivityTest {
    @Rule public ServerRule server = new ServerRule();
    private TAskDetailActivity detail;
    private ListView list;

    @Before
    public void setUp() {
        // The user must be set before the activity is built, since every post from the screen is
        // checked for uid "2".
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":2,\"nick\":\"业主2\"}", TUser.class));
        detail = Robolectric.buildActivity(TAskDetailActivity.class, new Intent().putExtra("ASK_ID", 1)).setup().get();
        list = (ListView) detail.findViewById(R.id.id_ask_detail_list);
        TextView title = (TextView) detail.findViewById(R.id.id_ask_detail_title);
        // the question and its answers come on two requests
        ServerRule.idleUntil(() -> list.getAdapter().getCount() == 3 && title.length() > 0);
    }

    /** The row of answer i (the question header is row 0). */
    private View answerRow(int i) {
        // Idles the main looper first so pending adapter changes land, then measures and lays out
        // at a fixed 480 by 4000 px; a ListView that has had no layout has no child views to
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Child 0 is the question header, so answer i is child 1 + i. This holds only while every
        // row fits in the 4000 px height, because ListView keeps children only for visible rows.
        return list.getChildAt(1 + i);
    }

    @Test
    public void showsTheQuestionWithItsPicturesAndAnswers() {
        assertEquals("客厅用什么颜色的墙漆好？", ((TextView) detail.findViewById(R.id.id_ask_detail_title)).getText().toString());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.id_ask_detail_pager)).getAdapter().getCount());
        assertEquals("设计师1", ((TextView) answerRow(0).findViewById(R.id.id_ask_detail_answer_name)).getText().toString());
        assertEquals("可以用暖色调搭配木色家具。",
                ((TextView) answerRow(1).findViewById(R.id.id_ask_detail_answer_content)).getText().toString());
    }

    @Test
    public void likesAnAnswerOnceAndRepliesToItsAuthor() {
        // The wait ends once TSPUtil holds a non-zero value under DIAN_ZAN1, and only then are the
        // button's selected state and the count "1" checked.
        answerRow(0).findViewById(R.id.id_ask_detail_ding_btn).performClick();
        ServerRule.idleUntil(() -> TSPUtil.getInt("DIAN_ZAN1") != 0);
        assertTrue(answerRow(0).findViewById(R.id.id_ask_detail_ding_btn).isSelected());
        assertEquals("1", ((TextView) answerRow(0).findViewById(R.id.id_ask_detail_ding)).getText().toString());
        // A second click on the same answer must send nothing: only the ask_praised toast appears,
        // and praiseUids for answer 1 in the store still has one entry.
        answerRow(0).findViewById(R.id.id_ask_detail_ding_btn).performClick();
        assertEquals(detail.getString(R.string.ask_praised), ShadowToast.getTextOfLatestToast());
        JsonObject answer = server.server.store.find("answers", "id", 1);
        assertEquals(1, answer.getAsJsonArray("praiseUids").size());

        // The reply starts from answer 0's row, so the post is addressed to that answer's author,
        // checked below as toUid 101 with content prefixed by the author's nick.
        answerRow(0).findViewById(R.id.id_ask_detail_replay).performClick();
        EditText input = (EditText) detail.findViewById(R.id.id_ask_detail_input);
        input.setText("谢谢，浅灰色会显脏吗？");
        detail.findViewById(R.id.id_ask_detail_send).performClick();
        // The reply shows as a new row, taking the list from 3 rows to 4.
        ServerRule.idleUntil(() -> list.getAdapter().getCount() == 4);

        List<JsonObject> answers = server.server.store.table("answers");
        // The last row of the answers table is the newest post; toUid is read as an int and uid as
        // the string "2".
        JsonObject reply = answers.get(answers.size() - 1);
        assertEquals(101, reply.get("toUid").getAsInt());
        assertEquals("2", reply.get("uid").getAsString());
        assertEquals("回复设计师1：谢谢，浅灰色会显脏吗？",
                ((TextView) answerRow(2).findViewById(R.id.id_ask_detail_answer_content)).getText().toString());
    }
}
