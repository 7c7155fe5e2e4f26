/*
 * Runs the designer screens against the fake server in ServerRule, with TNetSdk initialised for
 * the Robolectric application before each test. Each test opens an activity and waits with
 * ServerRule.idleUntil until server data has reached the views. It then checks text, and the
 * intents that clicks start, through the activity's shadow. tab and listOf reach into
 * TDesignerDetailActivity's fragments, so detail tests read a tab's list only after the wait has
 * found both the fragment and its adapter. UserSession is changed mid-test to cover booking for a
 * logged-in home owner and for no user.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerBolg;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.DesignerCommentAdapter;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.designer.fragments.BlogListFragment;
import com.lorvelia.wireless.designroot.ui.designer.fragments.CaseListFragment;
import com.lorvelia.wireless.designroot.ui.designer.fragments.CommentFragment;
import com.lorvelia.wireless.designroot.ui.login.TLoginActivity;
import com.lorvelia.wireless.designroot.ui.web.TWebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Popular designers, the designer's page with its three tabs, and all comments. */
@RunWith(RobolectricTestRunner.class)
public class DesignerScreensTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void setUp() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void popularCardOpensTheDesignerAndMoreReturnsOk() {
        final TPopularDesignerActivity activity = Robolectric.buildActivity(TPopularDesignerActivity.class).setup().get();
        // The designer card exists only once the popular designers have arrived, so its presence
        // serves as the wait condition.
        ServerRule.idleUntil(() -> activity.findViewById(R.id.cv_designer) != null);
        assertEquals("设计师3", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        activity.findViewById(R.id.cv_designer).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TDesignerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The uid travels as the String "103", so a reader would have to use getStringExtra.
        assertEquals("103", detail.getStringExtra("uid"));

        // The more button starts nothing; it finishes the screen with RESULT_OK.
        activity.findViewById(R.id.tv_more_designer).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are added.
     * Unwrapping gives the fragment's own adapter, so counts exclude those extra rows. It returns
     * null while no adapter is set, and it needs the fragment's view to exist.
     */
    private static ListAdapter listOf(Fragment fragment) {
        ListAdapter adapter = ((ListView) fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Returns the first fragment of the given type in the support fragment manager, or null when
     * none is attached yet.
     */
    private static <T extends Fragment> T tab(TDesignerDetailActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void detailShowsHeaderAndEachTab() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TDesignerDetailActivity.class).putExtra("uid", "101");
        final TDesignerDetailActivity activity = Robolectric.buildActivity(TDesignerDetailActivity.class, start).setup().get();
        // The header nick and all three tab lists must be filled before any assertion.
        ServerRule.idleUntil(() -> "设计师1".equals(((TextView) activity.findViewById(R.id.textView_nick)).getText().toString())
                && tab(activity, CommentFragment.class) != null && listOf(tab(activity, CommentFragment.class)) != null
                && listOf(tab(activity, CaseListFragment.class)) != null && listOf(tab(activity, BlogListFragment.class)) != null);
        assertEquals("北京 北京", ((TextView) activity.findViewById(R.id.textView_city)).getText().toString());
        // the header leaves room for the tabs' lists
        assertTrue(tab(activity, CaseListFragment.class).getView().getHeight() > 0);
        assertNotNull(((ImageView) activity.findViewById(R.id.image_zxing)).getDrawable());

        // Designer 101 has three cases in the store, counted on the unwrapped adapter.
        assertEquals(3, listOf(tab(activity, CaseListFragment.class)).getCount());
        assertEquals("客厅灯光布置", ((TDesignerBolg) listOf(tab(activity, BlogListFragment.class)).getItem(0)).title);
        ListAdapter comments = listOf(tab(activity, CommentFragment.class));
        assertTrue(comments instanceof DesignerCommentAdapter);
        // Row 0 of the comment adapter is built fresh and shows the total comment count, 2, in its
        // label.
        assertEquals("客户评价(2)", ((TextView) comments.getView(0, null, null).findViewById(R.id.tv_appraiseNum)).getText().toString());
        // Clicking that row opens CommentDetailActivity with the tag "comment".
        comments.getView(0, null, null).findViewById(R.id.holder_comment).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("comment", all.getStringExtra("tag"));

        // a home owner books on the web page over https
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":1,\"identity\":0}", TUser.class));
        // With a user of identity 0 set, the booking button opens TWebActivity, and its url must
        // start with https.
        activity.findViewById(R.id.textView_yueyu).performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(TWebActivity.class.getName(), booking.getComponent().getClassName());
        assertTrue(booking.getStringExtra("url").startsWith("https://"));

        // booking needs a login first
        UserSession.getInstance().logout();
        // After logout the same button starts TLoginActivity instead of the web page.
        activity.findViewById(R.id.textView_yueyu).performClick();
        assertEquals(TLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recycledCaseRowShowsOnlyItsOwnDetail() {
        // Blanking areaName on case 2 makes its detail text differ from the text of case 1, so any
        // text left over in a recycled view would show.
        rule.server.store.find("cases", "id", 2).addProperty("areaName", "");  // 设计师1's second case
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TDesignerDetailActivity.class).putExtra("uid", "101");
        final TDesignerDetailActivity activity = Robolectric.buildActivity(TDesignerDetailActivity.class, start).setup().get();
        ServerRule.idleUntil(() -> tab(activity, CaseListFragment.class) != null
                && listOf(tab(activity, CaseListFragment.class)) != null);
        ListAdapter cases = listOf(tab(activity, CaseListFragment.class));
        View fresh = cases.getView(1, null, null);
        // Row 1 built into row 0's view must show the same detail text as row 1 built fresh; a
        // field the adapter skips for an empty areaName would keep row 0's text.
        View recycled = cases.getView(1, cases.getView(0, null, null), null);
        assertEquals(((TextView) fresh.findViewById(R.id.textView_detail)).getText().toString(),
                ((TextView) recycled.findViewById(R.id.textView_detail)).getText().toString());
    }

    @Test
    public void commentDetailListsAllComments() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("uid", "101").putExtra("tag", "comment");
        final CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, start).setup().get();
        final ListView list = activity.findViewById(R.id.comment_listView);
        ServerRule.idleUntil(() -> list.getAdapter() != null);
        // The adapter must hold two rows, and row 1, built with the list as parent, must show the
        // rating label in its credits field.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("好评", ((TextView) first.findViewById(R.id.credits)).getText().toString());
    }
}
