/*
 * Robolectric tests of the water systems tour, run on a fixed 320 dp mdpi screen so pixel
 * positions are exact. The activity shows a wide picture in a horizontal scroll view. The stop
 * whose band covers most of the screen sets the title and descriptor labels, and a previous or
 * next button scrolls to another stop. The tests check the opening stop and the info page, which
 * stop wins at given scroll offsets, the order the buttons step through including the wrap, and a
 * pinch that shrinks the picture until the next button restores full width.
 */
package com.galdarix.waterheater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.galdarix.waterheater.R;
import com.galdarix.waterheater.ui.widget.DelegatatorScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * The water systems tour. On a 320 px screen the picture is 1879 px wide; the stops' bands
 * (207 px) start at Warm1 0, Warm2 207, Life 1227 and Drink 1691 (reached at the end, 1559).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class WaterSystemsActivityTest {

    private WaterSystemsActivity tour;
    private HorizontalScrollView scroll;

    @Before
    public void openTour() {
        // Each test starts from a freshly built tour, which opens at the Drink stop.
        tour = Robolectric.buildActivity(WaterSystemsActivity.class).setup().get();
        scroll = (HorizontalScrollView) tour.findViewById(R.id.scroll_view);
    }

    private CharSequence text(int id) {
        return ((TextView) tour.findViewById(id)).getText();
    }

    private void assertStop(int titleId, int descriptorId) {
        assertEquals(tour.getString(titleId), text(R.id.title_label).toString());
        assertEquals(tour.getString(descriptorId), text(R.id.descriptor_label).toString());
    }

    /** Checks that exactly the given button shows and taps it. */
    private void tapShown(int shownId, int hiddenId) {
        assertEquals(View.VISIBLE, tour.findViewById(shownId).getVisibility());
        // Only one of the two buttons may be visible, so the check fails if both or neither show.
        assertEquals(View.GONE, tour.findViewById(hiddenId).getVisibility());
        tour.findViewById(shownId).performClick();
        // Idling lets the posted scroll and the label update finish before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tourOpensAtDrinkMovesToLifeAndOpensTheInfoPage() {
        assertStop(R.string.WaterSystemsDrinkTourStateTitle, R.string.WaterSystemsDrinkTourStateDescriptor);

        tapShown(R.id.previous_button, R.id.next_button);
        assertStop(R.string.WaterSystemsLifeTourStateTitle, R.string.WaterSystemsLifeTourStateDescriptor);

        shadowOf(tour).clickMenuItem(R.id.action_info);
        Intent started = shadowOf(tour).getNextStartedActivity();
        assertEquals(WaterSystemsInfoActivity.class.getName(), started.getComponent().getClassName());
        WaterSystemsInfoActivity info = Robolectric.buildActivity(WaterSystemsInfoActivity.class, started).setup().get();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) info.findViewById(R.id.webview))
            .getLastLoadDataWithBaseURL();
        // The info page is loaded as data with this asset base URL, so relative links resolve
        // inside the html folder.
        assertEquals("file:///android_asset/html/", page.baseUrl);
        assertTrue(page.data, page.data.contains("<h1>Water systems</h1>") && page.data.contains("<h2>Warm</h2>"));
    }

    @Test
    public void stopIsTheOneWhoseBandFillsMostOfTheScreen() {
        // 47: Warm1 and Warm2 show 160 px each, the earlier stop wins; 600: no band shows.
        int[] positions = {0, 47, 48, 600, 1400, 1420};
        int[] titles = {R.string.WaterSystemsWarm1TourStateTitle, R.string.WaterSystemsWarm1TourStateTitle,
            R.string.WaterSystemsWarm2TourStateTitle, 0, R.string.WaterSystemsLifeTourStateTitle,
            R.string.WaterSystemsDrinkTourStateTitle};
        for (int i = 0; i < positions.length; i++) {
            scroll.scrollTo(positions[i], 0);
            String expected = titles[i] == 0 ? "" : tour.getString(titles[i]);
            assertEquals("at " + positions[i], expected, text(R.id.title_label).toString());
        }

        // Once the opening scroll has ended, scrolling to 0 is done once and not tried again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final int[] changes = {0};
        DelegatatorScrollView delegator = (DelegatatorScrollView) scroll;
        delegator.setScrollChangeListener(() -> changes[0]++);
        // A count of 2 pins how many scroll changes one request produces, and any repeated attempt
        // would raise it.
        delegator.scrollWhenAvailable(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, scroll.getScrollX());
        assertEquals(2, changes[0]);
    }

    @Test
    public void shownButtonPointsToTheNextStopAndTheTourWrapsFromWarm2ToDrink() {
        tapShown(R.id.previous_button, R.id.next_button);
        // From Drink at 1559, previous goes to Life at 1227 and then to Warm1 at 0.
        assertEquals(1227, scroll.getScrollX());
        tapShown(R.id.previous_button, R.id.next_button);
        assertEquals(0, scroll.getScrollX());
        assertStop(R.string.WaterSystemsWarm1TourStateTitle, R.string.WaterSystemsWarm1TourStateDescriptor);
        // Next goes from Warm1 to Warm2 at 207, then wraps to Drink at 1559. That is the farthest
        // the 1879 px picture can scroll on a 320 px screen (1879 - 320 = 1559).
        tapShown(R.id.next_button, R.id.previous_button);
        assertEquals(207, scroll.getScrollX());
        assertStop(R.string.WaterSystemsWarm2TourStateTitle, R.string.WaterSystemsWarm2TourStateDescriptor);
        tapShown(R.id.next_button, R.id.previous_button);
        assertEquals(1559, scroll.getScrollX());
        assertStop(R.string.WaterSystemsDrinkTourStateTitle, R.string.WaterSystemsDrinkTourStateDescriptor);
        // At Drink the previous button shows again, the same state the tour opened in.
        assertEquals(View.VISIBLE, tour.findViewById(R.id.previous_button).getVisibility());
    }

    private static MotionEvent touch(int action, float... xs) {
        // Builds one pointer per x value, all at y 200, with pointer ids equal to their indices.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        // After the coords come meta and button state 0, x and y precision 1, then device id, edge
        // flags, source and flags all 0.
        return MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsOutAndNextFirstRestoresFullSize() {
        View picture = tour.findViewById(R.id.water_systems);
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT encodes pointer index 1 in the action, so
        // POINTER_DOWN and POINTER_UP refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        tour.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        tour.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 10, 310));
        // The fingers start 300 px apart and close by 20 px per move, reaching 200 px apart at
        // step 5, which is a pinch inward.
        for (int step = 1; step <= 5; step++) {
            tour.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10 + 10 * step, 310 - 10 * step));
        }
        tour.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 60, 260));
        tour.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picture.getLayoutParams().width < 1879);
        assertEquals("", text(R.id.title_label).toString());

        // Here next is the visible button. Tapping it restores the 1879 px width before it scrolls
        // to Drink at 1559.
        tapShown(R.id.next_button, R.id.previous_button);
        assertEquals(1879, picture.getLayoutParams().width);
        assertEquals(1559, scroll.getScrollX());
        assertStop(R.string.WaterSystemsDrinkTourStateTitle, R.string.WaterSystemsDrinkTourStateDescriptor);
    }
}
