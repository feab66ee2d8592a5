/*
 * Shows the details of one product. onCreate reads a product id from the intent extras, loads the
 * Product through the ProductDao, fills the series, SKU and selling-point labels and the
 * background image, and builds a three-tab pager. The pager adapter maps each ProductTab constant
 * to a fragment and gives every fragment the product's SKU as its "product" argument. Tapping the
 * background or the photos menu item opens PhotoGalleryActivity at the first photo, and BuyProduct
 * opens a web page through ACTION_VIEW. mProduct is set in onCreate before onStart, showPhotos or
 * the adapter read it; screen views and clicks go to both Google Analytics and Umeng.
 */
package com.galdarix.waterheater.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Product;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.ImageManager;
import com.galdarix.waterheater.data.dao.ProductDao;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

public class ProductActivity extends BaseActivity {
    // -----------------------------------------------------------------------------
    // //////////////////// Inner Classes ////////////////////////////////////////

    /**
     * The different tabs of the pager for the Product category activity.
     */
    public enum ProductTab {
        /**
         * Declaration order is tab order: getItem and getPageTitle index values() by pager
         * position and getCount uses values().length, so a new constant needs a case in both
         * switches.
         */
        DESCRIPTION,
        CONFIGURATION,
        GUIDE_DOWNLOAD
    }

    // -----------------------------------------------------------------------------
    // ////////////////////// Constants //////////////////////////////////////////
    protected static final String PRODUCT_ARG = "product";

    // -----------------------------------------------------------------------------
    // ///////////////////// Fields //////////////////////////////////////////////

    protected Context mContext;
    /**
     * Set once in onCreate; getById must find a product for the intent's id, because the code
     * below dereferences it directly.
     */
    protected Product mProduct;

    // -----------------------------------------------------------------------------
    // ///////////////////// Activity life cycle methods /////////////////////////

    /**
     * For Android Analytics
     */
    @Override
    public void onResume() {
        super.onResume();
        
        MobclickAgent.onResume(this);        
    }

    /**
     * For Android Analytics
     */
    @Override
    public void onPause() {
        super.onPause();
        
        MobclickAgent.onPause(this);        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        // Get context
        mContext = this;

        // Fetch selected product from Intent
        Bundle extras = getIntent().getExtras();
        // Read under the key "product", the same string as ProductFragment.PRODUCT_ARG, which is
        // used for fragment arguments.
        String productId = extras.getString(PRODUCT_ARG);
        ProductDao dao = (ProductDao) DataManager.getInstance(this).getDao(Product.class);

        mProduct = dao.getById(productId);

        // Set product series, SKU and key selling point
        TextView seriesLabel = (TextView) findViewById(R.id.series_label);
        if (mProduct.getSeries() != null) {
            seriesLabel.setText(mProduct.getSeries());
        }

        seriesLabel.setText(mProduct.getSeries());

        TextView skuLabel = (TextView) findViewById(R.id.sku_label);
        // A null SKU or selling point leaves that label with the text the layout gives it.
        if (mProduct.getSku() != null) {
            skuLabel.setText(mProduct.getSku());
        }

        TextView descriptionLabel = (TextView) findViewById(R.id.descriptor_label);
        if (mProduct.getKeySellingPoint() != null) {
            descriptionLabel.setText(mProduct.getKeySellingPoint());
        }

        // Set product background
        ImageView productBackgroundImageView = (ImageView) findViewById(R.id.product_background_image);
        ImageManager imageManager = ImageManager.getInstance(mContext);
        // The drawable is resolved from the product's relative image path by the shared
        // ImageManager.
        Drawable productBackgroundDrawable = imageManager.getDrawable(mProduct.getProductBackgroundImageRelativePath());
        productBackgroundImageView.setImageDrawable(productBackgroundDrawable);

        // The background is a shortcut to the same gallery as the photos menu item.
        productBackgroundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotos();
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // FragmentStatePagerAdapter keeps the saved state of off-screen tabs but can destroy the
        // fragments themselves, so getItem must be able to rebuild any tab from its position
        // alone.
        pager.setAdapter(new ProductInformationPagerAdapter(getFragmentManager()));

        TabPageIndicator titleIndicator = (TabPageIndicator) findViewById(R.id.titles);
        // The indicator draws its tabs from getPageTitle and follows the pager's swipes.
        titleIndicator.setViewPager(pager);

        // Setup ActionBar icon
        setupActionBar();
    }

    /**
     * Public, with a single View parameter, the form an android:onClick layout attribute requires.
     * It reports one category, action and label first to Google Analytics and then to Umeng under
     * the event id "action", and only then starts an ACTION_VIEW intent for a fixed web address.
     */
    public void BuyProduct(View v) {
        // Google Analytics Event Tracking
    	EasyTracker.getInstance(this.getBaseContext()).send(
    			MapBuilder.createEvent(
    				getResources().getString(R.string.com_galdarix_waterheater_ui_category_map), 
    					getResources().getString(R.string.click_action), 
    					getResources().getString(R.string.com_galdarix_waterheater_ui_label_toec), 
    						null)
    			.build());    	

        // UMENG Tracking Event
        Map<String, String> value = new HashMap<String, String>();
        value.put("action", getResources().getString(R.string.click_action));
        value.put("screen", getResources().getString(R.string.com_galdarix_waterheater_ui_category_map));
        value.put("label", getResources().getString(R.string.com_galdarix_waterheater_ui_label_toec));
        
        MobclickAgent.onEvent(mContext, "action", value);        

        Uri uri = Uri.parse("http://shop.example/c/reshuiqi.html?ebi=ref-ix-mn-2-c-0-0");   
        Intent itemIntent = new Intent(Intent.ACTION_VIEW, uri);   
        startActivity(itemIntent);         
    }

    // -----------------------------------------------------------------------------
    // //////////////////// Helpers ////////////////////////////////////////////////

    /**
     * Setup the home icon which allows to navigate back to the history.
     */
    private void setupActionBar() {
        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // mProduct is already set because onStart follows onCreate, so each product screen is
        // reported under its own analytics value rather than a fixed screen name.
        Tracker easyTracker = EasyTracker.getInstance(this);
        // Set the screen name for Google Analytics from the product's analytics value.
        easyTracker.set("&cd", mProduct.getAnalyticsValue());
        // Send a screen view.
        easyTracker.send(MapBuilder.createAppView().build());
    }    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product, menu);
        // Returning the superclass result keeps its decision about showing the menu.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like Back here: it returns to whichever screen opened the product,
                // unlike InstallationActivity, which navigates to its parent.
                super.onBackPressed();
                break;

            // One tap sends a Google Analytics event and two Umeng events, one before and one
            // after the gallery is started; startActivity returns at once, so all three are sent.
            case R.id.action_photos:
                // Google Analytics Event Tracking
            	EasyTracker.getInstance(this.getBaseContext()).send(
            			MapBuilder.createEvent(
            				getResources().getString(R.string.product_instruction_download_button),       // Event category (required)
            					getResources().getString(R.string.click_action),  // Event action (required)
            					getResources().getString(R.string.com_galdarix_waterheater_ui_label_refresh_web),   // Event label
            						null)            // Event value
            			.build()
            			);    
          	
                // UMENG Tracking Event
                Map<String, String> value = new HashMap<String, String>();
                value.put("action", getResources().getString(R.string.click_action));
                value.put("screen", getResources().getString(R.string.product_instruction_download_button));
                value.put("label", getResources().getString(R.string.com_galdarix_waterheater_ui_label_refresh_web));                    
                MobclickAgent.onEvent(mContext, "action", value);
                showPhotos();

                // UMENG Tracking Event
                Map<String, String> value4MobClick = new HashMap<String, String>();
                value4MobClick.put("action", "clickAction");
                value4MobClick.put("screen", "item");
                MobclickAgent.onEvent(mContext, "action", value4MobClick);

                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /**
     * Always starts at the first photo; the gallery receives the whole path list and pages through
     * it.
     */
    public void showPhotos() {
        Intent productImageIntent = new Intent(mContext, PhotoGalleryActivity.class);
        productImageIntent.putStringArrayListExtra(PhotoGalleryActivity.PHOTO_RELATIVE_PATHS_KEY, mProduct.getPhotosRelativePaths());
        productImageIntent.putExtra(PhotoGalleryActivity.PHOTO_INDEX_KEY, 0);
        startActivity(productImageIntent);
    }

    /**
     * Any Product fragment should implement it.
     */
    public interface ProductFragment {
        /**
         * Fragment argument key; it equals ProductActivity.PRODUCT_ARG, the constant the adapter
         * uses when filling arguments.
         */
        public static final String PRODUCT_ARG = "product";
    }

    public class ProductInformationPagerAdapter extends FragmentStatePagerAdapter {

        public ProductInformationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle args = new Bundle();

            // Position 0 is DESCRIPTION, 1 is CONFIGURATION and 2 is GUIDE_DOWNLOAD; getCount
            // keeps the position within the enum's range.
            ProductTab productTab = ProductTab.values()[position];

            switch (productTab) {
                case DESCRIPTION:
                    // Both web view tabs share one fragment class and differ only in the mustache
                    // template path passed under htmlTemplateFile.
                    fragment = new ProductWebviewFragment();
                    args.putString("htmlTemplateFile", "html/product_description.mustache");
                    break;

                case CONFIGURATION:
                    fragment = new ProductWebviewFragment();
                    args.putString("htmlTemplateFile", "html/product_configuration.mustache");
                    break;

                case GUIDE_DOWNLOAD:
                    // The guide tab needs no template; it only reads the product argument added
                    // below.
                    fragment = new ProductGuideDownloadFragment();
                    break;

                default:
                    break;
            }
            // Every tab receives the SKU under the product key, and ProductGuideDownloadFragment
            // passes that value to ProductDao.getById, so the SKU is what it looks the product up
            // by.
            args.putString(PRODUCT_ARG, mProduct.getSku());
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getCount() {
            return ProductTab.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            ProductTab productTab = ProductTab.values()[position];
            String title = null;

            switch (productTab) {
                case DESCRIPTION:
                    // Titles come from string resources, so each locale gets its own tab labels.
                    title = mContext.getString(R.string.ProductPageDescriptionTitle);
                    break;

                case CONFIGURATION:
                    title = mContext.getString(R.string.ProductPageConfigurationTitle);
                    break;

                case GUIDE_DOWNLOAD:
                    title = mContext.getString(R.string.ProductPageGuideDownloadTitle);
                    break;
            }

            return title;
        }

    }
}
