/*
 * Drives SearchActivity through its search box and tab strip against the test server, waiting on
 * each asynchronous result before checking it. The search helper types a keyword and taps the
 * search button. firstRow then waits until the wanted tab is selected and its list holds rows of
 * the expected type. tapFirst clicks that row and checks which screen the activity started. All
 * four tabs are visited in one activity, so each step starts from the state the previous tab left
 * behind.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;

import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.entity.designerbean.TDesigner;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerCase;
import com.lorvelia.design.netsdk.entity.designerbean.TSearchAsk;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.ui.ask.TAskDetailActivity;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;
import com.lorvelia.wireless.designroot.ui.pic.TPicDetailActivity;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The search screen: a keyword's results in the four tabs, the first load's fallback, an empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public ServerRule rule = new ServerRule();
    private SearchActivity activity;

    @Before
    public void setUp() {
        // The network SDK is set up before the activity is built, because setup() creates, starts
        // and resumes it, and that is when its first requests can go out.
        TNetSdk.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
    }

    /**
     * Both lookups go through findViewById, so a tab view that is absent counts as not selected
     * instead of throwing.
     */
    private boolean selected(int tab) {
        return activity.findViewById(tab) != null && activity.findViewById(tab).isSelected();
    }

    private AbsListView list(int id) {
        return activity.findViewById(id);
    }

    /** Waits until the tab is selected and shows rows of the given type; returns its first row. */
    @SuppressWarnings("unchecked")
    private <T> T firstRow(int tab, int listId, Class<T> rowType) {
        // The case, designer and ask tabs all use R.id.listView. Checking the type of row 0 stops
        // a row left from the previous tab from ending the wait early.
        ServerRule.idleUntil(() -> selected(tab) && list(listId).getAdapter() != null
                && rowType.isInstance(list(listId).getAdapter().getItem(0)));
        // The unchecked cast relies on the wait above having just seen a rowType instance at
        // position 0.
        return (T) list(listId).getAdapter().getItem(0);
    }

    /** Taps the first row and returns the screen it started, checked by class. */
    private Intent tapFirst(int listId, Class<?> screen) {
        AbsListView list = list(listId);
        // The row view is built from the adapter so performItemClick gets a real child view; the
        // position and id passed are both 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // getNextStartedActivity takes the intent out of Robolectric's record, so each tap is
        // checked only against the screen it started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The intent holds a ComponentName, so the class is compared by its name.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void keywordMatchesInEveryTab() {
        search("客厅");
        TDesignerCase found = firstRow(R.id.tv_case, R.id.listView, TDesignerCase.class);
        // The keyword may match the case's name, its space or its style, so the three are joined
        // before the check.
        assertTrue((found.name + found.spaceName + found.styleName).contains("客厅"));
        assertEquals(found.id, tapFirst(R.id.listView, TCaseDetailActivity.class).getIntExtra("detailId", -1));

        activity.findViewById(R.id.tv_designer).performClick();
        TDesigner designer = firstRow(R.id.tv_designer, R.id.listView, TDesigner.class);
        // Choosing the designer tab must clear the case tab's selection, since only one tab shows
        // at a time.
        assertFalse(selected(R.id.tv_case));
        // The row's uid is turned into a string with + "" because the designer screen receives it
        // as a string extra.
        assertEquals(designer.uid + "", tapFirst(R.id.listView, TDesignerDetailActivity.class).getStringExtra("uid"));

        activity.findViewById(R.id.tv_img).performClick();
        TPicData pic = firstRow(R.id.tv_img, R.id.gridView, TPicData.class);
        // The tapped picture is passed on through PicBrowseState and PicDataStore, not the intent.
        // The three checks below read back browse mode 2, position 0 and the tapped picture at the
        // head of the other-pic list.
        tapFirst(R.id.gridView, TPicDetailActivity.class);
        assertEquals(2, PicBrowseState.getInstance().getBrowseMode());
        assertEquals(0, PicBrowseState.getInstance().getPosition());
        assertEquals(pic, PicDataStore.getInstance().getOtherPicList().getItems().get(0));

        activity.findViewById(R.id.tv_ask).performClick();
        TSearchAsk ask = firstRow(R.id.tv_ask, R.id.listView, TSearchAsk.class);
        assertTrue(ask.title.contains("客厅"));
        // The ask screen gets the question's id as the int extra "ASK_ID"; -1 would mean it was
        // missing.
        assertEquals(ask.id, tapFirst(R.id.listView, TAskDetailActivity.class).getIntExtra("ASK_ID", -1));
    }

    @Test
    public void keywordWithNoCaseFallsThroughToDesigners() {
        // "深圳" matches no case, so the screen moves to the designer tab on its own. firstRow waits
        // for that selection, and the case tab stays unselected.
        search("深圳");
        TDesigner designer = firstRow(R.id.tv_designer, R.id.listView, TDesigner.class);
        assertFalse(selected(R.id.tv_case));
        // A designer matches on either shen or city, so both are joined before the check.
        assertTrue((designer.shen + designer.city).contains("深圳"));
    }

    @Test
    public void emptyKeywordIsRefused() {
        // A keyword of only spaces is refused like an empty one: a toast asks for a keyword and no
        // fragment is placed in search_content.
        search("  ");
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.search_content));
    }
}
