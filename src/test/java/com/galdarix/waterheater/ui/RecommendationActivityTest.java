/*
 * Robolectric tests for the recommendation screen and the product miniature widget. The first test
 * builds the activity and expands the first group of its expandable list through a helper from
 * InstallationActivityTest. It then checks the ViewPager row that appears under that group: its
 * page count, the second product tile's text and size, the intent a tap starts, and that the group
 * stays expanded when the activity is recreated. The second test inflates a miniature from an
 * attribute set, then wraps the asset cache so the test can see whether the image stream it reads
 * gets closed.
 */
package com.galdarix.waterheater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Product;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.ImageManager;
import com.galdarix.waterheater.data.cache.CacheManager;
import com.galdarix.waterheater.data.dao.ProductDao;
import com.galdarix.waterheater.ui.widget.ProductMiniature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;


/**
 * The recommendations, two products per page, each opening its product screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationActivityTest {

    @Test
    public void groupPagesItsProductsTwoPerPageAndTapOpensProduct() {
        // setup() runs create, start, postCreate, resume and visible, so the list is attached and
        // laid out and its rows exist before a tap.
        ActivityController<RecommendationActivity> controller = Robolectric.buildActivity(RecommendationActivity.class).setup();
        RecommendationActivity activity = controller.get();
        ExpandableListView list = activity.mExpandableListView;
        InstallationActivityTest.tapRow(list, 0);

        // Child 1 is the first view under the expanded group header at index 0. Its pager holds
        // two pages of two products each.
        ViewPager pager = (ViewPager) list.getChildAt(1);
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        assertEquals(2, page.getChildCount());
        View right = page.getChildAt(1);
        assertEquals("Galdarix E60", ((TextView) right.findViewById(R.id.series)).getText().toString());
        assertEquals("60L", ((TextView) right.findViewById(R.id.keyLiters)).getText().toString());
        // A non-zero size shows that the tile was measured and laid out, not just inflated.
        assertTrue(right.getWidth() > 0 && right.getHeight() > 0);

        right.performClick();
        // The click records the started intent, and the product is passed by its id string under
        // the "product" extra.
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("GX-E60", product.getStringExtra("product"));

        // recreate() destroys the activity and rebuilds it through saved instance state, so the
        // expanded group survives only if that state is saved and restored.
        controller.recreate();
        assertTrue(controller.get().mExpandableListView.isGroupExpanded(0));
    }

    @Test
    public void miniatureKeepsItsLayoutAttributesAndClosesTheImageItReads() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet vertical = Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "vertical").build();
        assertEquals(LinearLayout.VERTICAL, new ProductMiniature(context, vertical).getOrientation());

        // A one-element array lets the anonymous stream subclass set a flag the test can read,
        // because captured locals must be effectively final.
        final boolean[] closed = {false};
        CacheManager assets = new CacheManager(context.getAssets()) {
            @Override
            public InputStream getInputStreamForAssetUri(String uri) {
                // The wrapper forwards every read to the real asset stream and only records the
                // close before it delegates.
                return new FilterInputStream(super.getInputStreamForAssetUri(uri)) {
                    @Override
                    public void close() throws IOException {
                        closed[0] = true;
                        super.close();
                    }
                };
            }
        };
        Product product = ((ProductDao) DataManager.getInstance(context).getDao(Product.class)).getById("GX-E60");
        // closed[0] becomes true only if ImageManager closes the stream after it decodes the
        // drawable.
        assertNotNull(new ImageManager(assets).getDrawable(product.getSmallImageRelativePath()));
        assertTrue(closed[0]);
    }
}
