/*
 * Shows the home layout and sends every entry button to one click handler, which switches on the
 * view id and either starts the matching screen or opens ViewWebActivity with a title and URL
 * taken from string resources. Crash reporting starts in onCreate before the layout is set, a
 * Google Analytics screen view is sent on each onStart, and Umeng session timing is paired through
 * onResume and onPause.
 */
package com.galdarix.waterheater.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.galdarix.waterheater.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Home screen: one entry per part of the guide. It also starts crash reporting.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each id must exist in activity_main: findViewById returns null for a missing id, and setting
     * the listener on it would throw.
     */
    private static final int[] ENTRY_IDS = {
        R.id.questionnaire_button, R.id.installation_button, R.id.recommendations_button,
        R.id.water_systems_button, R.id.store_map_button, R.id.service_center_button, R.id.forum_button
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.start(this);
        setContentView(R.layout.activity_main);

        for (int id : ENTRY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker tracker = EasyTracker.getInstance(this);
        // The &cd parameter sets the screen name on the tracker, so this view hit and later hits
        // carry it until it is set again.
        tracker.set("&cd", getString(R.string.com_galdarix_waterheater_ui_MainActivity));
        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with the onPause call below for Umeng to measure the session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.questionnaire_button:
            startActivity(new Intent(this, QuestionnaireActivity.class));
            break;
        case R.id.installation_button:
            startActivity(new Intent(this, InstallationActivity.class));
            break;
        case R.id.recommendations_button:
            startActivity(new Intent(this, RecommendationActivity.class));
            break;
        case R.id.water_systems_button:
            startActivity(new Intent(this, WaterSystemsActivity.class));
            break;
        case R.id.store_map_button:
            startActivity(new Intent(this, ViewMapActivity.class));
            break;
        case R.id.service_center_button:
            openWebPage(R.string.title_service_center, R.string.url_service_center);
            break;
        case R.id.forum_button:
            openWebPage(R.string.title_waterheater_bbs, R.string.url_waterheater_bbs);
            break;
        }
    }

    /**
     * The title and URL go into the string extras "title" and "url"; ViewWebActivity must read
     * them under exactly these keys.
     */
    private void openWebPage(int titleId, int urlId) {
        Intent intent = new Intent(this, ViewWebActivity.class);
        intent.putExtra("title", getString(titleId));
        intent.putExtra("url", getString(urlId));
        startActivity(intent);
    }
}
