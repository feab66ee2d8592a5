/*
 * Builds a screen whose whole content is one ExpandableListView created in code. The expand
 * listener collapses the group opened before, records the new position in expandedIndex and sends
 * a click event to Google Analytics and Umeng with that group's analytics value. expandedIndex is
 * read from the saved state in onCreate and written back in onSaveInstanceState, and subclasses
 * must assign mAdapter before any group is expanded, because the expand listener reads it.
 */
package com.galdarix.waterheater.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.galdarix.waterheater.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen holding one expandable list of categories, one group open at a time. Subclasses set
 * mAdapter on mExpandableListView after super.onCreate. The open group is kept across re-creation
 * in expandedIndex.
 */
public abstract class ExpandableActivity extends BaseActivity {
    private static final String EXPANDED_INDEX_KEY = "expandedIndex";

    protected Context mContext;
    protected JsonDaoExpandableListAdapter<?> mAdapter;
    protected ExpandableListView mExpandableListView;
    /**
     * -1 means no group is open; any other value is the position of the group last expanded.
     */
    protected int expandedIndex = -1;

    /**
     * Screen name used for analytics.
     */
    protected abstract String getScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (savedInstanceState != null) {
            // Falls back to -1 when the key is missing; the subclass expands this position again
            // once its adapter is set.
            expandedIndex = savedInstanceState.getInt(EXPANDED_INDEX_KEY, -1);
        }

        mExpandableListView = new ExpandableListView(this);
        setContentView(mExpandableListView);
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Only one group stays open.
                if (expandedIndex >= 0 && expandedIndex != groupPosition && expandedIndex < mAdapter.getGroupCount()) {
                    mExpandableListView.collapseGroup(expandedIndex);
                }
                expandedIndex = groupPosition;
                trackGroupOpened(mAdapter.getGroup(groupPosition).getAnalyticsValue());
            }
        });
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Only collapsing the tracked group clears the index, so collapsing any other
                // group leaves the record of the open one as it is.
                if (expandedIndex == groupPosition) {
                    expandedIndex = -1;
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXPANDED_INDEX_KEY, expandedIndex);
    }

    /**
     * Both services get the same event: the screen name as category, the click_action string as
     * action and the group's analytics value as label; Umeng receives them as a map under the
     * event id "action".
     */
    private void trackGroupOpened(String analyticsValue) {
        // Google Analytics Event Tracking
        EasyTracker.getInstance(this).send(
                MapBuilder.createEvent(getScreenName(), getString(R.string.click_action), analyticsValue, null).build());

        // UMENG Tracking Event
        Map<String, String> value = new HashMap<String, String>();
        value.put("action", getString(R.string.click_action));
        value.put("screen", getScreenName());
        value.put("label", analyticsValue);
        MobclickAgent.onEvent(this, "action", value);
    }
}
