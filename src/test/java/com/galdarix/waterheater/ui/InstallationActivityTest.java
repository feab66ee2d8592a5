/*
 * Tests InstallationActivity's expandable list. Tapping a group header opens a single content row
 * with texts and photos, and a photo tap starts PhotoGalleryActivity with that group's large
 * images. Headers carry 1-based numbers and ids, each group's one child equals the group, and
 * opening a group closes the open one and logs a tracker event. The open group is restored after
 * the activity is recreated.
 */
package com.galdarix.waterheater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.waterheater.R;
import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The installation guide, and the expandable-list rules it shares with the recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallationActivityTest {

    /** Taps the row at the given list position, as a user taps a group header. */
    static void tapRow(ExpandableListView list, int position) {
        // Idling first lets pending layout run, so the row for this position exists among the
        // list's children.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible rows, so the list position is shifted by the first
        // visible position; at the top, position 1 is child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick takes the list's own click path, as a tap does. Idling afterwards lets
        // the resulting expand or collapse lay out.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view with this id must be a TextView, or the cast fails.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void groupOpensToItsTextsAndPhotoTapOpensLargePhotos() {
        InstallationActivity activity = Robolectric.buildActivity(InstallationActivity.class).setup().get();
        ExpandableListView list = activity.mExpandableListView;
        // Position 1 is the second header, the gas heater. Once it opens, its single content row
        // sits right below it.
        tapRow(list, 1);

        // Group 0 stays collapsed, so the children are header 0, header 1, then the content row at
        // index 2.
        View content = list.getChildAt(2);
        assertEquals("Advantages", text(content, R.id.advantage_descriptor));
        assertTrue(text(content, R.id.advantage_body).startsWith("Heats water only when a tap is open"));
        assertEquals("Example", text(content, R.id.example_descriptor));
        assertTrue(text(content, R.id.example_body).startsWith("A 12 L/min heater"));
        assertNotNull(((ImageView) content.findViewById(R.id.image_one)).getDrawable());

        // Tapping the second thumbnail starts the gallery on the group's large photos, at index 1,
        // the tapped one.
        content.findViewById(R.id.image_two).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList("images/installation/gas_1_large.png", "images/installation/gas_2_large.png"),
            gallery.getStringArrayListExtra(PhotoGalleryActivity.PHOTO_RELATIVE_PATHS_KEY));
        assertEquals(1, gallery.getIntExtra(PhotoGalleryActivity.PHOTO_INDEX_KEY, -1));
    }

    @Test
    public void groupsAreNumberedWithIdsOneChildEachAndOneOpenAtATime() {
        ActivityController<InstallationActivity> controller = Robolectric.buildActivity(InstallationActivity.class).setup();
        InstallationActivity activity = controller.get();
        ExpandableListView list = activity.mExpandableListView;
        // Lets layout finish so that all three headers exist as children before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        String[] names = {"Electric water heater", "Gas water heater", "Solar water heater"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            // Index labels are 1-based, so group 0 reads "1".
            assertEquals("" + (i + 1), text(row, R.id.index_label));
            assertEquals(names[i], text(row, R.id.title_label));
            assertNotNull(((ImageView) row.findViewById(R.id.background_view)).getDrawable());
            // Group ids are also 1-based and match the label.
            assertEquals(i + 1, activity.mAdapter.getGroupId(i));
            assertEquals(1, activity.mAdapter.getChildrenCount(i));
            // Each group's one child equals the group itself, so the content row is filled from
            // the group's own data.
            assertEquals(activity.mAdapter.getGroup(i), activity.mAdapter.getChild(i, 0));
        }

        tapRow(list, 0);
        // Group 0 is now open, and its child takes position 1, which pushes the gas header to
        // position 2. Tapping position 2 therefore opens group 1 and closes group 0.
        tapRow(list, 2);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        // The last tracker hit is the event for the group just opened, with the screen category
        // and the group's label.
        List<Map<String, String>> hits = EasyTracker.getInstance(activity).getHits();
        Map<String, String> opened = hits.get(hits.size() - 1);
        assertEquals("Installation guide", opened.get("&ec"));
        assertEquals("installation_gas", opened.get("&el"));

        // recreate destroys and rebuilds the activity, so the open group must be saved and
        // restored across it.
        controller.recreate();
        assertTrue(controller.get().mExpandableListView.isGroupExpanded(1));

        // The old reference points at the destroyed activity, so the new list comes from
        // controller.get().
        tapRow(controller.get().mExpandableListView, 0);
        controller.recreate();
        // A second round shows that the restored group follows the latest opened one, not the
        // first one saved.
        assertTrue(controller.get().mExpandableListView.isGroupExpanded(0));
    }
}
