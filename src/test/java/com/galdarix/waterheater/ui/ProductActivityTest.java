/*
 * Opens ProductActivity for a SKU and checks the header texts, the HTML loaded into the pager's
 * WebViews, the gallery started from the background image and from a menu item, and the Buy
 * intent. A second test registers VIEW handlers in Robolectric's package manager. The guide button
 * must then send a PDF-typed intent when a PDF viewer exists, an untyped one otherwise, and show
 * an error dialog when the product has no guide URL. Registered handlers persist for the rest of
 * the test, so the order of its cases matters.
 */
package com.galdarix.waterheater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdarix.waterheater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The product screen, its rendered templates, photos, Buy and the guide download.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    static ProductActivity open(String sku) {
        // The SKU travels in the "product" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("product", sku);
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // Idling lets main-thread work posted during setup finish before callers inspect the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Joins the last HTML that each WebView among the pager's current children received through
     * loadDataWithBaseURL. Only created pages are children, and pages without a webview are
     * skipped.
     */
    static String html(ViewPager pager) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView webView = (WebView) pager.getChildAt(i).findViewById(R.id.webview);
            if (webView != null) html.append(shadowOf(webView).getLastLoadDataWithBaseURL().data);
        }
        return html.toString();
    }

    @Test
    public void productOpensWithTextsTemplatesPhotosAndBuy() {
        ProductActivity activity = open("GX-E60");
        assertEquals("Galdarix E60", ((TextView) activity.findViewById(R.id.series_label)).getText().toString());
        assertEquals("GX-E60", ((TextView) activity.findViewById(R.id.sku_label)).getText().toString());
        assertEquals("Fast heating and a steady shower temperature.",
            ((TextView) activity.findViewById(R.id.descriptor_label)).getText().toString());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Three pages; the third holds the guide button.
        assertEquals(3, pager.getAdapter().getCount());
        // The first two pages, Description and Configuration, are both in the pager.
        String html = html(pager);
        // Configuration fields render as table rows, with the name and value in separate cells.
        assertTrue(html.contains("<td class=\"name\">Capacity</td><td class=\"value\">60 L</td>"));
        // A field with several values gets each value in its own paragraph, and its name is
        // wrapped in a paragraph as well.
        assertTrue(html.contains("<td class=\"name\"><p>Heating</p></td>"
            + "<td class=\"value\"><p>Dual element</p><p>Fast mode</p><p>Eco mode</p></td>"));

        activity.findViewById(R.id.product_background_image).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery gets the product's three photos and starts at the first one.
        assertEquals(3, gallery.getStringArrayListExtra("photoRelativePaths").size());
        assertEquals(0, gallery.getIntExtra("photoIndex", -1));
        shadowOf(activity).clickMenuItem(R.id.action_photos);
        // The photos menu item must start a gallery with the same extras. Bundle has no value
        // equality, so the string forms are compared.
        assertEquals(gallery.getExtras().toString(), shadowOf(activity).getNextStartedActivity().getExtras().toString());

        ViewGroup header = (ViewGroup) activity.findViewById(R.id.sku_label).getParent();
        // Buy is taken to be the last child of the SKU label's parent, so it has to stay last in
        // that layout.
        View buy = header.getChildAt(header.getChildCount() - 1);
        buy.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // Only the host of the shop link is checked.
        assertEquals("shop.example", shop.getData().getHost());
    }

    @Test
    public void guideDownloadTriesPdfViewerThenUntypedUrlAndWithoutUrlShowsDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, startActivity throws when no activity resolves an intent, so
        // every intent the button sends must match a registered filter.
        shadowOf(app).checkActivities(true);
        String url = "https://www.galdarix.example/guides/GX-E60.pdf";
        // A filter without a MIME type matches only the untyped https URL, so it lets the fallback
        // resolve.
        addViewer("Browser", null);

        // No PDF viewer: the untyped URL goes out.
        ProductActivity activity = open("GX-E60");
        View button = guideButton(activity);
        button.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, started.getDataString());
        // A missing type shows the fallback went out, because the typed intent had no handler yet.
        assertNull(started.getType());

        // A PDF viewer: the typed intent goes out.
        addViewer("PdfViewer", "application/pdf");
        button.performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", started.getType());
        assertEquals(url, started.getDataString());

        // No URL: an error dialog with its OK button, nothing started.
        ProductActivity noGuide = open("GX-E50");
        guideButton(noGuide).performClick();
        // No intent was started, so getNextStartedActivity returns null.
        assertNull(shadowOf(noGuide).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.ProductPageGuideDownloadErrorOk),
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // OK dismisses the dialog, and idling lets the dismissal run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Registers an activity with a VIEW filter for https. Implicit intents sent with startActivity
     * need the DEFAULT category to match, and a type, when one is given, limits the filter to that
     * MIME type.
     */
    private static void addViewer(String name, String type) throws Exception {
        ComponentName viewer = new ComponentName("viewer", name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        if (type != null) filter.addDataType(type);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        packageManager.addIntentFilterForActivity(viewer, filter);
    }

    /**
     * Makes the third page, index 2, current and idles so that its view exists. The pager creates
     * pages only near the current one, so the button is not found from page 0.
     */
    private static View guideButton(ProductActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View button = activity.findViewById(R.id.product_guide_button);
        assertNotNull(button);
        return button;
    }
}
