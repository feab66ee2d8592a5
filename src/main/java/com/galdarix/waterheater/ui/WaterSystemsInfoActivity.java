/*
 * Shows a static information page by reading a Mustache template from the app assets, rendering it
 * and loading the result into a WebView. The base URL points at the assets html folder, so
 * relative URLs in the page resolve to bundled files. onStart reports the screen to Google
 * Analytics, and the Up button returns to the parent activity.
 */
package com.galdarix.waterheater.ui;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.galdarix.waterheater.R;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WaterSystemsInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the promotions layout, which must contain a WebView with the id webview.
        setContentView(R.layout.activity_promotions);
        setupActionBar();
        WebView webview = (WebView) findViewById(R.id.webview);
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        // readLine drops line endings, so the template is joined into one line and text split
        // across lines loses the break between them. Any read failure is only logged, and
        // rendering continues with whatever was read, possibly nothing.
        try (InputStream inputStream = getAssets().open("html/water_systems_info.mustache");
             BufferedReader in = new BufferedReader(new InputStreamReader(inputStream))) {
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String resolvedTemplate = stringBuilder.toString();
        Mustache.Compiler compiler = Mustache.compiler();
        Template template = compiler.compile(resolvedTemplate);
        // The template is executed with a null context, so no data values are supplied to it.
        String renderedTemplate = template.execute(null);
        String baseURL = "file:///android_asset/html/";
        String mimeType = "text/html";
        String encoding = "UTF-8";
        String historyURL = "";
        webview.loadDataWithBaseURL(baseURL, renderedTemplate, mimeType, encoding, historyURL);
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.set("&cd", getResources().getString(R.string
                .com_galdarix_waterheater_ui_WaterSystemsInfoActivity));
        easyTracker.send(MapBuilder.createAppView().build());
    }

    private void setupActionBar() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean selected;
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown. Use NavUtils to allow users
                // to navigate up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                selected = true;
                break;
            default:
                selected = super.onOptionsItemSelected(item);
                break;
        }
        return selected;
    }
}
