/*
 * Opens TCaseDetailActivity for seeded cases as logged-in owner 1, then checks the comment thread,
 * posting a reply, collecting and uncollecting, and the picture list. Every test enters through
 * open, which waits for both of the screen's first requests, so later steps never race the first
 * load. Collections are confirmed by reading the server's store directly, not just the button
 * label. The comment RecyclerView is measured and laid out by hand so the rows under test have
 * view holders.
 */
package com.lorvelia.wireless.designroot.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.pic.TPicDetailActivity;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TCaseDetailActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void setUp() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
        // UserSession is a singleton, so the user set here (uid 1, identity 0) is cleared in
        // tearDown to keep it from leaking into other tests.
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":1,\"identity\":0,\"nick\":\"业主1\"}", TUser.class));
    }

    @After
    public void tearDown() {
        UserSession.getInstance().setUser(null);
    }

    private TCaseDetailActivity open(int id) {
        // The case id travels as the int extra "detailId", the same key the search and banner
        // screens use to open a case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCaseDetailActivity.class).putExtra("detailId", id);
        TCaseDetailActivity activity = Robolectric.buildActivity(TCaseDetailActivity.class, intent).setup().get();
        TextView comments = activity.findViewById(R.id.id_case_detail_comments);
        ListView detailList = activity.findViewById(R.id.id_case_detail_list);
        // the comments and the detail (which knows whether the case is collected) come on two requests
        ServerRule.idleUntil(() -> comments.getText().length() > 0 && detailList.getAdapter().getCount() > 0);
        return activity;
    }

    private boolean collected(int uid, int caseId) {
        // A case counts as collected when casecols holds any row with both the uid and the caseId.
        return !rule.server.store.where("casecols", r -> r.get("uid").getAsInt() == uid && r.get("caseId").getAsInt() == caseId).isEmpty();
    }

    private static String collectText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.id_case_detail_collect)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Fixed 480 by 3000 pixel bounds give the list room to bind the rows asked for.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // call to itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheCommentsWithTheirReplies() {
        TCaseDetailActivity activity = open(1);
        assertEquals("评论(2)", ((TextView) activity.findViewById(R.id.id_case_detail_comments)).getText().toString());
        activity.findViewById(R.id.id_case_detail_comments).performClick();
        RecyclerView list = activity.findViewById(R.id.id_case_comment_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // newest first; the author's reply is marked
        View first = row(list, 1);
        assertEquals("客厅的配色很舒服。", ((TextView) first.findViewById(R.id.id_comment_content)).getText().toString());
        LinearLayout replies = first.findViewById(R.id.id_comment_son_list);
        // Each reply is drawn as one TextView child of id_comment_son_list. Its text names the
        // replier, marks the case author with (作者) and names who is answered after 回复.
        assertEquals(1, replies.getChildCount());
        assertEquals("设计师1(作者) 回复 业主1: 谢谢，用的是浅灰加原木。", ((TextView) replies.getChildAt(0)).getText().toString());
    }

    @Test
    public void postsAReplyToAReply() {
        TCaseDetailActivity activity = open(1);
        activity.findViewById(R.id.id_case_detail_comments).performClick();
        RecyclerView list = activity.findViewById(R.id.id_case_comment_list);
        LinearLayout replies = row(list, 1).findViewById(R.id.id_comment_son_list);
        // Tapping a reply makes its author the target, and the input hint then names 设计师1.
        replies.getChildAt(0).performClick();
        EditText input = activity.findViewById(R.id.id_case_comment_input);
        assertEquals("回复 设计师1:", input.getHint().toString());
        input.setText("好的，谢谢");
        activity.findViewById(R.id.id_case_comment_send).performClick();
        // row is called again inside the wait, so the check reads the view bound after the post,
        // not the layout captured before it.
        ServerRule.idleUntil(() -> ((LinearLayout) row(list, 1).findViewById(R.id.id_comment_son_list)).getChildCount() == 2);

        // After a send the input is emptied and its hint goes back to the default prompt.
        assertEquals("", input.getText().toString());
        assertEquals("写评论…", input.getHint().toString());
        replies = row(list, 1).findViewById(R.id.id_comment_son_list);
        assertEquals(2, replies.getChildCount());
        // The new reply is added last. It is written from the session's user to the author of the
        // tapped reply.
        assertEquals("业主1 回复 设计师1(作者): 好的，谢谢", ((TextView) replies.getChildAt(1)).getText().toString());
    }

    @Test
    public void collectsThenUncollects() {
        // case 3 is not among user 1's collected cases
        TCaseDetailActivity activity = open(3);
        assertEquals("收藏", collectText(activity));
        activity.findViewById(R.id.id_case_detail_collect).performClick();
        ServerRule.idleUntil(() -> collectText(activity).equals("已收藏"));
        // The store is checked as well as the label, to show the collect request really reached
        // the server.
        assertTrue(collected(1, 3));

        activity.findViewById(R.id.id_case_detail_collect).performClick();
        ServerRule.idleUntil(() -> collectText(activity).equals("收藏"));
        assertFalse(collected(1, 3));
        // Collecting and then uncollecting a case that started uncollected leaves RESULT_CANCELED.
        // The block below shows the other case, where RESULT_OK is set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // case 1 was collected when it opened: uncollecting it answers RESULT_OK
        TCaseDetailActivity collected = open(1);
        assertEquals("已收藏", collectText(collected));
        collected.findViewById(R.id.id_case_detail_collect).performClick();
        ServerRule.idleUntil(() -> collectText(collected).equals("收藏"));
        assertEquals(Activity.RESULT_OK, shadowOf(collected).getResultCode());
    }

    @Test
    public void showsTheCasePicturesAndATapOpensThePictureDetail() {
        TCaseDetailActivity activity = open(1);
        ListView list = activity.findViewById(R.id.id_case_detail_list);
        ListAdapter adapter = list.getAdapter();
        // the case's text, then its two pictures with their captions
        assertEquals(3, adapter.getCount());
        // Position 0 is the case text, so position 2 is the second picture row.
        View second = adapter.getView(2, null, list);
        assertEquals("欧式客厅的效果图，采光好，收纳充足。",
                ((TextView) second.findViewById(R.id.id_case_detail_content)).getText().toString());

        // Tapping the image starts TPicDetailActivity. The picture list and position go through
        // PicBrowseState and PicDataStore: position 1 of a detail list of 2.
        second.findViewById(R.id.id_case_detail_img).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TPicDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, PicBrowseState.getInstance().getPosition());
        assertEquals(2, PicDataStore.getInstance().getDetailList().getItems().size());
        // The count is checked again to show that opening the picture left the case's adapter
        // unchanged.
        assertEquals(3, adapter.getCount());
    }
}
