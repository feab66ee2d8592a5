/*
 * Shows a web page named by the "url" and "title" intent extras. When the window first gains
 * focus, a stored preference and a mobile-data check decide whether to ask before loading.
 * GotoPage then loads the live URL when connected, or otherwise an offline page rendered from a
 * Mustache asset with the first stored promotion. The WebView client keeps links inside the view,
 * toggles the loading overlay and falls back to the offline page on errors. The page can trigger a
 * refresh through the "jsObj" JavaScript bridge. Back, home and refresh consult showStatus and
 * isSucceToWeb, and clicks are reported to both Google Analytics and Umeng.
 */
package com.galdarix.waterheater.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Promotions;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.dao.PromotionsDao;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

/**
 * Web view activity for online service and bbs
 */
public class ViewWebActivity extends BaseActivity {
    private WebView mWebView;      //WebView
    /**
     * Rendered once in InitWebview and reused by both the no-connection path and the load-error
     * path.
     */
    String outputString = "";      //notice html text when no network
    String url = "";               //visiting url
    private LinearLayout llLoading;
    /**
     * Created with the activity on the main thread, so posts from the JavaScript bridge run there.
     */
    private Handler mHandler = new Handler();
    PopupWindow pop = null;
    Button btnAccept = null;
    Button btnCancel = null;
    /**
     * Moves HasNotBeenShown to Showing on first focus, then to HasShown when a prompt button is
     * pressed or no prompt is needed.
     */
    ShowStatus showStatus = ShowStatus.HasNotBeenShown;
    boolean isSucceToWeb = true;

    /**
     * Used as the event category in Google Analytics and as the "screen" value in Umeng events.
     */
    String category = "";

    enum ShowStatus{
        HasNotBeenShown,//show status - has not been shown,Showing,showed.
        Showing,
        HasShown
    }

    //onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_web);

        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");

        // The title is matched case-insensitively against two resource strings to choose the
        // analytics category; any other title is reported as "unknown".
        if(title.equalsIgnoreCase(this.getBaseContext().getString(R.string.title_service_center))) {
            category = this.getResources().getString(R.string.com_galdarix_waterheater_ui_category_service);
        }
        else if(title.equalsIgnoreCase(this.getBaseContext().getString(R.string.title_waterheater_bbs))){
            category = this.getResources().getString(R.string.com_galdarix_waterheater_ui_category_community);
        }
        else{
            category = "unknown";
        }

        ActionBar ab = getActionBar();
        ab.setTitle(getString(R.string.action_back));
        ab.setDisplayHomeAsUpEnabled(true);

        // Must run here so llLoading, mWebView and outputString are ready before the first focus
        // change triggers ShowDialog and GotoPage.
        InitWebview();
    }

    /**
     * if not in WIFI state, show a global dialog to tip user
     */
    private void ShowDialog(){
       // Prompts only when the user has not opted out and the connection is mobile data; otherwise
       // it loads straight away.
       if(GetTipShouldPop() && UHelper.isConnectedMobile(this.getBaseContext())){
           View view = LayoutInflater.from(this).inflate(R.layout.view_access_network, null);
           // A full-screen popup made focusable so its buttons receive input.
           pop = new PopupWindow(view, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT, false);
           pop.setFocusable(true);
           final CheckBox chbRemeber=(CheckBox) view.findViewById(R.id.chbRemeber);
           btnAccept = (Button) view.findViewById(R.id.btnAccept);
           btnAccept.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   showStatus = ShowStatus.HasShown;
                   pop.dismiss();
                   llLoading.setVisibility(View.VISIBLE);
                   // The checkbox means "don't ask again", so the stored value is its inverse:
                   // checked stores false, and GetTipShouldPop then skips the prompt on later
                   // visits.
                   boolean remember=!chbRemeber.isChecked();
                   SetTipShouldPop(remember);
                   GotoPage();
               }
           });
           btnCancel=(Button) view.findViewById(R.id.btnCancel);
           btnCancel.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   showStatus = ShowStatus.HasShown;
                   pop.dismiss();
                   llLoading.setVisibility(View.VISIBLE);
                   // Cancelling closes the activity without loading anything.
                   finish();
               }
           });
           // Hides the loading overlay while the prompt is up and anchors the popup on it, which
           // supplies the window token needed to show it.
           llLoading.setVisibility(View.INVISIBLE);
           //show dialog
           pop.showAtLocation(llLoading, Gravity.CENTER, 0, 0);
       }
       else {
           showStatus = ShowStatus.HasShown;
           GotoPage();
       }
    }

    /**
     * get the stored value specify whether pop a dialog
     * @return boolean
     */
    public boolean GetTipShouldPop(){
        SharedPreferences mSharedPreferences=getSharedPreferences("com.galdarix.waterheater", MODE_PRIVATE);
        // Defaults to true, so the prompt appears until the user opts out.
        return mSharedPreferences.getBoolean("TipShouldPop", true);
    }

    /**
     * store the value specify whether pop a dialog
     * @param value
     */
    public void SetTipShouldPop(boolean value){
        SharedPreferences mSharedPreferences=getSharedPreferences("com.galdarix.waterheater", MODE_PRIVATE);
        SharedPreferences.Editor sharedata =mSharedPreferences.edit();
        sharedata.putBoolean("TipShouldPop",value);
        // commit writes synchronously, so the choice is stored before GotoPage starts loading.
        sharedata.commit();
    }

    //when show dialog
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Runs only once, on the first focus gain, when the activity window is attached and a
        // popup can be shown.
        if(showStatus == ShowStatus.HasNotBeenShown && hasFocus){
            showStatus = ShowStatus.Showing;
            ShowDialog();
        }
    }

    /**
     * start run web view
     */
    private void InitWebview(){
        llLoading = (LinearLayout)findViewById(R.id.llLoading);
        mWebView = (WebView) this.findViewById(R.id.webView1);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposed to page scripts as "jsObj"; bridge methods are called off the main thread, so
        // DoRefresh posts GotoPage through mHandler instead of touching the WebView directly.
        mWebView.addJavascriptInterface(new Object()
        {
            @JavascriptInterface
            public void DoRefresh(){
                EasyTracker.getInstance(ViewWebActivity.this.getBaseContext()).send(MapBuilder.createEvent(category,getResources().getString(R.string.click_action), getResources().getString(R.string.com_galdarix_waterheater_ui_label_refresh_web), null).build());

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("screen", category);
                map.put("action", ViewWebActivity.this.getResources().getString(R.string.click_action));
                map.put("label", ViewWebActivity.this.getResources().getString(R.string.com_galdarix_waterheater_ui_label_refresh_web));
                MobclickAgent.onEvent(ViewWebActivity.this.getBaseContext(), "action", map);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GotoPage();
                    }
                });
            }
        }, "jsObj");
        //open the zoom
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //set for current browser
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than handing it to an external browser.
                view.loadUrl(url);// use current WebView to open link
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                llLoading.setVisibility(View.GONE);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                llLoading.setVisibility(View.VISIBLE);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                llLoading.setVisibility(View.GONE);
                // A failed load is replaced by the offline page, so refresh tries the live URL
                // again. The asset base URL lets its relative references resolve under assets/html/.
                isSucceToWeb = false;
                mWebView.loadDataWithBaseURL("file:///android_asset/html/", outputString, "text/html", "UTF-8", "");
            }
        });

        // readLine drops line breaks, so the template's lines are joined without newlines; if the
        // asset cannot be read, the template is compiled from whatever was read, possibly nothing.
        StringBuilder html = new StringBuilder();
        try (InputStream input = getAssets().open("html/nonetwork.mustache");
             BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
            String line;
            while ((line = reader.readLine()) != null) {
                html.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s = html.toString();
        Template tmpl = Mustache.compiler().compile(s);
        PromotionsDao dao = (PromotionsDao)DataManager.getInstance(this).getDao(Promotions.class);
        List<Promotions> promotions = dao.list();
        // Renders the offline page with the first stored promotion, so the promotions list must be
        // non-empty or get(0) throws.
        Promotions inWebPromotion = promotions.get(0);
        outputString = tmpl.execute(inWebPromotion);
    }

    /**
     * start to a page
     */
    private void GotoPage(){
       // The connectivity check decides between the live URL and the offline page; this is also
       // the retry path used by refresh and DoRefresh.
       if(UHelper.isConnected(this.getBaseContext())) {
           mWebView.loadUrl(url);
           // Records whether the live page is shown; onReceivedError clears it. Refresh either
           // reloads it or retries the connectivity check.
           isSucceToWeb = true;
       }
        else{
           llLoading.setVisibility(View.GONE);
           mWebView.loadDataWithBaseURL("file:///android_asset/html/", outputString, "text/html", "UTF-8", "");
           isSucceToWeb = false;
       }
    }

    //report track
    @Override
    public void onStart() {
        super.onStart();
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        //1,set screen name
        Tracker tracker = EasyTracker.getInstance(this);
        tracker.set(Fields.SCREEN_NAME, title);
        //2, send hit
        tracker.send(MapBuilder.createAppView().build());
    }

    /**
     * rewrite on key down to return up a page or finish the activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // While the prompt is Showing, back closes the activity instead of stepping through
            // web history. The status becomes HasShown when a dialog button is pressed or no
            // prompt is needed.
            if(showStatus == ShowStatus.Showing){
                finish();
                return true;
            }
            else if(mWebView.canGoBack())
            {
                mWebView.goBack(); //go to last step
                return true;  //when we touch on back button in mobile-end,can not exit but step up
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // back button.
                EasyTracker.getInstance(this.getBaseContext()).send(MapBuilder.createEvent(category,getResources().getString(R.string.click_action), getResources().getString(R.string.com_galdarix_waterheater_ui_label_back), null).build());

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("screen", category);
                map.put("action", this.getResources().getString(R.string.click_action));
                map.put("label", this.getResources().getString(R.string.com_galdarix_waterheater_ui_label_back));
                MobclickAgent.onEvent(this.getBaseContext(), "action", map);

                // The action-bar home button behaves like the back button, after reporting the
                // click.
                super.onBackPressed();
                return true;
            default:
                // The refresh item is recognised by its title because it is added in
                // onCreateOptionsMenu without an id.
                if(item.getTitle().equals(this.getBaseContext().getString(R.string.action_refresh))){
                    EasyTracker.getInstance(this.getBaseContext()).send(MapBuilder.createEvent(category,getResources().getString(R.string.click_action), getResources().getString(R.string.com_galdarix_waterheater_ui_label_refresh), null).build());

                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("screen", category);
                    map1.put("action", this.getResources().getString(R.string.click_action));
                    map1.put("label", this.getResources().getString(R.string.com_galdarix_waterheater_ui_label_refresh));
                    MobclickAgent.onEvent(this.getBaseContext(), "action", map1);

                    // When the live page is showing it is reloaded; otherwise GotoPage re-checks
                    // connectivity.
                    if(isSucceToWeb){
                        mWebView.reload();
                    }
                    else{
                        GotoPage();
                    }
                }
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        //add refresh button in action bar.
        MenuItem mi_refresh= menu.add(this.getBaseContext().getString(R.string.action_refresh));
        mi_refresh.setIcon(R.drawable.refresh); //set icon
        mi_refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs, as here and in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
