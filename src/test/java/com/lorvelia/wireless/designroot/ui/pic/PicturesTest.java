/*
 * Hosts PicFragment in a bare AppCompatActivity and drives the picture grid, its filters and the
 * picture detail screen against the test server. Detail tests go through startDetail: it waits for
 * the home grid's first 20 pictures, taps one as a user would and builds TPicDetailActivity from
 * the intent the host recorded. openDetail also waits until the current detail page has loaded.
 * Popups, toasts, broadcasts and shares are read back from Robolectric's shadows and
 * StandInAccounts. UserSession and StandInAccounts are reset around every test.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.stubsocial.StandInAccounts;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.PicFragment;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.designer.TBigPicAnimActivity1;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.view.TGridView;
import com.lorvelia.wireless.designroot.view.TItemSelectLayout;
import com.lorvelia.wireless.designroot.view.THeaderGridView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The picture tab and the screens it opens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private AppCompatActivity host;
    private PicFragment picFragment;
    /**
     * The controller is kept so a test can drive the detail screen's lifecycle afterwards, as the
     * group test does when it destroys the screen mid-request.
     */
    private ActivityController<TPicDetailActivity> detailController;

    @Before
    public void setUp() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
        UserSession.getInstance().logout();
        StandInAccounts.reset();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        picFragment = new PicFragment();
        // commitNow attaches PicFragment before setUp returns, so its child fragments and first
        // grid request already exist when a test begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picFragment).commitNow();
    }

    @After
    public void tearDown() {
        UserSession.getInstance().logout();
        StandInAccounts.reset();
    }

    /**
     * Items that are not TPicData, such as header entries, are skipped, so the list holds only
     * picture ids in adapter order.
     */
    private static List<Integer> ids(ListAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof com.lorvelia.design.netsdk.entity.picbean.TPicData) {
                ids.add(((com.lorvelia.design.netsdk.entity.picbean.TPicData) item).getId());
            }
        }
        return ids;
    }

    private THeaderGridView homeGrid() {
        // The home grid lives in the view of PicFragment's first child fragment.
        return picFragment.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.id_grid_view);
    }

    private TPicDetailActivity openDetail() {
        return openDetail(0);
    }

    /** Opens the detail of a picture of the home grid's first page (20), as a tap on it does. */
    private TPicDetailActivity openDetail(int position) {
        TPicDetailActivity detail = startDetail(position);
        // isLoading turning false means the page's detail request has answered.
        ServerRule.idleUntil(() -> !detailPage(detail).isLoading());
        return detail;
    }

    private TPicDetailActivity startDetail(int position) {
        final THeaderGridView grid = homeGrid();
        ServerRule.idleUntil(() -> ids(grid.getAdapter()).size() == 20);
        ListAdapter adapter = grid.getAdapter();
        // The grid adapter can hold non-picture items before the pictures. The loop steps over
        // them so that position counts from the first picture.
        int first = 0;
        while (!(adapter.getItem(first) instanceof com.lorvelia.design.netsdk.entity.picbean.TPicData)) {
            first++;
        }
        // The cell is built from the adapter and its picture view is clicked, so the same click
        // handler runs as on a real tap.
        View cell = adapter.getView(first + position, null, grid);
        cell.findViewById(R.id.img_item_pic).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        detailController = Robolectric.buildActivity(TPicDetailActivity.class, intent).setup();
        return detailController.get();
    }

    private static PicDetailFragment detailPage(TPicDetailActivity detail) {
        TPicDContentFragment content = (TPicDContentFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // getFragment returns the page at the pager's current item. It can be null before the
        // pager fills, which the case-row test waits out.
        return content.getPagerAdapter().getFragment(content.getViewPager().getCurrentItem());
    }

    @Test
    public void spaceFilterReloadsTheHomeGrid() {
        final THeaderGridView grid = homeGrid();
        ServerRule.idleUntil(() -> ids(grid.getAdapter()).size() == 20);
        // The first text view of the home select layout is the space picker; it is reused
        // afterwards to read the chosen name.
        TextView space = ((com.lorvelia.wireless.designroot.view.TItemSelectLayout) host.findViewById(R.id.id_home_pic_select)).getTextView()[0];
        space.performClick();
        TGridView filters = host.findViewById(R.id.gird_param_selector_pic);
        filters.getAdapter().getView(1, null, filters).findViewById(R.id.txt_type).performClick(); // 客厅, code "1"
        ServerRule.idleUntil(() -> ids(grid.getAdapter()).size() == 3);
        // Only three seeded pictures have space code "1": ids 1, 5 and 8, in grid order.
        assertEquals(java.util.Arrays.asList(1, 5, 8), ids(grid.getAdapter()));
        assertEquals("客厅", space.getText().toString());
    }

    @Test
    public void publicFilterPickedWhileAHomeItemWasLeftOpenAppliesToThePublicTab() {
        TItemSelectLayout home = host.findViewById(R.id.id_home_pic_select);
        TItemSelectLayout work = host.findViewById(R.id.id_work_pic_select);
        home.getTextView()[0].performClick(); // the home space grid opens
        ((ViewGroup) host.findViewById(R.id.id_toggle_pic)).getChildAt(1).performClick(); // 工装
        // Idling the main looper lets the switch to the public tab finish before its picker is
        // used.
        shadowOf(getMainLooper()).idle();
        work.getTextView()[0].performClick();
        TGridView filters = host.findViewById(R.id.gird_param_selector_pic);
        filters.getAdapter().getView(1, null, filters).findViewById(R.id.txt_type).performClick(); // 办公室, code "11"
        // The pick lands in PicBrowseState's public space, and the home picker keeps 全部空间, even
        // though the home space grid was still open when the tabs switched.
        assertEquals("11", PicBrowseState.getInstance().getPublicSpace());
        assertEquals("办公室", work.getTextView()[0].getText().toString());
        assertEquals("全部空间", home.getTextView()[0].getText().toString());
    }

    @Test
    public void homeGridViewRecreatedTakesItsHeaderAgain() {
        ServerRule.idleUntil(() -> ids(homeGrid().getAdapter()).size() == 20);
        Fragment home = picFragment.getChildFragmentManager().getFragments().get(0);
        // Detaching and then attaching the home child fragment destroys and rebuilds its view;
        // homeGrid is looked up again, so the wait reads the new grid.
        picFragment.getChildFragmentManager().beginTransaction().detach(home).commitNow();
        picFragment.getChildFragmentManager().beginTransaction().attach(home).commitNow();
        ServerRule.idleUntil(() -> ids(homeGrid().getAdapter()).size() == 20);
        assertEquals(20, ids(homeGrid().getAdapter()).size());
    }

    @Test
    public void caseRowTappedBeforeTheDetailArrivesOpensTheCaseScreen() {
        ServerRule.idleUntil(() -> ids(homeGrid().getAdapter()).size() == 20);
        rule.server.stop(); // the detail's answer never comes
        // startDetail is used because openDetail would wait for a load that never ends; the wait
        // below is only for the page's view.
        TPicDetailActivity detail = startDetail(0);
        ServerRule.idleUntil(() -> detailPage(detail) != null && detailPage(detail).getView() != null);
        // The case row must start TCaseDetailActivity even though the page has no detail data.
        detailPage(detail).getView().findViewById(R.id.rl_case_layout).performClick();
        assertEquals(TCaseDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupCreatedAfterTheScreenClosedIsStillAnnounced() {
        // A logged-in user with uid 1 is needed, because the new group is stored under the
        // session's uid.
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":1,\"nick\":\"业主1\"}", TUser.class));
        TPicDetailActivity detail = openDetail();
        ((EditText) detail.findViewById(R.id.edit_add_map_pic)).setText("新图集");
        detail.findViewById(R.id.img_pic_map_ok).performClick();
        ShadowDialog.getLatestDialog().cancel(); // back on the progress dialog, then the screen closes
        // The activity is paused, stopped and destroyed while the create request is still out.
        detailController.pause().stop().destroy();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The list of sent broadcasts is polled until "deleteImg" shows up, which shows the group
        // was announced after the screen was gone.
        ServerRule.idleUntil(() -> sent.stream().anyMatch(i -> "deleteImg".equals(i.getAction())));
        assertTrue(sent.stream().anyMatch(i -> "deleteImg".equals(i.getAction())));
        assertEquals(1, rule.server.store.find("imagegroups", "name", "新图集").get("uid").getAsInt());
    }

    @Test
    public void rightPanelTurnedBackMidwayEndsOutOrIn() {
        TPicDetailActivity detail = openDetail();
        View panel = detail.findViewById(R.id.id_right_view);
        ListView groups = detail.findViewById(R.id.list_pic_map);
        View newGroup = groups.getAdapter().getView(0, null, groups); // the header row opens the panel
        // At rest the panel is shifted by its full width, off to the right; a translation of 0
        // means fully shown. The checks allow 1 pixel of error.
        float width = panel.getWidth();
        assertTrue(width > 0);
        assertEquals(width, panel.getTranslationX(), 1);
        ShadowChoreographer.setPaused(true); // frames only as the clock is moved on below
        newGroup.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms into the opening animation, the panel's translation lies strictly between 0 and
        // its width.
        assertTrue(panel.getTranslationX() > 0 && panel.getTranslationX() < width);
        detail.onBackPressed(); // closed again midway in
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Back pressed midway reverses the slide, and by 500 ms later the panel is back at its
        // full width.
        assertEquals(width, panel.getTranslationX(), 1);

        newGroup.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, panel.getTranslationX(), 1);
        detail.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Back starts the closing slide, so 100 ms later the panel is partway out. Tapping the
        // header again from there must bring it back to 0.
        assertTrue(panel.getTranslationX() > 0 && panel.getTranslationX() < width);
        newGroup.performClick(); // opened again midway out
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, panel.getTranslationX(), 1);
    }

    @Test
    public void detailPagesThroughTheGridAndLoadsMore() {
        TPicDetailActivity detail = openDetail(3);
        TextView designer = detailPage(detail).getView().findViewById(R.id.txt_pic_detail_sjs);
        assertTrue(designer.getText().length() > 0);
        ViewPager pager = detail.findViewById(R.id.id_view_pager_pic);
        // Opening position 3 puts the pager on item 3 of a 20-item adapter, the grid's first page.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(20, pager.getAdapter().getCount());
        pager.setCurrentItem(15); // swiped on to five pictures before the end: the next page comes
        // The next page adds 10 pictures, taking the count from 20 to 30.
        ServerRule.idleUntil(() -> pager.getAdapter().getCount() == 30);
        assertEquals(30, pager.getAdapter().getCount());
    }

    @Test
    public void createGroupThenCollectThePicture() {
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":1,\"nick\":\"业主1\"}", TUser.class));
        TPicDetailActivity detail = openDetail();
        // Tapping collect opens the group panel, which loads user 1's groups.
        detailPage(detail).getView().findViewById(R.id.ll_collect_layout).performClick();
        ListView groups = detail.findViewById(R.id.list_pic_map);
        ServerRule.idleUntil(() -> groups.getAdapter().getCount() == 3); // header + the two seeded groups; picture 1 is in one

        ((EditText) detail.findViewById(R.id.edit_add_map_pic)).setText(" 新图集 ");
        detail.findViewById(R.id.img_pic_map_ok).performClick();
        // One row more than before: the header plus three groups.
        ServerRule.idleUntil(() -> groups.getAdapter().getCount() == 4);
        JsonObject created = rule.server.store.find("imagegroups", "name", "新图集");
        assertEquals(1, created.get("uid").getAsInt());

        View row = groups.getAdapter().getView(1, null, groups); // the new group, first after the header
        row.performClick();
        ServerRule.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // created was taken from the store before the tap, and it now shows picture 1 as the first
        // id in its images.
        assertEquals(1, created.getAsJsonArray("images").get(0).getAsInt());
        assertEquals("2人收藏", ((TextView) detailPage(detail).getView().findViewById(R.id.tv_collect_num)).getText().toString());
    }

    private View popupView(int id) {
        // Each tap opens a new popup, so this always reads the latest one, which is the one the
        // last click produced.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void shareBuildsContentPerTargetAndCopiesTheLink() {
        StandInAccounts.weibo = new StandInAccounts.Account("2001", "weibo-user", "http://img/wb.png");
        TPicDetailActivity detail = openDetail();
        // The expected link is the server's origin plus the share path for picture 1.
        String shareUrl = rule.server.getOrigin() + "/share/pic/1";
        int[] ids = {R.id.wechat, R.id.wxcircle, R.id.sina};
        for (int i = 0; i < ids.length; i++) {
            detail.findViewById(R.id.id_pic_detail_share).performClick();
            popupView(R.id.tv_share).performClick();
            popupView(ids[i]).performClick();
            final int n = i + 1;
            // Each share adds one entry to StandInAccounts.shared. Waiting on the count before the
            // next round keeps the entries in button order.
            ServerRule.idleUntil(() -> StandInAccounts.shared.size() == n);
        }
        SendMessageToWX.Req friend = (SendMessageToWX.Req) StandInAccounts.shared.get(0);
        // scene 0 comes from the wechat button and scene 1 from wxcircle; the two also carry
        // different description texts.
        assertEquals(0, friend.scene);
        assertEquals("在示例应用发现这张装修图片很不错，分享给大家~", friend.message.description);
        assertEquals(shareUrl, ((com.tencent.mm.sdk.modelmsg.WXWebpageObject) friend.message.mediaObject).webpageUrl);
        SendMessageToWX.Req moments = (SendMessageToWX.Req) StandInAccounts.shared.get(1);
        assertEquals(1, moments.scene);
        assertEquals("分享装修美图", moments.message.description);
        // The Weibo share is a parameter map. Its status joins the text and the link, and its url
        // is the picture's image.
        Map<?, ?> weibo = (Map<?, ?>) StandInAccounts.shared.get(2);
        assertEquals("在#示例应用#发现这张装修图片很不错，分享给大家~" + shareUrl, weibo.get("status"));
        assertEquals(rule.server.getOrigin() + "/img/pic1.png", weibo.get("url"));

        detail.findViewById(R.id.id_pic_detail_share).performClick();
        popupView(R.id.tv_share).performClick();
        popupView(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy item puts only the share link on the clipboard, without any text.
        assertEquals(shareUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bigPictureOpensFromTheDetail() {
        TPicDetailActivity detail = openDetail();
        detailPage(detail).getView().findViewById(R.id.iv_image).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TBigPicAnimActivity1.class.getName(), intent.getComponent().getClassName());
        TBigPicAnimActivity1 big = Robolectric.buildActivity(TBigPicAnimActivity1.class, intent).setup().get();
        ViewPager pager = big.findViewById(R.id.id_big_pic_pager);
        // The big-picture pager gets a single item: the detail picture's image url on the server's
        // origin.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(rule.server.getOrigin() + "/img/pic1.png", ((com.lorvelia.wireless.designroot.adapter.PicBigPagerAdapter) pager.getAdapter()).getItem(0));
    }
}
