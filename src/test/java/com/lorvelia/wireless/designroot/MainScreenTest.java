/*
 * Drives the main screen from the manifest's launcher. start builds the launcher activity, and
 * launch clicks through the first-start guide and builds TMainActivity from the intent that
 * started, optionally with extra values. The helpers find a tab's title and badge by position, the
 * visible fragment, and how many server rows its list holds, waiting with idleUntil until they
 * load. UserSession is a singleton, so tests that set a user rely on the logout after each test.
 */
package com.lorvelia.wireless.designroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.entity.casebean.TCases;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.designer.SearchActivity;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;
import com.lorvelia.wireless.designroot.ui.designer.TPopularDesignerActivity;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;
import com.lorvelia.wireless.designroot.ui.index.TCaseListActivity;
import com.lorvelia.wireless.designroot.ui.login.TLoginActivity;
import com.lorvelia.wireless.designroot.ui.web.TWebActivity;
import com.lorvelia.wireless.designroot.view.TRefreshView;
import com.lorvelia.wireless.designroot.ui.user.UserCenterFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The main screen as the manifest starts it: five tabs, each tab's first list, the badge on tab 4, the case tab's actions. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @After
    public void logout() {
        // The session singleton outlives the test, so a user set here would otherwise leak into
        // the next test.
        UserSession.getInstance().logout();
    }

    @SuppressWarnings("unchecked")
    private static Activity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Building the launcher from the manifest means the first start shows the guide and later
        // starts skip it, as the first test checks.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** The first start: leaves the guide for the main screen. */
    private FragmentActivity launch(Intent extras) throws Exception {
        Activity guide = start();
        guide.findViewById(R.id.guide_enter).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        if (extras != null) {
            // Extras are merged onto the started intent before the main screen is built, so tests
            // can pass values such as relogin.
            main.putExtras(extras);
        }
        return Robolectric.buildActivity(TMainActivity.class, main).setup().get();
    }

    @Test
    public void firstStartShowsTheGuideLaterStartsOpenTheMainScreen() throws Exception {
        Activity guide = start();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The first page's image must already be loaded.
        assertNotNull(((ImageView) pager.findViewById(R.id.id_guide_item_img)).getDrawable());
        guide.findViewById(R.id.guide_enter).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(TMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Once the first start has gone through, the next start shows no guide and forwards
        // straight to the main screen.
        Robolectric.buildActivity(TMainActivity.class, main).setup();

        Activity again = start();
        assertNull(again.findViewById(R.id.guide_pager));
        assertEquals(TMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private static TextView tab(Activity activity, int position) {
        // Each tab is a group whose child 0 is the title and child 1 is the badge.
        return (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.id_main_tab)).getChildAt(position)).getChildAt(0);
    }

    private static View badge(Activity activity, int position) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.id_main_tab)).getChildAt(position)).getChildAt(1);
    }

    private static Fragment shown(FragmentActivity activity) {
        // Returns the first visible fragment, or null while none is visible yet, which the waits
        // below tolerate.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /** Rows of a list fed by the stub server, headers and footers left out. */
    private static int rows(Fragment fragment, int listId) {
        Adapter adapter = ((AdapterView<?>) fragment.getView().findViewById(listId)).getAdapter();
        // Lists with headers or footers hand out a wrapper, so unwrapping counts only the server
        // rows. A list with no adapter yet counts 0.
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    private static int rowsWhenLoaded(FragmentActivity activity, Class<?> type, int listId) {
        // Waits for the expected fragment to be shown with at least one row. On timeout it returns
        // the current count, which may be 0 and then fails the caller's assert.
        ServerRule.idleUntil(() -> type.isInstance(shown(activity)) && rows(shown(activity), listId) > 0);
        return rows(shown(activity), listId);
    }

    @Test
    public void startsWithFiveTitledTabsAndEachTabShowsItsList() throws Exception {
        FragmentActivity activity = launch(null);
        String[] titles = activity.getResources().getStringArray(R.array.main_tab_title);
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.id_main_tab)).getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tab(activity, i).getText().toString());
        }

        assertTrue(rowsWhenLoaded(activity, CaseHomeFragment.class, R.id.id_case_list_view) > 0);

        tab(activity, 1).performClick();
        assertTrue(rowsWhenLoaded(activity, DesignerFragment.class, R.id.listview) > 0);

        tab(activity, 2).performClick();
        assertTrue(rowsWhenLoaded(activity, PicFragment.class, R.id.id_grid_view) > 0);

        tab(activity, 3).performClick();
        // The question list loads when its 200 ms opening animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(rowsWhenLoaded(activity, AskFragment.class, R.id.id_header_list) > 0);

        tab(activity, 4).performClick();
        ServerRule.idleUntil(() -> shown(activity) instanceof UserCenterFragment);
        TextView login = (TextView) shown(activity).getView().findViewById(R.id.txt_loginordetail);
        assertEquals("点击登录", login.getText().toString());
    }

    @Test
    public void badgeFollowsTheLoggedInUsersCounts() throws Exception {
        // Stored user 1 has new messages and comments on the stub server.
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":1}", TUser.class));
        // The user set just above is in the session before launch, so the main screen starts with
        // it.
        FragmentActivity activity = launch(null);
        // The badge starts hidden; it shows only once the counts arrive after tab 4 is opened.
        assertEquals(View.GONE, badge(activity, 4).getVisibility());

        tab(activity, 4).performClick();
        ServerRule.idleUntil(() -> badge(activity, 4).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge(activity, 4).getVisibility());
        TextView name = (TextView) shown(activity).getView().findViewById(R.id.txt_username);
        assertEquals("业主1", name.getText().toString());

        UserSession.getInstance().setUser(new TUser());
        // Replacing the user with an empty one and notifying listeners hides the badge at once,
        // with no idle needed.
        UserSession.getInstance().notifyListeners();
        assertEquals(View.GONE, badge(activity, 4).getVisibility());
    }

    @Test
    public void reloginExtraOpensTheLoginScreen() throws Exception {
        Intent extras = new Intent().putExtra("relogin", true);
        Activity activity = launch(extras);
        // The login screen is started for a result, so it is read from the for-result starts.
        assertEquals(TLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private static Intent opened(ShadowActivity screen, Class<?> type) {
        // Each call consumes the next started activity, so the calls below must follow the order
        // of the clicks.
        Intent intent = screen.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void caseTabActionsOpenTheirScreens() throws Exception {
        FragmentActivity activity = launch(null);
        rowsWhenLoaded(activity, CaseHomeFragment.class, R.id.id_case_list_view);
        View root = shown(activity).getView();
        ListView list = root.findViewById(R.id.id_case_list_view);
        ShadowActivity screen = shadowOf(activity);

        // pull to refresh shows the server's newest case first
        JsonObject added = rule.server.store.table("cases").get(0).deepCopy();
        // Copies the first stored case, renames it and inserts it; the store assigns the new id
        // returned in the row.
        added.addProperty("name", "新案例");
        int newId = rule.server.store.insert("cases", added).get("id").getAsInt();
        ((TRefreshView) root.findViewById(R.id.id_case_refresh_view)).autoRefresh();
        // Row 0 is the header, so after the refresh row 1 must be the new case.
        ServerRule.idleUntil(() -> newId == ((TCases) list.getItemAtPosition(1)).getId());

        // The header is built fresh through the adapter to reach its buttons.
        View header = list.getAdapter().getView(0, null, list);
        header.findViewById(R.id.id_case_header_more_btn).performClick();
        opened(screen, TCaseListActivity.class);
        // The last row is the footer with the more button.
        list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.id_case_list_more).performClick();
        opened(screen, TCaseListActivity.class);
        list.performItemClick(null, 1, 0);
        assertEquals(newId, opened(screen, TCaseDetailActivity.class).getIntExtra("detailId", 0));
        list.getAdapter().getView(1, null, list).findViewById(R.id.id_case_body_icon).performClick();
        // The designer opened is the case's uid, copied from the first stored case.
        assertEquals(added.get("uid").getAsString(), opened(screen, TDesignerDetailActivity.class).getStringExtra("uid"));
        header.findViewById(R.id.submit_get_design_idea).performClick();
        assertEquals("申请定制设计", opened(screen, TWebActivity.class).getStringExtra("title"));
        root.findViewById(R.id.id_actionBar_reveal).performClick();
        opened(screen, SearchActivity.class);

        // a banner opens its target; one that needs a login opens after logging in
        ViewPager banners = header.findViewById(R.id.id_case_header_viewpager);
        ((View) banners.getAdapter().instantiateItem(banners, 0)).findViewById(R.id.id_header_recycler_view_img).performClick();
        // The first banner opens case 3.
        assertEquals(3, opened(screen, TCaseDetailActivity.class).getIntExtra("detailId", 0));
        ((View) banners.getAdapter().instantiateItem(banners, 2)).findViewById(R.id.id_header_recycler_view_img).performClick();
        Intent login = opened(screen, TLoginActivity.class);
        // Answering the login with RESULT_OK makes the banner's target open next.
        screen.receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("免费量房", opened(screen, TWebActivity.class).getStringExtra("title"));

        // a designer picked among the popular ones switches to the designer tab
        header.findViewById(R.id.find_designer_linearLayout).performClick();
        // Returning RESULT_OK from the popular designer screen switches the main screen to the
        // designer tab.
        screen.receiveResult(opened(screen, TPopularDesignerActivity.class), Activity.RESULT_OK, null);
        ServerRule.idleUntil(() -> shown(activity) instanceof DesignerFragment);
        assertTrue(shown(activity) instanceof DesignerFragment);
    }
}
