/*
 * Shows a wide, horizontally scrolling picture as a guided tour of four stops, with a title and
 * description label that follow whichever stop fills most of the screen. Each scroll calls
 * onScrollChanged, which maps the scroll position to a stop, updates the labels and picks which
 * arrow button to show. The buttons advance to the next stop in enum order, wrapping from Warm2
 * back to Drink. A pinch gesture, fed every touch before normal dispatch, resizes the image
 * between screen width and full size and sets mZoomedOut, which the scroll and button handlers
 * read. Start, resume and pause also report the screen to analytics services.
 */
package com.galdarix.waterheater.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.galdarix.waterheater.R;
import com.galdarix.waterheater.ui.widget.DelegatatorScrollView;
import com.umeng.analytics.MobclickAgent;

public class WaterSystemsActivity extends BaseActivity
        implements DelegatatorScrollView.ScrollChangeListener {
    /**
     * Tour stops in order; None means no stop is selected, and its ordinal 0 makes Drink the next
     * stop after None.
     */
    public enum TourState {None, Drink, Life, Warm1, Warm2}

    /**
     * Full, unzoomed image size in pixels, set in onCreate from a 1879 by 451 dp size; at density
     * 2.0 that is 3758 by 902. All stop origins and band widths are fractions of imageWidth.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Starts as None, so the first call to setCurrentTourState with a real stop always updates the
     * labels.
     */
    private TourState mCurrentTourState = TourState.None;
    private TextView mTitleLabelView;
    private TextView mDescriptorLabelView;
    private DelegatatorScrollView mScrollView;
    private ImageView mImageView;
    private ScaleListener mScaleListener;
    private ScaleGestureDetector mScaleDetector;
    /**
     * True while the applied pinch scale is anything other than 1.0; while it is set, scroll
     * positions are not mapped to stops.
     */
    private boolean mZoomedOut;
    private Button mRightButton;
    private Button mLeftButton;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_systems);
        setupActionBar();
        mContext = this;
        mScrollView = (DelegatatorScrollView) findViewById(R.id.scroll_view);
        mScrollView.setScrollChangeListener(this);
        mImageView = (ImageView) findViewById(R.id.water_systems);
        mScaleListener = new ScaleListener();
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), mScaleListener);
        float density = getResources().getDisplayMetrics().density;
        imageWidth = (int) (1879f * density);
        imageHeight = (int) (451f * density);
        mTitleLabelView = (TextView)findViewById(R.id.title_label);
        mDescriptorLabelView = (TextView)findViewById(R.id.descriptor_label);
        mRightButton = (Button)findViewById(R.id.next_button);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WaterSystemsActivity.this.onNextButton();
            }
        });
        mLeftButton = (Button)findViewById(R.id.previous_button);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WaterSystemsActivity.this.onNextButton();
            }
        });
        // Asks the scroll view to move to the Drink stop's origin once it can; at density 1 that
        // origin is (int)(0.9 * 1879) = 1691.
        mScrollView.scrollWhenAvailable(originForTourState(TourState.Drink));
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.set("&cd", getResources().getString(R.string
                .com_galdarix_waterheater_ui_WaterSystemsActivity));
        easyTracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to the pinch detector first, so a pinch is seen even when a child view
        // such as the scroll view consumes the event.
        mScaleDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Set up the {@link android.app.ActionBar}.
     */
    private void setupActionBar() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.water_systems, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean displayed;
        switch (item.getItemId()) {
            // Opens the info page, which renders a bundled HTML template.
            case R.id.action_info:
                Intent waterSystemsInfoIntent = new Intent(mContext, WaterSystemsInfoActivity
                        .class);
                startActivity(waterSystemsInfoIntent);
                displayed = true;
                break;
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown. Use NavUtils to allow users
                // to navigate up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                displayed = true;
                break;
            default:
                displayed = super.onOptionsItemSelected(item);
                break;
        }
        return displayed;
    }

    private void onNextButton() {
        final TourState nextTourState = getNextTourState();
        // When zoomed out, the image is put back to full size and the zoom state is cleared,
        // including the listener's accumulated factor, so the next pinch starts from 1.0.
        // Otherwise the view animates to the next stop.
        if (mZoomedOut) {
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(imageWidth,
                    imageHeight);
            mImageView.setLayoutParams(layout);
            mZoomedOut = false;
            mScrollView.forceLayout();

            //Scroll in a later message, after the restored image layout has been applied
            mScaleListener.scaleFactor = 1.0f;
            // Besides scrolling, the posted task calls onScrollChanged directly, so the labels and
            // buttons are refreshed now that mZoomedOut is false.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    WaterSystemsActivity.this.scrollToTourState(nextTourState);
                    WaterSystemsActivity.this.onScrollChanged();
                }
            };
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        } else {
            smoothScrollToTourState(nextTourState);
        }
    }

    private void setCurrentTourState(TourState tourState) {
        // Labels are reset only when the stop changes, so frequent scroll callbacks do not set the
        // same text again. For None, both lookups return null.
        if (mCurrentTourState != tourState) {
            mCurrentTourState = tourState;
            mTitleLabelView.setText(getTitleForTourState(mCurrentTourState));
            mDescriptorLabelView.setText(getDescriptorForTourState(mCurrentTourState));
        }
    }

    private TourState getNextTourState() {
        // Warm2 is the last constant, so it wraps to Drink instead of indexing past the array.
        if (mCurrentTourState == TourState.Warm2) {
            return TourState.Drink;
        }
        return TourState.values()[mCurrentTourState.ordinal() + 1];
    }

    private void smoothScrollToTourState(TourState tourState) {
        mScrollView.smoothScrollTo(originForTourState(tourState), 0);
    }

    private void scrollToTourState(TourState tourState) {
        mScrollView.scrollTo(originForTourState(tourState), 0);
    }

    /**
     * Chooses the stop whose band covers the most of the visible width. Each band starts at its
     * stop's origin and is clipped to scrollX..scrollX plus the display width, so a band fully off
     * screen gets zero or negative width and cannot win. Ties keep the earlier constant because
     * the comparison is strict. Example at density 1 with a 480 px display and scrollX 0: Warm1
     * spans 0..207 and Warm2 207..414, both 207 visible, so Warm1 is returned. If no band is
     * visible, None is returned.
     */
    private TourState getTourStateForScrollX(int scrollX) {
        float widestVisibleSpan = 0f;
        TourState tourState = TourState.None;
        int numTourStates = TourState.values().length;

        //Get the width to divide by later
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        float screenWidthFloat = size.x;

        //Beginning of visible area
        int screenBegin = scrollX;

        //End of visible area
        int screenEnd = scrollX + screenWidth;

        //Skip TourState.None
        for (int i = 1; i < numTourStates; i++) {
            TourState tourStateCandidate = TourState.values()[i];

            //The band of the stop that we are evaluating starts at the origin of its
            // tourState
            int bandBegin = originForTourState(tourStateCandidate);

            // Every band has this same width, which equals Warm2's origin offset.
            int bandWidth = (int) (0.110647182 * imageWidth);

            //End is the origin + the band width.
            int bandEnd = bandBegin + bandWidth;

            //Fix the first parameter if we need to
            if (bandBegin < screenBegin) {
                bandBegin = screenBegin;
            }

            //Fix the end if we need to
            if (bandEnd > screenEnd) {
                bandEnd = screenEnd;
            }

            int visibleWidthOfTourState = bandEnd - bandBegin;

            //Compare the visible width as a fraction of the screen width
            float percentVisible = visibleWidthOfTourState / screenWidthFloat;

            //If this thing is the widest thing we have evaluated, mark it as such

            if (percentVisible > widestVisibleSpan) {
                widestVisibleSpan = percentVisible;
                tourState = tourStateCandidate;
            }
        }
        return tourState;
    }

    /**
     * Left edge in pixels of each stop within the full-size image. The stops are not in
     * left-to-right order: Warm1 is at 0, Warm2 near 11%, Life near 65% and Drink at 90% of the
     * width. None keeps -1.
     */
    private int originForTourState(TourState tourState) {
        int origin = -1;
        switch (tourState) {
            case Drink:
                origin = (int) (0.9 * imageWidth);
                break;
            case Life:
                origin = (int) (0.653444676 * imageWidth);
                break;
            case Warm1:
                origin = 0;
                break;
            case Warm2:
                origin = (int) (0.110647182 * imageWidth);
                break;
        }
        return origin;
    }


    private String getTitleForTourState(TourState tourState) {
        String title = null;
        switch (tourState) {
            case Drink:
                title = getString(R.string.WaterSystemsDrinkTourStateTitle);
                break;
            case Life:
                title = getString(R.string.WaterSystemsLifeTourStateTitle);
                break;
            case Warm1:
                title = getString(R.string.WaterSystemsWarm1TourStateTitle);
                break;
            case Warm2:
                title = getString(R.string.WaterSystemsWarm2TourStateTitle);
                break;
        }
        return title;
    }


    private String getDescriptorForTourState(TourState tourState) {
        String descriptor = null;
        switch (tourState) {
            case Drink:
                descriptor = getString(R.string.WaterSystemsDrinkTourStateDescriptor);
                break;
            case Life:
                descriptor = getString(R.string.WaterSystemsLifeTourStateDescriptor);
                break;
            case Warm1:
                descriptor = getString(R.string.WaterSystemsWarm1TourStateDescriptor);
                break;
            case Warm2:
                descriptor = getString(R.string.WaterSystemsWarm2TourStateDescriptor);
                break;
        }
        return descriptor;
    }

    @Override
    public void onScrollChanged() {
        int scrollX = mScrollView.getScrollX();
        if (!mZoomedOut) {
            // The next stop is taken after the current stop is updated for this scroll.
            setCurrentTourState(getTourStateForScrollX(scrollX));
            TourState tourState = getNextTourState();
            // If the next stop lies left of the current position, the left button replaces the
            // right one. For example, at Drink (scrollX 1691 at density 1) the next stop, Life,
            // starts at 1227, so the left button shows.
            if (originForTourState(tourState) < scrollX) {
                mRightButton.setVisibility(View.GONE);
                mLeftButton.setVisibility(View.VISIBLE);
            } else {
                mRightButton.setVisibility(View.VISIBLE);
                mLeftButton.setVisibility(View.GONE);
            }
        } else {
            setCurrentTourState(TourState.None);
            mRightButton.setVisibility(View.VISIBLE);
            mLeftButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session timing starts here and ends in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Turns pinch gestures into a new image size, keeping the image width between the display
     * width and the full imageWidth.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Running product of every pinch step's factor. Only the applied scale is clamped, not
         * this product, so after pinching past a limit the image stays at that limit until the
         * product comes back inside the range.
         */
        public float scaleFactor = 1.f;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            //Don't let the image get narrower than the screen
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            float screenWidth = size.x;
            // For example, a 480 px display with imageWidth 1879 gives a minimum of about 0.255,
            // where the image exactly fills the display width.
            float minimumScaleFactor = screenWidth / imageWidth;

            //Don't let the user scale beyond the recommended width
            float maximumScaleFactor = 1.0f;

            scaleFactor *= detector.getScaleFactor();
            float scale = scaleFactor;
            if (scale > maximumScaleFactor) {
                scale = maximumScaleFactor;
            } else if (scale < minimumScaleFactor) {
                scale = minimumScaleFactor;
            }
            // Any scale other than exactly 1.0 counts as zoomed out, so pinching back up to the
            // 1.0 cap clears the flag.
            mZoomedOut = (scale != 1.0f);
            int newWidth = (int) (imageWidth * scale);
            int newHeight = (int) (imageHeight * scale);
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(newWidth, newHeight);
            mImageView.setLayoutParams(layout);
            return true;
        }
    }
}
