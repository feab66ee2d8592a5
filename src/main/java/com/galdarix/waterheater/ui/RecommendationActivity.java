/*
 * Lists recommendation categories from the DAO that DataManager returns. Each group has a single
 * child, a ViewPager whose pages are RecommendationProductsPageFragment instances holding up to
 * two SKUs each. splitIntoPages turns a category's SKU list into those pages, and one pager per
 * group position is built on first request and then reused. The group open before re-creation is
 * expanded again once the adapter is set.
 */
package com.galdarix.waterheater.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.RecommendationCategory;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.dao.RecommendationCategoryDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Expandable list of recommendation categories. An open group pages through its products, two per
 * page.
 */
public class RecommendationActivity extends ExpandableActivity {
    /**
     * Page size for splitIntoPages; changing it changes how many SKUs each pager page receives.
     */
    public static final int PRODUCTS_PER_PAGE = 2;

    private RecommendationCategoryDao mDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs DataManager to return a RecommendationCategoryDao for this class key; any
        // other DAO type throws ClassCastException here.
        mDao = (RecommendationCategoryDao) DataManager.getInstance(this).getDao(RecommendationCategory.class);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        mAdapter = new RecommendationListAdapter(mContext, mDao);
        mExpandableListView.setAdapter(mAdapter);
        // Must come after setAdapter so the group exists. Expanding also fires the expand listener
        // set in the superclass, which sends another tracking event.
        if (expandedIndex >= 0) {
            mExpandableListView.expandGroup(expandedIndex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker easyTracker = EasyTracker.getInstance(this);
        // Same &cd screen-name step as the home screen, using the name from getScreenName.
        easyTracker.set("&cd", getScreenName());
        easyTracker.send(MapBuilder.createAppView().build());
    }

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

    @Override
    protected String getScreenName() {
        return getString(R.string.com_galdarix_waterheater_ui_RecommendationActivity);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits the SKUs into pages of PRODUCTS_PER_PAGE, in order.
     */
    public static ArrayList<ArrayList<String>> splitIntoPages(ArrayList<String> productSkus) {
        ArrayList<ArrayList<String>> pages = new ArrayList<ArrayList<String>>();
        // Five SKUs give i = 0, 2 and 4 and pages [0,1], [2,3] and [4]; an empty list gives no
        // pages. Each page is copied out of subList so it no longer depends on the source list.
        for (int i = 0; i < productSkus.size(); i += PRODUCTS_PER_PAGE) {
            pages.add(new ArrayList<String>(productSkus.subList(i, Math.min(i + PRODUCTS_PER_PAGE, productSkus.size()))));
        }
        return pages;
    }

    /**
     * Each group has one child: a pager over the category's product pages. The pagers are kept per
     * group so that their fragments stay attached to the same container.
     */
    protected class RecommendationListAdapter extends JsonDaoExpandableListAdapter<RecommendationCategory> {
        private SparseArray<ViewPager> mPagers = new SparseArray<ViewPager>();

        public RecommendationListAdapter(Context context, RecommendationCategoryDao dao) {
            super(context, dao);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, so they stay stable only while the category order does.
            return groupPosition;
        }

        @Override
        public RecommendationCategory getChild(int groupPosition, int childPosition) {
            // The one child carries the group's own category, because the pager below needs its
            // product list.
            return getGroup(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groupPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            // convertView is ignored: the same pager object is returned for a group on every call,
            // so it keeps its current page and its fragments.
            ViewPager pager = mPagers.get(groupPosition);
            if (pager == null) {
                pager = new ViewPager(mContext);
                // A generated id gives each pager its own container id, which the fragment manager
                // uses to place each pager's pages in that pager and not another.
                pager.setId(View.generateViewId());
                // 200 dp converted to pixels: at density 2.0 the pager is 400 px high.
                int height = (int) (200 * getResources().getDisplayMetrics().density);
                pager.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
                // Every pager uses the activity's fragment manager, so the fragments of all groups
                // share it.
                pager.setAdapter(new ProductPagesAdapter(getFragmentManager(), splitIntoPages(getChild(groupPosition, childPosition).getProducts())));
                mPagers.put(groupPosition, pager);
            }
            return pager;
        }
    }

    /**
     * Gives each page its SKU sublist; the page count is the number of lists that splitIntoPages
     * built.
     */
    private class ProductPagesAdapter extends FragmentStatePagerAdapter {
        private ArrayList<ArrayList<String>> mPages;

        public ProductPagesAdapter(FragmentManager fm, ArrayList<ArrayList<String>> pages) {
            super(fm);
            mPages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return RecommendationProductsPageFragment.create(mPages.get(position));
        }

        @Override
        public int getCount() {
            return mPages.size();
        }
    }
}
