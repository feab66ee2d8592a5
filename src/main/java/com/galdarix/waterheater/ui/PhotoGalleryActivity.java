package com.galdarix.waterheater.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.galdarix.waterheater.R;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Swipeable photo gallery. Callers must put a path list under PHOTO_RELATIVE_PATHS_KEY and may put
 * a start index under PHOTO_INDEX_KEY.
 */
public class PhotoGalleryActivity extends FragmentActivity {

    /**
     * Both keys are written by other activities through putExtra, so renaming them breaks those
     * callers.
     */
    public static final String PHOTO_INDEX_KEY = "photoIndex";

    public static final String PHOTO_RELATIVE_PATHS_KEY = "photoRelativePaths";

    /**
     * The pager widget, which handles animation and allows swiping horizontally
     * to access previous and next photos.
     */
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;
    
    /**
     * Keep track of the photos
     */
    private ArrayList<String> mPhotoRelativePaths;

    @Override
    public void onResume() {
        super.onResume();
        
        MobclickAgent.onResume(this);        
    }

    @Override
    public void onPause() {
        super.onPause();
        
        MobclickAgent.onPause(this);        
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        Bundle bundle = getIntent().getExtras();
        // The extras bundle and the path list are dereferenced without null checks. getCount calls
        // size() on the list.
        mPhotoRelativePaths = bundle.getStringArrayList(PHOTO_RELATIVE_PATHS_KEY);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        // FragmentStatePagerAdapter destroys fragments that leave the pager's window and keeps
        // only their saved state.
        mPagerAdapter = new PhotoGalleryPagerAdapter(getFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // A missing index reads as 0, the first photo. ViewPager clamps an index past the last
        // page.
        mPager.setCurrentItem(bundle.getInt(PHOTO_INDEX_KEY));
        
        CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator is bound after setAdapter because it reads the pager's adapter when it is
        // attached.
        titleIndicator.setViewPager(mPager);

        // Setup ActionBar icon
        setupActionBar();
    }

    /**
     * Setup the home icon which allows to navigate back to the history.
     */
    private void setupActionBar() {
        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like Back, returning to whichever screen opened the gallery.
                super.onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * A pager adapter that provides one PhotoFragment per photo, in sequence.
     */
    public class PhotoGalleryPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoGalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PhotoFragment.create(mPhotoRelativePaths.get(position));
        }

        @Override
        public int getCount() {
            return mPhotoRelativePaths.size();
        }
    }
}
