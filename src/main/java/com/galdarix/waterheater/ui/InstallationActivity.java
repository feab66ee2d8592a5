/*
 * Lists installation categories in an expandable list: every group row is drawn by the base
 * adapter, and its single child shows two thumbnail photos plus advantage and example texts for
 * the same category. onCreate fetches the category DAO from DataManager, wraps it in the inner
 * adapter, attaches that adapter to the inherited list view, and then reopens the group remembered
 * in the inherited expandedIndex. Tapping a thumbnail starts PhotoGalleryActivity on the matching
 * large photo. onStart reports a Google Analytics screen view, onResume and onPause report to the
 * Umeng agent, and the Up button returns to the parent screen.
 */
package com.galdarix.waterheater.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.InstallationCategory;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.ImageManager;
import com.galdarix.waterheater.data.dao.InstallationCategoryDao;
import com.umeng.analytics.MobclickAgent;

public class InstallationActivity extends ExpandableActivity {
    // -----------------------------------------------------------------------------
    // //////////////////// Fields ///////////////////////////////////////////////

    private InstallationCategoryDao mDao;

    /**
     * For Android Analytics
     */
    @Override
    public void onResume() {
        super.onResume();
        
        // Paired with the MobclickAgent.onPause call in onPause; the agent uses the pair to track
        // this screen's sessions.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The DAO must exist before the adapter below is built, because the adapter reads all of
        // its rows from it. The cast relies on DataManager returning an InstallationCategoryDao
        // for InstallationCategory.
        mDao = (InstallationCategoryDao) DataManager.getInstance(this).getDao(InstallationCategory.class);

        // Setup the ActionBar icon
        setupActionBar();

        // mContext, mAdapter and mExpandableListView are inherited from ExpandableActivity, so
        // this stays after super.onCreate, where the superclass does its own setup.
        mAdapter = new InstallationListAdaptater(mContext, mDao);
        mExpandableListView.setAdapter(mAdapter);
        
        // Reopen the group stored across re-creation; -1 means none was open.
        if(expandedIndex >= 0) {
            // Expanding only works once the adapter is attached, since the index is a position in
            // that adapter's list; a stored value of 2 reopens the third category.
            mExpandableListView.expandGroup(expandedIndex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The screen name is set on the tracker before the app-view hit is sent, so that hit
        // carries it; getScreenName returns the same string resource.
        Tracker easyTracker = EasyTracker.getInstance(this);
        // Set the screen name for Google Analytics.
        easyTracker.set("&cd", getResources().getString(R.string.com_galdarix_waterheater_ui_InstallationActivity));
        // Send a screen view.
        easyTracker.send(MapBuilder.createAppView().build());
    }

    /**
     * Setup the home icon which allows to navigate back to the history.
     */
    private void setupActionBar() {
        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Gives every category exactly one child, which is the category itself, so expanding a row
     * reveals its detail view directly beneath it.
     */
    protected class InstallationListAdaptater extends JsonDaoExpandableListAdapter<InstallationCategory> {
        public InstallationListAdaptater(Context context, InstallationCategoryDao dao) {
            super(context, dao);
        }

        @Override
        public long getGroupId(int location) {
            // Ids come from the category's identifier rather than its position, which the base
            // class's hasStableIds promise needs. mDao resolves to the adapter's inherited field,
            // the DAO passed to the constructor.
            return mDao.list().get(location).getIdentifier();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // There is always exactly one child inside a group.
            return 1;
        }

        @Override
        public InstallationCategory getChild(int groupPosition, int childPosition) {
            // Child and group are the same object, so the child view reads every field from the
            // group's category.
            return getGroup(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Reusing the group id keeps child ids stable in the same way.
            return getGroupId(groupPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            View view = convertView;

            // A recycled view is kept and only rebound below; a new one is inflated without a
            // parent, so no parent layout params are applied.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.view_installation, null);
            }

            final InstallationCategory installationCategory = getChild(groupPosition, childPosition);

            // Enrich layout with image
            ImageView imageOne = (ImageView) view.findViewById(R.id.image_one);
            ImageView imageTwo = (ImageView) view.findViewById(R.id.image_two);
            
            // Thumbnails come from the small photo paths, which need at least two entries: index 0
            // fills the first image view and index 1 the second, and List.get throws for a shorter
            // list.
            ImageManager imageManager = ImageManager.getInstance(mContext);

            // First image
            Drawable imageOneDrawable = imageManager.getDrawable(installationCategory.getSmallPhotosRelativePaths().get(0));
            imageOne.setImageDrawable(imageOneDrawable);
            
            // Listeners are set again on every bind, so a recycled view opens the category it
            // currently shows; the index passed matches the thumbnail, 0 here and 1 below.
            imageOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageAtIndex(installationCategory, 0);
                }
            });
            
            // Second image
            Drawable imageTwoDrawable = imageManager.getDrawable(installationCategory.getSmallPhotosRelativePaths().get(1));
            imageTwo.setImageDrawable(imageTwoDrawable);
            
            imageTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageAtIndex(installationCategory, 1);
                }
            });
            
            // The four labels are rebound each time for the same reason, so no text from a
            // previously shown category survives recycling.
            TextView advantageDescriptorLabel = (TextView) view.findViewById(R.id.advantage_descriptor);
            advantageDescriptorLabel.setText(installationCategory.getAdvantageDescriptor());
            
            TextView advantageBodyLabel = (TextView) view.findViewById(R.id.advantage_body);
            advantageBodyLabel.setText(installationCategory.getAdvantageBody());
            
            TextView exampleDescriptorLabel = (TextView) view.findViewById(R.id.example_descriptor);
            exampleDescriptorLabel.setText(installationCategory.getExampleDescriptor());
            
            TextView exampleBodyLabel = (TextView) view.findViewById(R.id.example_body);
            exampleBodyLabel.setText(installationCategory.getExampleBody());

            return view;
        }

        /**
         * Passes the whole large photo list, so a thumbnail's position must match the position of
         * its large photo; tapping the second thumbnail starts the gallery on page 1.
         */
        public void openImageAtIndex(InstallationCategory installationCategory, int index) {
            Intent photoImageIntent = new Intent(mContext, PhotoGalleryActivity.class);
            photoImageIntent.putStringArrayListExtra(PhotoGalleryActivity.PHOTO_RELATIVE_PATHS_KEY, installationCategory.getLargePhotosRelativePaths());
            photoImageIntent.putExtra(PhotoGalleryActivity.PHOTO_INDEX_KEY, index);
            
            startActivity(photoImageIntent);
        }
    }

    @Override
    protected String getScreenName() {
        return getResources().getString(R.string.com_galdarix_waterheater_ui_InstallationActivity);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown. Use NavUtils to allow users
                // to navigate up one level in the application structure. For
                // more details, see the Navigation pattern on Android Design:
                //
                // http://developer.android.com/design/patterns/navigation.html#up-vs-back
                NavUtils.navigateUpFromSameTask(this);

                // Returning true marks the Up press as handled.
                returnValue = true;
                break;

            default:
                // Any other item goes to the default handling, and its result is returned
                // unchanged.
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        
        return returnValue;
    }
}
