/*
 * Robolectric tests of the web screen that the home screen opens for the service centre and the
 * forum. Each test sets the active network through the ConnectivityManager shadow, then opens the
 * page as a user would: it taps the home entry, takes the started intent, and builds the web
 * activity from it with window focus. On Wi-Fi the page's URL loads at once, and on mobile data a
 * prompt popup gates loading. With no network or after a load error, an offline HTML page with a
 * jsObj refresh link is loaded as data. Refresh, through the options menu or through the
 * JavaScript bridge, reloads or retries and records an analytics event whose category is checked.
 */
package com.galdarix.waterheater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.galdarix.waterheater.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

/**
 * The service centre and forum pages, opened from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewWebActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Sets the active network: a ConnectivityManager type, or -1 for none. */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo.newInstance builds a connected NetworkInfo of the given type, and null
        // clears the active network.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Taps the home entry and opens the page it starts, until its window gets focus. */
    private ViewWebActivity open(int entryId) {
        // A new home screen is built on each call, so every open starts from a fresh intent and a
        // fresh page.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(entryId).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Window focus is given and the looper idled so the work the page does once shown, such as
        // raising the mobile-data prompt, has run before the page is returned.
        ViewWebActivity page = Robolectric.buildActivity(ViewWebActivity.class, started).setup()
            .windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static ShadowWebView web(ViewWebActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView1));
    }

    private static String offlinePage(ViewWebActivity page) {
        ShadowWebView.LoadDataWithBaseURL data = web(page).getLastLoadDataWithBaseURL();
        // Returns null when nothing was loaded as data, which tells a URL load apart from the
        // offline page.
        return data == null ? null : data.data;
    }

    private static void refresh(ViewWebActivity page) {
        // Item 0 of the options menu is the refresh action, selected here by calling
        // onOptionsItemSelected directly.
        page.onOptionsItemSelected(shadowOf(page).getOptionsMenu().getItem(0));
    }

    @Test
    public void serviceCentreLoadsItsUrlOnWifiAndShowsThePromotionsOffline() {
        network(ConnectivityManager.TYPE_WIFI);
        ViewWebActivity page = open(R.id.service_center_button);
        // On Wi-Fi no prompt popup is created at all, so pop stays null.
        assertNull(page.pop);
        assertEquals(app.getString(R.string.url_service_center), web(page).getLastLoadedUrl());

        // Back steps through the web history before it closes the screen.
        web(page).pushEntryToHistory(app.getString(R.string.url_service_center));
        web(page).pushEntryToHistory(app.getString(R.string.url_service_center) + "faq");
        // With two history entries, back calls goBack once and keeps the screen open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // A load error shows the offline page.
        WebView view = (WebView) page.findViewById(R.id.webView1);
        // WebViewClient's ERROR_HOST_LOOKUP is -2. The error is raised for the URL that was
        // loading.
        web(page).getWebViewClient().onReceivedError(view, -2, "host lookup", web(page).getLastLoadedUrl());
        // The offline page loaded as data must be the same string the activity keeps in
        // outputString.
        assertEquals(web(page).getLastLoadDataWithBaseURL().data, page.outputString);

        network(-1);
        // Opening while offline builds a new page, and its offline HTML must equal the first
        // page's outputString. So the content is the same whether the page went offline by error
        // or started offline.
        String offline = offlinePage(open(R.id.service_center_button));
        assertEquals(page.outputString, offline);
        for (String shown : new String[] {"jsObj.DoRefresh()", "<h3>Spring offer</h3>",
            "Free fitting with every electric heater.", "../images/promotions/box_1.png", "<h3>Guides</h3>"}) {
            assertTrue(shown, offline.contains(shown));
        }
    }

    @Test
    public void mobileDataPromptLoadsOnContinueAndStaysAwayOnceToldNotToRemind() {
        network(ConnectivityManager.TYPE_MOBILE);
        // The prompt shows on both passes because the first leaves the reminder on. Only after the
        // second, with don't-remind checked, does the third open skip the prompt and load at once.
        for (boolean dontRemind : new boolean[] {false, true}) {
            ViewWebActivity page = open(R.id.forum_button);
            assertTrue(page.pop.isShowing());
            assertNull(web(page).getLastLoadedUrl());
            // While the prompt is up, the loading panel is INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, page.findViewById(R.id.llLoading).getVisibility());

            ((CheckBox) page.pop.getContentView().findViewById(R.id.chbRemeber)).setChecked(dontRemind);
            page.btnAccept.performClick();
            assertFalse(page.pop.isShowing());
            assertEquals(app.getString(R.string.url_waterheater_bbs), web(page).getLastLoadedUrl());
        }
        ViewWebActivity page = open(R.id.forum_button);
        assertNull(page.pop);
        assertEquals(app.getString(R.string.url_waterheater_bbs), web(page).getLastLoadedUrl());
    }

    @Test
    public void cancellingThePromptClosesTheScreenWithoutLoading() {
        network(ConnectivityManager.TYPE_MOBILE);
        ViewWebActivity page = open(R.id.service_center_button);
        // Cancel finishes the screen without loading. Nothing is remembered, so the next open
        // prompts again.
        page.btnCancel.performClick();
        assertTrue(page.isFinishing());
        assertNull(web(page).getLastLoadedUrl());

        // The prompt comes back next time.
        assertTrue(open(R.id.service_center_button).pop.isShowing());
    }

    @Test
    public void refreshReloadsOnlineAndRetriesTheConnectionOffline() throws Exception {
        // The tracker's hit list is read once, and its newest entry's category is checked after
        // each action.
        List<Map<String, String>> hits = EasyTracker.getInstance(app).getHits();
        network(ConnectivityManager.TYPE_WIFI);
        ViewWebActivity page = open(R.id.forum_button);
        refresh(page);
        // Online, refresh calls reload on the WebView exactly once.
        assertEquals(1, web(page).getReloadInvocations());
        assertEquals(app.getString(R.string.com_galdarix_waterheater_ui_category_community),
            hits.get(hits.size() - 1).get(Fields.EVENT_CATEGORY));

        network(-1);
        page = open(R.id.forum_button);
        assertEquals(page.outputString, offlinePage(page));
        network(ConnectivityManager.TYPE_WIFI);
        refresh(page);
        // From the offline page, refresh does not reload the data page. It loads the real URL now
        // that Wi-Fi is back.
        assertEquals(0, web(page).getReloadInvocations());
        assertEquals(app.getString(R.string.url_waterheater_bbs), web(page).getLastLoadedUrl());

        // The offline page's link calls jsObj.DoRefresh, which retries the same way.
        network(-1);
        page = open(R.id.service_center_button);
        network(ConnectivityManager.TYPE_WIFI);
        // Gets the object registered under jsObj and invokes DoRefresh by reflection.
        // setAccessible lets the call work even if the bridge class itself is not public.
        Object bridge = web(page).getJavascriptInterface("jsObj");
        java.lang.reflect.Method doRefresh = bridge.getClass().getMethod("DoRefresh");
        doRefresh.setAccessible(true);
        doRefresh.invoke(bridge);
        // Idling is needed before the URL check, so the retry completes on the main looper rather
        // than inside the invoked call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.url_service_center), web(page).getLastLoadedUrl());
        assertEquals(app.getString(R.string.com_galdarix_waterheater_ui_category_service),
            hits.get(hits.size() - 1).get(Fields.EVENT_CATEGORY));
    }
}
