/*
 * Tests the designer list fragment hosted in TDesignerActivity against the fake server. It covers
 * the city, province and sort popups, a city with no designers, a recycled row, the location on a
 * first visit and the all-cities screen. open builds the activity and looks up the fragment.
 * popupView then reads the fragment's private popups by field name through reflection, and pick
 * clicks a row in them. Every change is checked through awaitFirst, which waits on both the row
 * count and the first designer's nick. All tests but the first-visit one set
 * not_first_time_in_designer_fragment before open, and only that test handles a dialog.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.entity.designerbean.TDesigner;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.DesignerFragment;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.utils.TSPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

/** The designer list (the tab's fragment, here in its own screen): filters, location, city list. */
@RunWith(RobolectricTestRunner.class)
public class DesignerTabTest {
    @Rule
    public ServerRule rule = new ServerRule();
    private TDesignerActivity activity;
    private DesignerFragment fragment;

    @Before
    public void setUp() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
    }

    private void open() {
        activity = Robolectric.buildActivity(TDesignerActivity.class).setup().get();
        // The fragment is looked up in the container R.id.designer_content; popupView reads its
        // fields, so open must run first.
        fragment = (DesignerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.designer_content);
    }

    private ListView list() {
        return activity.findViewById(R.id.listview);
    }

    /** Waits for the list to show rows whose first designer is the given one. */
    private void awaitFirst(final int count, final String nick) {
        // Waits on the first nick as well as the count, since a count alone can already match
        // before the new data arrives: the province filter gives 2 rows led by 设计师1, and the
        // re-sort keeps 2 rows but leads with 设计师6.
        ServerRule.idleUntil(() -> list().getAdapter() != null && list().getCount() == count
                && nick.equals(((TDesigner) list().getAdapter().getItem(0)).nick));
        assertEquals(count, list().getCount());
        assertEquals(nick, ((TDesigner) list().getAdapter().getItem(0)).nick);
    }

    /**
     * The field name must match a private PopupWindow field of DesignerFragment, or
     * getDeclaredField throws and fails the test; the views are looked up in its content view
     * whether or not the popup is showing.
     */
    private AdapterView<?> popupView(String popup, int id) throws Exception {
        Field f = DesignerFragment.class.getDeclaredField(popup);
        f.setAccessible(true);
        return ((PopupWindow) f.get(fragment)).getContentView().findViewById(id);
    }

    private static void pick(AdapterView<?> view, int position) {
        // Builds a fresh row view and passes the position as both position and id, so the click
        // does not depend on the popup having been laid out.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    @Test
    public void filtersByCityProvinceAndSort() throws Exception {
        TSPUtil.putBoolean("not_first_time_in_designer_fragment", true);
        open();
        awaitFirst(6, "设计师1");

        activity.findViewById(R.id.linearLayout_city).performClick();
        // Choosing a city replaces the list, taking it from 6 rows to 1, and updates the city
        // label.
        pick(popupView("cityPopup", R.id.gridView), 2);  // 上海
        awaitFirst(1, "设计师2");
        assertEquals("上海", ((TextView) activity.findViewById(R.id.textView_city)).getText().toString());

        // The province grid in the same popup narrows the list to 2 rows.
        pick(popupView("cityPopup", R.id.gv_allprovince), 0);  // 北京 (province)
        awaitFirst(2, "设计师1");
        // Sorting applies on top of the province filter: the list keeps 2 rows with a new first
        // designer.
        pick(popupView("sortPopup", R.id.sort_listView), 1);  // best rated first
        awaitFirst(2, "设计师6");
        // "全国" drops the province again
        pick(popupView("cityPopup", R.id.gridView), 0);
        // Back to all 6 rows, but led by 设计师3 instead of 设计师1, which shows the best-rated sort
        // outlives the change of city.
        awaitFirst(6, "设计师3");
    }

    @Test
    public void cityWithoutDesignersLeavesNoOldRowToTap() throws Exception {
        TSPUtil.putBoolean("not_first_time_in_designer_fragment", true);
        open();
        awaitFirst(6, "设计师1");
        activity.findViewById(R.id.linearLayout_city).performClick();
        pick(popupView("cityPopup", R.id.gridView), 3);  // 广州: no designer there
        // Waits for the empty view, then the count of 0 shows the previous city's rows were
        // removed, not just covered.
        ServerRule.idleUntil(() -> activity.findViewById(R.id.designer_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, list().getCount());
    }

    @Test
    public void recycledRowWithTwoCasesOpensNoCover() {
        TSPUtil.putBoolean("not_first_time_in_designer_fragment", true);
        open();
        awaitFirst(6, "设计师1");  // 设计师1 has three cases, 设计师2 two
        // Row 1 is built into row 0's view: 设计师1 filled three covers and 设计师2 has only two, so
        // cover 3 is left over from the earlier designer, and clicking it must start nothing.
        View row = list().getAdapter().getView(1, list().getAdapter().getView(0, null, list()), list());
        row.findViewById(R.id.case_cover_3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstVisitAsksAndAppliesTheLocatedCity() {
        Context ctx = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        // The shadowed location manager reports a fixed network fix, and the geocoder from
        // LocationManagerProxy.geocoder answers with one address in 杭州市.
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        shadowOf(LocationManagerProxy.geocoder(ctx)).setFromLocation(Collections.singletonList(address));

        open();
        // the list loads (all cities) behind the dialog before the user answers it
        awaitFirst(6, "设计师1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitFirst(1, "设计师3");
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.textView_city)).getText().toString());
        // The choice is kept in TSPUtil, as the city under city and as true under
        // has_location_privilege.
        assertEquals("杭州", TSPUtil.getString("city"));
        assertTrue(TSPUtil.getBoolean("has_location_privilege"));
    }

    @Test
    public void cityListPickIsReturnedAndApplied() throws Exception {
        TSPUtil.putBoolean("not_first_time_in_designer_fragment", true);
        open();
        awaitFirst(6, "设计师1");
        activity.findViewById(R.id.linearLayout_city).performClick();
        // The all-cities link is not inside the grid, so it is reached through the popup's root
        // view; it starts TAllCityListActivity for result.
        popupView("cityPopup", R.id.gridView).getRootView().findViewById(R.id.all_city_textView).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TAllCityListActivity.class.getName(), request.getComponent().getClassName());

        // The request intent is replayed into a real TAllCityListActivity.
        TAllCityListActivity cities = Robolectric.buildActivity(TAllCityListActivity.class, request).setup().get();
        ListView letters = cities.findViewById(R.id.city_listView);
        // Row 0 of the letter list holds the grid of hot cities.
        AdapterView<?> hot = letters.getAdapter().getView(0, null, letters).findViewById(R.id.gv_city);
        pick(hot, 0);  // the hot cities come first: 北京
        // Picking a city finishes the list screen with RESULT_OK and the city name in the city
        // extra.
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals("北京", result.getStringExtra("city"));

        // The result is delivered by hand with the original request; applying 北京 gives 2 rows led
        // by 设计师1.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        awaitFirst(2, "设计师1");
        assertEquals("北京", ((TextView) activity.findViewById(R.id.textView_city)).getText().toString());
    }
}
