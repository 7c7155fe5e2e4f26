/*
 * Exercises the collections screens against the stub server: picture groups (create, rename,
 * delete, remove pictures), the collected-cases tab, and receiver cleanup. setUp logs in user 1
 * and opens the collections activity before every test. Child activities are started by hand from
 * the intent the parent recorded. Their result is passed back through receiveResult, and the
 * parent's list is read again after the main looper idles. Each check of server state goes through
 * the stub server's store.
 */
package com.lorvelia.wireless.designroot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;
import com.lorvelia.wireless.designroot.ui.pic.TPicDetailActivity;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;
import com.lorvelia.wireless.designroot.view.TTab;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.fakes.RoboMenuItem;


@RunWith(RobolectricTestRunner.class)
public class MyCollectionsTest {
    @Rule public ServerRule server = new ServerRule();
    /**
     * Rebuilt for each test by setUp, so no state is carried from one test to the next.
     */
    private TMyCollectsActivity activity;

    @Before
    public void setUp() {
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":1}", TUser.class));
        activity = Robolectric.buildActivity(TMyCollectsActivity.class).setup().get();
    }

    /**
     * Waits until the adapter holds exactly this many rows. The assertion that follows reports a
     * mismatch if the wait ends without reaching the count.
     */
    private RecyclerView list(int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == rows);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    private static View cell(RecyclerView list, int position, int id) {
        // A fixed 480 by 3000 pixel measure and layout binds view holders for every row the tests
        // use. Without it, findViewHolderForAdapterPosition returns null for positions that have
        // not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row view instead of one child.
        return id == 0 ? row : row.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) cell(list, position, id)).getText().toString();
    }

    private JsonObject group(String name) {
        return server.server.store.find("imagegroups", "name", name);
    }

    @Test
    public void createsAGroupFromThePanel() {
        // The user starts with two groups. A new group is appended at position 2.
        RecyclerView groups = list(R.id.list, 2);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_creategroupimg));
        ((EditText) activity.findViewById(R.id.edit_add_map_pic)).setText(" 卧室 ");
        activity.findViewById(R.id.img_pic_map_ok).performClick();

        list(R.id.list, 3);
        assertEquals("卧室", text(groups, 2, R.id.txt_group_name));
        assertEquals("0", text(groups, 2, R.id.txt_childcount));
        assertEquals("1", group("卧室").get("uid").getAsString());
    }

    @Test
    public void renamesThenDeletesAGroup() {
        RecyclerView groups = list(R.id.list, 2);
        // The edit control on row 1 starts the group editor. The recorded intent is reused below
        // to open the editor a second time, for the delete.
        cell(groups, 1, R.id.txt_edt).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        TEdtImageGroupActivity editor = Robolectric.buildActivity(TEdtImageGroupActivity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.edit_group_name);
        assertEquals("厨房", name.getText().toString());
        name.setText("厨房和餐厅");
        editor.findViewById(R.id.btn_group_save).performClick();
        // The editor finishes only after the server call completes, so the store and list checks
        // that follow see the saved name.
        ServerRule.idleUntil(editor::isFinishing);
        assertEquals("2", group("厨房和餐厅").get("id").getAsString());
        // The renamed group keeps position 1 in the already-open list.
        assertEquals("厨房和餐厅", text(groups, 1, R.id.txt_group_name));

        editor = Robolectric.buildActivity(TEdtImageGroupActivity.class, edit).setup().get();
        editor.findViewById(R.id.btn_group_delete).performClick();
        ServerRule.idleUntil(editor::isFinishing);
        assertNull(server.server.store.find("imagegroups", "id", "2"));
        // After the delete, one group remains and it moves to position 0.
        list(R.id.list, 1);
        assertEquals("客厅灵感", text(groups, 0, R.id.txt_group_name));
    }

    @Test
    public void removesChosenPicturesFromAGroup() {
        RecyclerView groups = list(R.id.list, 2);
        cell(groups, 0, R.id.img).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // colID is the group id, passed as a String.
        assertEquals("1", open.getStringExtra("colID"));
        TSingleImageGroupActivity single = Robolectric.buildActivity(TSingleImageGroupActivity.class, open).setup().get();
        RecyclerView pics = single.findViewById(R.id.list);
        ServerRule.idleUntil(() -> pics.getAdapter().getItemCount() == 3);

        // a picture opens the picture detail, paging through this group
        cell(pics, 1, R.id.img_item_pic).performClick();
        assertEquals(TPicDetailActivity.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());
        // Opening a picture from a group sets the shared browse state to mode 2 at the clicked
        // position. It also fills the other-pictures list with this group's pictures, so the
        // detail screen can page through them.
        assertEquals(2, PicBrowseState.getInstance().getBrowseMode());
        assertEquals(1, PicBrowseState.getInstance().getPosition());
        assertEquals(2, PicDataStore.getInstance().getOtherPicList().getItems().get(1).getId());

        // In manage mode, clicks select pictures instead of opening them. The delete button
        // becomes enabled once something is selected.
        single.onOptionsItemSelected(new RoboMenuItem(R.id.action_manage_pics));
        View delete = single.findViewById(R.id.btn_delete_pics);
        assertEquals(View.VISIBLE, delete.getVisibility());
        cell(pics, 0, R.id.img_item_pic).performClick();
        cell(pics, 2, R.id.img_item_pic).performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();
        ServerRule.idleUntil(() -> pics.getAdapter().getItemCount() == 1);

        // Pictures 0 and 2 were removed, so only picture id 2 (position 1) remains in the stored
        // group.
        assertEquals("[2]", group("客厅灵感").get("images").toString());
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        // The result is passed back by hand, because no parent receives it automatically here.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // the changed group is stored again, so it comes last
        assertEquals("客厅灵感", text(groups, 1, R.id.txt_group_name));
        assertEquals("1", text(groups, 1, R.id.txt_childcount));
    }

    @Test
    public void listsCollectedCasesAndDropsOneUncollectedInItsDetail() {
        TTab tabs = activity.findViewById(R.id.user_tab);
        // Switches to the cases tab through the tab view's child.
        tabs.getChildAt(1).callOnClick();
        // The listener itself: a tab's own click is delayed and drops a second tap within 500 ms.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cases = list(R.id.id_case_recycler, 2);
        assertEquals("原木北欧小公寓", text(cases, 0, R.id.id_case_body_title));

        cell(cases, 0, R.id.re_item_layout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The first collected case has id 2.
        assertEquals(2, open.getIntExtra("detailId", 0));
        TCaseDetailActivity detail = Robolectric.buildActivity(TCaseDetailActivity.class, open).setup().get();
        TextView collect = detail.findViewById(R.id.id_case_detail_collect);
        ServerRule.idleUntil(() -> collect.getText().toString().equals("已收藏"));
        collect.performClick();
        ServerRule.idleUntil(() -> collect.getText().toString().equals("收藏"));

        // The detail's own result code is passed on. This lets the list react to the uncollect the
        // detail made.
        shadowOf(activity).receiveResult(open, shadowOf(detail).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cases.getAdapter().getItemCount());
        assertEquals("现代简约两居室", text(cases, 0, R.id.id_case_body_title));
        // One case collection is left in the store after the uncollect.
        assertEquals(1, server.server.store.table("casecols").size());
    }

    @Test
    public void groupGridLetsGoOfItsReceiverWhenDestroyedWithoutFinish() {
        // as on a rotation: the screen goes without finish()
        Robolectric.buildActivity(TMyCollectActivity.class).setup().pause().stop().destroy();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver instanceof TMyCollectActivity.CollectChangeReceiver);
        }
    }
}
