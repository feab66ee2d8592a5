/*
 * Opens PhotoGalleryActivity with an intent carrying three photo paths and a start index of 2. It
 * checks that the pager has one page per path and starts on the third, and that the visible page's
 * fragment got that path and loaded an image. A tap on the action bar's home item must then finish
 * the activity.
 */
package com.galdarix.waterheater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galdarix.waterheater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The gallery pages the given photos from the given index.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

    @Test
    public void galleryOpensAtGivenPhotoOfGivenListAndUpReturns() {
        // An ArrayList is needed because putStringArrayListExtra accepts only that type.
        ArrayList<String> photos = new ArrayList<String>(Arrays.asList("images/products/gx_e60_photo_1.png",
            "images/products/gx_e60_photo_2.png", "images/products/gx_e60_photo_3.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivity.class)
            .putStringArrayListExtra(PhotoGalleryActivity.PHOTO_RELATIVE_PATHS_KEY, photos)
            .putExtra(PhotoGalleryActivity.PHOTO_INDEX_KEY, 2);
        PhotoGalleryActivity activity = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        // Lets the pager create and attach its page fragments before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // One page per path: three paths give a count of 3.
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 from the intent makes the third photo current.
        assertEquals(2, pager.getCurrentItem());
        Fragment shown = null;
        // The pager may also hold neighbour pages; ViewPager sets the user-visible hint to true
        // only on the current page, so that hint picks the shown one.
        for (Fragment page : activity.getFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) shown = page;
        }
        // The shown page must have received the path at the start index as its argument.
        assertEquals(photos.get(2), shown.getArguments().getString(PhotoFragment.PHOTO_RELATIVE_PATH_ARG));
        // The page's root view is the ImageView, and it must already hold a drawable.
        assertNotNull(((ImageView) shown.getView()).getDrawable());

        // android.R.id.home is the action bar's up item.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
