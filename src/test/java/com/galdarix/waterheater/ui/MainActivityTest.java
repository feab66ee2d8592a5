/*
 * Starts MainActivity and checks that setup has made the cache, image, questionnaire and data
 * managers available, and that each listed data class's DAO has records. It then clicks seven home
 * entries in turn, checks each started intent's target and builds that activity from the intent to
 * see that it stays open. A second test checks that the home screen view and an installation
 * group's expansion reach both the Google Analytics tracker and the Umeng agent, reading the
 * latest entry each has recorded.
 */
package com.galdarix.waterheater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.CKCollection;
import com.galdarix.waterheater.business.DescriptionMapping;
import com.galdarix.waterheater.business.InstallationCategory;
import com.galdarix.waterheater.business.Product;
import com.galdarix.waterheater.business.Promotions;
import com.galdarix.waterheater.business.Question;
import com.galdarix.waterheater.business.RecommendationCategory;
import com.galdarix.waterheater.business.SolutionCategoryResultMapping;
import com.galdarix.waterheater.business.logic.QuestionnaireManager;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.ImageManager;
import com.galdarix.waterheater.data.cache.CacheManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app starts on the home screen, with its managers and data, and each entry opens its
 * screen. Running this test alone prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeScreenStartsWithManagersAndDataAndOpensEveryScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(CacheManager.getInstance(home));
        assertNotNull(ImageManager.getInstance(home));
        assertNotNull(QuestionnaireManager.getInstance(home));
        DataManager dataManager = DataManager.getInstance(home);
        Class<?>[] dataClasses = {Product.class, RecommendationCategory.class, InstallationCategory.class,
            Question.class, SolutionCategoryResultMapping.class, DescriptionMapping.class, Promotions.class, CKCollection.class};
        for (Class<?> dataClass : dataClasses) {
            // Every class must have records; an empty one fails with its class name as the
            // message.
            assertFalse(dataClass.getSimpleName(), dataManager.getDao(dataClass).list().isEmpty());
        }

        // entries and screens are parallel arrays, so entry i must open screen i. The service
        // center and forum entries both open ViewWebActivity.
        int[] entries = {R.id.questionnaire_button, R.id.installation_button, R.id.recommendations_button,
            R.id.water_systems_button, R.id.store_map_button, R.id.service_center_button, R.id.forum_button};
        Class<?>[] screens = {QuestionnaireActivity.class, InstallationActivity.class, RecommendationActivity.class,
            WaterSystemsActivity.class, ViewMapActivity.class, ViewWebActivity.class, ViewWebActivity.class};
        // Prints each entry's text, so a run shows the home screen's buttons in this order.
        System.out.println("Home screen:");
        for (int i = 0; i < entries.length; i++) {
            Button entry = (Button) home.findViewById(entries[i]);
            System.out.println("  [" + entry.getText() + "]");
            entry.performClick();
            // getNextStartedActivity consumes the intent, so each turn sees only the one its own
            // click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], started).setup().get();
            // A screen that closes itself during setup fails here under its own name.
            assertFalse(screens[i].getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void screenViewsAndClickEventsReachBothAnalytics() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // hits is read again after the expansion, so it is expected to be the tracker's live list.
        List<Map<String, String>> hits = EasyTracker.getInstance(home).getHits();
        // After setup the last hit is the home app view: &t holds the hit type and &cd the screen
        // name.
        Map<String, String> homeView = hits.get(hits.size() - 1);
        assertEquals("appview", homeView.get("&t"));
        assertEquals("Home", homeView.get("&cd"));
        // Umeng records each resume as text naming the activity.
        assertTrue(MobclickAgent.getEvents().contains("resume MainActivity"));

        InstallationActivity installation = Robolectric.buildActivity(InstallationActivity.class).setup().get();
        // A call to expandGroup alone, with no tap, must log the event, so tracking follows the
        // expansion itself.
        installation.mExpandableListView.expandGroup(0);
        Map<String, String> event = hits.get(hits.size() - 1);
        assertEquals("event", event.get("&t"));
        // The event's category is the screen name and its label is the group's analytics value.
        assertEquals(installation.getScreenName(), event.get("&ec"));
        assertEquals(installation.mAdapter.getGroup(0).getAnalyticsValue(), event.get("&el"));
        String umengEvent = MobclickAgent.getEvents().get(MobclickAgent.getEvents().size() - 1);
        // Umeng's latest event carries that same value as its label.
        assertTrue(umengEvent, umengEvent.contains("label=" + installation.mAdapter.getGroup(0).getAnalyticsValue()));
    }
}
