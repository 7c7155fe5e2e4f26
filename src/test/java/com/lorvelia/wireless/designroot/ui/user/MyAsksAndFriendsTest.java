/*
 * Drives the "my asks" and "my friends" screens under Robolectric against the stub server that
 * ServerRule starts. A session user is logged in first, and the activity is built with the intent
 * extras it reads. The tests then read the list of whichever tab fragment is visible, switch tabs
 * through the TTab child views, click rows and check the started intents. They also check the
 * session counters that the screens clear and the store rows the stub server holds. shownList must
 * be called after each tab switch, because it blocks until that tab's first page has arrived.
 */
package com.lorvelia.wireless.designroot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.entity.ask.TAskItem;
import com.lorvelia.design.netsdk.entity.user.TFriend;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.stubserver.StubServer;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.ask.TAskDetailActivity;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;
import com.lorvelia.wireless.designroot.view.TRefreshView;
import com.lorvelia.wireless.designroot.view.TTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAsksAndFriendsTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * Replaces the session user with one parsed from the JSON. Fields left out of the JSON keep
     * Gson's defaults, so counters such as newAskNum start at 0 unless given.
     */
    private static void login(String json) {
        UserSession.getInstance().setUser(new Gson().fromJson(json, TUser.class));
    }

    /** The list of the tab shown now, once its first page is in. */
    private static ListView shownList(android.support.v4.app.FragmentActivity activity) {
        // Only the first fragment that is not hidden is used, and the fragment manager may also
        // hold hidden fragments for the other tabs. If every fragment is hidden, the method throws
        // the AssertionError below.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                ListView list = (ListView) f.getView().findViewById(R.id.list);
                // Adapter position 0 is the list header (rows starts at getHeaderViewsCount, and
                // the tests call getView(i + 1)). A count above 1 therefore means at least one
                // data row has loaded.
                ServerRule.idleUntil(() -> list.getAdapter().getCount() > 1);
                return list;
            }
        }
        throw new AssertionError("no tab shown");
    }

    private static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Skips the header views, so index 0 of the result is the first data item. For example,
        // with one header and an adapter count of 3, the result holds items 1 and 2.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    /**
     * Tab indexes are the TTab child positions, counted from 0.
     */
    private static void select(android.app.Activity activity, int tab) {
        TTab tabs = activity.findViewById(R.id.user_tab);
        tabs.getChildAt(tab).callOnClick();
        // The listener itself: a tab's own click is delayed and drops a second tap within 500 ms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsMyQuestionsAnswersAndQuestionsOnMyPictures() {
        // newAskNum 1 together with the newAskNumber extra below gives the screen one unread ask.
        // The click on the row must bring that count back to 0.
        login("{\"uid\":1,\"newAskNum\":1,\"newImgAskNum\":1}");
        JsonObject answer = new JsonObject();
        answer.addProperty("askId", 4);
        answer.addProperty("uid", 1);
        answer.addProperty("content", "一米八");
        // Stores an answer by user 1 on ask 4 before the screen loads. This gives one of user 1's
        // asks an answer, whose count badge is checked on the second row.
        server.server.store.insert("answers", answer);
        TMyAskActivity activity = Robolectric.buildActivity(TMyAskActivity.class,
                new Intent().putExtra("newAskNumber", 1)).setup().get();

        ListView asks = shownList(activity);
        List<Object> mine = rows(asks);
        assertEquals(2, mine.size());
        assertEquals("木地板和瓷砖哪个好？", ((TAskItem) mine.get(0)).getTitle());
        TAskItem withAnswer = (TAskItem) mine.get(1);
        // Position 2 is the second data row, because position 0 is the header. That row is
        // mine.get(1).
        View row = asks.getAdapter().getView(2, null, asks);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_asknumber).getVisibility());
        asks.performItemClick(row, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TAskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(withAnswer.getId(), detail.getIntExtra("ASK_ID", 0));
        assertEquals(0, UserSession.getInstance().getUser().getNewAskNum());

        // Tab 1 lists the asks this user answered, and tab 2 lists asks made on this user's
        // pictures. Each tab loads its own first page when it is shown.
        select(activity, 1);
        List<Object> answered = rows(shownList(activity));
        assertEquals(1, answered.size());
        assertEquals("卫生间防水要做多高？", ((TAskItem) answered.get(0)).getTitle());

        select(activity, 2);
        List<Object> onPictures = rows(shownList(activity));
        assertEquals(2, onPictures.size());
        assertEquals("老房翻新预算多少合适？", ((TAskItem) onPictures.get(0)).getTitle());
    }

    @Test
    public void aFailedPullLeavesTheListAsItWasForTheNextScroll() throws Exception {
        login("{\"uid\":1}");
        TMyAskActivity activity = Robolectric.buildActivity(TMyAskActivity.class).setup().get();
        ListView asks = shownList(activity);
        assertEquals(2, rows(asks).size());

        // the pull fails while the network is down; back online, the user scrolls to the end
        int port = server.server.getPort();
        server.server.stop();
        ((TRefreshView) asks.getParent()).autoRefresh();
        // A translation of 0 means the pull-to-refresh header has finished sliding back after the
        // failed request.
        ServerRule.idleUntil(() -> asks.getTranslationY() == 0);
        server.server = new StubServer(port).start();
        AbsListView.OnScrollListener scroll = shadowOf(asks).getOnScrollListener();
        scroll.onScrollStateChanged(asks, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Reports the first visible item as 0, with 3 visible and 3 in total, so the last row is
        // on screen. This is the scroll-to-end that triggers loading the next page.
        scroll.onScroll(asks, 0, 3, 3);
        // Polls for up to 100 rounds of 20 ms, leaving early once the row count changes. Any page
        // the scroll requested therefore has time to arrive before the check.
        for (int i = 0; i < 100 && rows(asks).size() == 2; i++) {
            ServerRule.idleUntil(() -> true);
            Thread.sleep(20);
        }

        assertEquals(2, rows(asks).size());
    }

    @Test
    public void highlightsNewFansAndOpensTheirProfiles() {
        // identity 1 and newFansNum 1, with the newNumber extra of 1, mark exactly one fan as new.
        // The loop below expects only the first fan row to carry the highlight colour.
        login("{\"uid\":101,\"identity\":1,\"newFansNum\":1}");
        TMyFriendsActivity activity = Robolectric.buildActivity(TMyFriendsActivity.class,
                new Intent().putExtra("newNumber", 1)).setup().get();
        // The follows tab is shown first and lists one friend.
        List<Object> follows = rows(shownList(activity));
        assertEquals(1, follows.size());
        assertEquals("业主1", ((TFriend) follows.get(0)).getNick());

        select(activity, 1);
        ListView fans = shownList(activity);
        assertEquals(3, rows(fans).size());
        int highlight = activity.getResources().getColor(R.color.new_frend);
        for (int i = 0; i < 3; i++) {
            // i + 1 skips the header, so row i is data item i.
            View row = fans.getAdapter().getView(i + 1, null, fans);
            boolean highlighted = row.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) row.getBackground()).getColor() == highlight;
            assertEquals("row " + i, i < 1, highlighted);
        }
        View first = fans.getAdapter().getView(1, null, fans);
        assertEquals("业主3", ((TextView) first.findViewById(R.id.txt_username)).getText().toString());
        fans.performItemClick(first, 1, 0);
        // Opening a fan clears the session's new-fans counter before the profile starts. The uid
        // extra is passed as a String, not an int.
        assertEquals(0, UserSession.getInstance().getUser().getNewFansNum());
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCommUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("uid"));
    }

    @Test
    public void listsComeBackWhenTheScreenIsRecreated() {
        // on recreation the system builds the shown list fragments again, each keeping its type
        login("{\"uid\":1}");
        // recreate() runs the whole teardown and rebuild. Each assertion then reads the fragment
        // the system rebuilt, not the one created by setup.
        ActivityController<TMyFriendsActivity> friends = Robolectric.buildActivity(TMyFriendsActivity.class).setup();
        friends.recreate();
        assertEquals(3, rows(shownList(friends.get())).size());
        ActivityController<TMyAskActivity> asks = Robolectric.buildActivity(TMyAskActivity.class).setup();
        asks.recreate();
        assertEquals(2, rows(shownList(asks.get())).size());
    }
}
