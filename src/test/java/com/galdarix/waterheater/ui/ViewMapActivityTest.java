/*
 * Robolectric tests of the store map screen, which shows a Baidu map view above a pull-to-refresh
 * scroll view that holds the address list. Each test builds the activity and idles the main looper
 * so the location fix and search callbacks land. It then reads MapSearchResult items from the list
 * adapter and markers from the ItemizedOverlay on the map. The tests cover the first page of
 * results with its markers and popup, dialing from rows and from the popup, a pull made while the
 * fix is held back, and repeated pulls that page and widen the search ring. One test checks the
 * loading text shown with no network. Private fields such as the popup, its listener and its
 * bitmaps are read by reflection.
 */
package com.galdarix.waterheater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.galdarix.waterheater.R;
import com.galdarix.waterheater.ui.ViewMapActivity.MapSearchResult;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/**
 * The store map locates the user, searches the stand-in's places around the fix and lists
 * the stores nearest first, marks them on the map, dials them and loads more when pulled.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewMapActivityTest {

    private ViewMapActivity map;
    private ListView list;

    /**
     * Location and search results are posted to the main looper, and one idle runs everything
     * queued so far.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        // setup() resumes and shows the activity, which starts locating. settle then delivers the
        // fix and the first search page.
        map = Robolectric.buildActivity(ViewMapActivity.class).setup().get();
        settle();
        list = (ListView) map.findViewById(R.id.addresslist);
    }

    private MapSearchResult listed(int position) {
        return (MapSearchResult) list.getItemAtPosition(position);
    }

    private ItemizedOverlay markers() {
        // Returns the first ItemizedOverlay among the map's overlays, or null when there is none.
        for (Overlay overlay : ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapsView)).getOverlays()) {
            if (overlay instanceof ItemizedOverlay) {
                return (ItemizedOverlay) overlay;
            }
        }
        return null;
    }

    /** Drags the scroll view down from the list, lets go, and waits for the refresh to end. */
    private void pull() throws InterruptedException {
        PullToRefreshScrollView scrollView = map.mPullRefreshScrollView;
        long t = SystemClock.uptimeMillis();
        // One down, three moves and one up, all at x 100. The finger travels from 300 to 700 px, a
        // 400 px downward drag, and the short early moves let the view notice the drag before the
        // long one.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {300, 330, 350, 700, 700};
        for (int i = 0; i < actions.length; i++) {
            scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
        assertTrue(scrollView.isRefreshing());
        // GetDataTask waits on its own thread while the search answers arrive on the main looper.
        for (int i = 0; i < 500 && scrollView.isRefreshing(); i++) {
            settle();
            Thread.sleep(20);
        }
        // One more idle delivers anything the end of the refresh posted.
        settle();
        assertFalse("the refresh ends", scrollView.isRefreshing());
    }

    @Test
    public void storeMapListsTheNearestStoresWithDistancesAndMarksThem() {
        start();

        TextView total = (TextView) map.findViewById(R.id.tvTotalResults);
        assertEquals(View.VISIBLE, total.getVisibility());
        // The label counts the stores listed so far: 9 here and 29 after every ring has been
        // searched.
        assertEquals("Stores found: 9", total.getText().toString());
        assertEquals(View.GONE, map.findViewById(R.id.llLoading).getVisibility());
        // The first page: the nine nearest of the stores the keywords find within 4 km, each once.
        String[] expected = {"599.9m Galdarix热水器专卖店(李村店)", "800.0m Galdarix热水器(东李店)",
            "1.1km Galdarix热水器专卖店(沧口店)", "1.3km Galdarix净水器(夏庄路店)", "1.5km Galdarix热水器(万达广场店)",
            "1.7km Galdarix热水器(枣山路店)", "1.9km Galdarix售后服务站(振华路)", "2.2km Galdarix净水器体验店(九水路店)",
            "2.4km Galdarix热水器(金水路店)"};
        assertEquals(expected.length, list.getCount());
        for (int i = 0; i < expected.length; i++) {
            // Distances under 1 km show as metres with one decimal, such as 599.9m. Longer ones
            // show as kilometres with one decimal, such as 1.1km.
            assertEquals(expected[i], listed(i).getDistance() + " " + listed(i).getName());
        }
        // Every row is laid out inside the scroll view and shows its store.
        assertEquals(expected.length - 1, list.getLastVisiblePosition());
        View row = list.getChildAt(0);
        assertEquals("599.9m", ((TextView) row.findViewById(R.id.tvS)).getText().toString());
        assertEquals("李沧区京口路28号", ((TextView) row.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("0532-80000101", ((TextView) row.findViewById(R.id.tvTel)).getText().toString());

        // Each listed store has its marker; tapping one shows its popup.
        ItemizedOverlay markers = markers();
        assertEquals(expected.length, markers.getAllItem().size());
        for (int i = 0; i < expected.length; i++) {
            // assertSame requires each marker to hold the very GeoPoint object of the listed item,
            // in the same order.
            assertSame(listed(i).getGeoPoint(), markers.getItem(i).getPoint());
        }
        // Tapping the fifth marker must move the popup to that item's point and show its name.
        markers.onTap(4);
        PopupOverlay pop = ReflectionHelpers.getField(map, "pop");
        Bitmap[] bitmaps = ReflectionHelpers.getField(pop, "bitmaps");
        // A bitmap larger than 1x1 shows the popup view was measured before it was turned into an
        // image.
        assertTrue(bitmaps[0].getWidth() > 1 && bitmaps[0].getHeight() > 1);
        assertSame(listed(4).getGeoPoint(), ReflectionHelpers.getField(pop, "point"));
        assertEquals("Galdarix热水器(万达广场店)", ((TextView) ReflectionHelpers.getField(map, "popupText")).getText().toString());
    }

    @Test
    public void storesWithAPhoneAreDialledFromTheListAndThePopupOthersHaveNoCallRow() {
        start();
        // From the data, row 0 is a store with a phone and row 1 a store without one.
        View withPhone = list.getChildAt(0);
        View withoutPhone = list.getChildAt(1);
        assertEquals(View.VISIBLE, withPhone.findViewById(R.id.llCall).getVisibility());
        assertEquals(View.GONE, withoutPhone.findViewById(R.id.llCall).getVisibility());

        // With no phone, the item click starts nothing. With a phone, it starts ACTION_DIAL, which
        // opens the dialer with the number filled in and does not place the call.
        list.performItemClick(withoutPhone, 1, 1);
        assertNull(shadowOf(map).getNextStartedActivity());
        list.performItemClick(withPhone, 0, 0);
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0532-80000101", dial.getDataString());

        ItemizedOverlay markers = markers();
        // The popup's click listener is read from the map's private pop field, so a popup tap can
        // be simulated without touch input.
        PopupClickListener popupClick = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "pop"), "listener");
        View popupCall = ReflectionHelpers.getField(map, "llCall");
        // Tapping a marker sets the popup's call row from that store. The row is hidden for item 1
        // and shown for item 2, and clicking the popup dials only in the second case.
        markers.onTap(1);
        assertEquals(View.GONE, popupCall.getVisibility());
        popupClick.onClickedPopup(0);
        assertNull(shadowOf(map).getNextStartedActivity());
        markers.onTap(2);
        assertEquals(View.VISIBLE, popupCall.getVisibility());
        popupClick.onClickedPopup(0);
        dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0532-80000120", dial.getDataString());

        // A row handed back for reuse shows its new store, with or without the call row.
        View reused = list.getAdapter().getView(0, withoutPhone, list);
        assertEquals(listed(0).getName(), ((TextView) reused.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.llCall).getVisibility());
        reused = list.getAdapter().getView(1, withPhone, list);
        assertEquals(listed(1).getName(), ((TextView) reused.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, reused.findViewById(R.id.llCall).getVisibility());
    }

    @Test
    public void pullBeforeTheAddressIsKnownOrAfterAFailedLookupKeepsLoadingUntilTheStoresCome() throws InterruptedException {
        // The fix is held back until the search has had a pull and a failed address lookup.
        ActivityController<ViewMapActivity> controller = Robolectric.buildActivity(ViewMapActivity.class).create();
        map = controller.get();
        // Only create() has run, and the location client is stopped before start, so no fix comes
        // in while the pull and the lookup run.
        map.mLocClient.stop();
        controller.start().resume().visible();
        list = (ListView) map.findViewById(R.id.addresslist);
        pull();
        // Calls onGetAddrResult directly with a null result, and the loading panel must stay up
        // afterwards.
        map.new MySearchListener().onGetAddrResult(null, 100);
        assertEquals(View.VISIBLE, map.findViewById(R.id.llLoading).getVisibility());

        // Restarting the client lets the fix arrive, and one idle then yields the same first page
        // of nine as a normal start.
        map.mLocClient.start();
        settle();
        assertEquals(9, list.getCount());
        assertEquals(View.GONE, map.findViewById(R.id.llLoading).getVisibility());
    }

    @Test
    public void pullingShowsTheLeftoversThenWiderRingsUntilTheLargestRing() throws InterruptedException {
        start();
        // {stores listed, search ring in metres} after each pull: first the second page of the
        // 4 km ring, then rings that grow by less each time, down to 500 m steps up to 20 km.
        int[][] steps = {{18, 4000}, {22, 7500}, {25, 11000}, {26, 13500}, {27, 15000}, {28, 16500},
            {28, 17000}, {28, 17500}, {29, 18000}, {29, 18500}, {29, 19000}, {29, 19500}, {29, 20000}};
        for (int[] step : steps) {
            pull();
            assertEquals("ring " + step[1], step[0], list.getCount());
            assertEquals(step[1], map.currDistance);
        }
        // No toast appears until the ring reaches 20000. One pull past that shows the no-result
        // message, and the total stays at 29.
        assertNull(ShadowToast.getTextOfLatestToast());
        pull();
        assertEquals(map.getString(R.string.message_map_search_no_result), ShadowToast.getTextOfLatestToast());
        assertEquals("Stores found: 29", ((TextView) map.findViewById(R.id.tvTotalResults)).getText().toString());

        // Nearest first, each store once though many match two keywords, none past the largest
        // ring (the store 27 km away) and none that no keyword names.
        Set<String> stores = new HashSet<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Set.add returns false on a duplicate, so each name plus address pair must be unique
            // across the list.
            assertTrue(stores.add(listed(i).getName() + listed(i).getAddress()));
            assertTrue(listed(i).getDistanceM() <= 20000);
            // Each distance is at least the previous one, so the list is sorted ascending across
            // all merged pages, not only within a page.
            assertTrue(i == 0 || listed(i - 1).getDistanceM() <= listed(i).getDistanceM());
        }
        assertFalse(stores.contains("Galdarix配件仓储中心李沧区重庆中路900号"));
    }

    @Test
    public void withoutANetworkTheLoadingPanelSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline. Only create() runs,
        // so the message must already be set during onCreate.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        map = Robolectric.buildActivity(ViewMapActivity.class).create().get();

        assertEquals(View.VISIBLE, map.findViewById(R.id.llLoading).getVisibility());
        assertEquals(map.getString(R.string.message_no_network),
            ((TextView) map.findViewById(R.id.textView1)).getText().toString());
    }
}
