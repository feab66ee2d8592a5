/*
 * Shows one questionnaire solution at a time: a pager with one tab per option of that solution, an
 * image for the living-space type, and buttons placed at fixed spots over a house picture.
 * reload() rebuilds all three from mSolutionIndex and mSolutionTypeIndex. It runs once from
 * onCreate and again whenever a page fragment asks, through SolutionChangeListener, for the
 * previous or next solution. Tapping a house button makes the fragment on the current page scroll
 * to that button's category. The Done menu item resets the shared QuestionnaireManager before
 * navigating up.
 */
package com.galdarix.waterheater.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.logic.QuestionnaireManager;
import com.galdarix.waterheater.business.logic.Solution;
import com.galdarix.waterheater.business.logic.SolutionOption;
import com.galdarix.waterheater.business.logic.SolutionProductCategory;
import com.galdarix.waterheater.business.logic.SolutionProductSubCategory;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

public class SolutionActivity extends BaseActivity implements SolutionOptionFragment.SolutionChangeListener {

    /**
     * Key under which the solution index goes into each page fragment's arguments; the option
     * index is passed under a literal key in createFragmentAtPosition.
     */
    public static final String SOLUTION_INDEX_ARG = "SOLUTION_INDEX_ARG";

    private QuestionnaireManager mQuestionnaireManager;

    /**
     * Position in QuestionnaireManager.getSolutions(); onPreviousSolution and onNextSolution move
     * it with wrap-around.
     */
    private int mSolutionIndex;
    /**
     * Pager page to select after reload; it is copied from the current page before switching
     * solutions, so the same option tab stays open.
     */
    private int mSolutionTypeIndex;
    private ViewPager mPager;
    private TabPageIndicator mTitleIndicator;
    private ImageView mLivingSpaceImageView;

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);

        mQuestionnaireManager = QuestionnaireManager.getInstance(this);
        mPager = (ViewPager) findViewById(R.id.pager);
        mTitleIndicator = (TabPageIndicator) findViewById(R.id.titles);
        mLivingSpaceImageView = (ImageView) findViewById(R.id.living_space_type_image);

        // The first solution is shown with page 1 selected; getSolutions() must not be empty, or
        // reload's get(0) throws.
        mSolutionIndex = 0;
        mSolutionTypeIndex = 1;

        reload();
    }

    /**
     * Rebuilds the pager, tab titles, living-space image and house buttons for mSolutionIndex; it
     * is safe to call repeatedly because the old adapter and buttons are replaced.
     */
    public void reload() {

        // A new adapter is needed on each call because its page count and fragments are bound to
        // one solution when it is constructed.
        final SolutionOptionPagerAdapter adapter = new SolutionOptionPagerAdapter(mSolutionIndex, getFragmentManager());
        mPager.setAdapter(adapter);
        // The indicator is re-bound after the adapter changes so its tabs show the titles of the
        // new solution's options.
        mTitleIndicator.setViewPager(mPager);
        // This must come after setAdapter, because selecting a page on the old adapter would be
        // lost; ViewPager clamps an index past the last page, so index 1 on a one-option solution
        // shows page 0.
        mPager.setCurrentItem(mSolutionTypeIndex);

        final Solution solution = mQuestionnaireManager.getSolutions().get(mSolutionIndex);

        // A type other than these three leaves the image from the previous solution in place.
        switch (solution.getType()) {
        case VILLA:
            mLivingSpaceImageView.setImageResource(R.drawable.solution_villa_icon);
            break;

        case APPARTMENT:
            mLivingSpaceImageView.setImageResource(R.drawable.solution_appartment_icon);
            break;

        case BUNGALOW:
            mLivingSpaceImageView.setImageResource(R.drawable.solution_bungalow_icon);
            break;
        }

        ViewGroup house = (ViewGroup) findViewById(R.id.house_buttons);

        // Clears the buttons of the previous solution; the addView calls below request the layout
        // pass.
        house.removeAllViewsInLayout();

        // Buttons come from option 0 only, so the same set is shown whatever tab is selected; the
        // solution needs at least one option.
        SolutionOption option = solution.getOptions().get(0);
        for (SolutionProductCategory category : option.getCategories()) {
            // Copied into a final local so the click listener can capture it; every subcategory
            // button scrolls to its parent category, so several buttons can lead to the same
            // place.
            final SolutionProductCategory.Type categoryType = category.getType();

            for (SolutionProductSubCategory subCategory : category.getSubCategories()) {

                final SolutionProductSubCategory.Type type = subCategory.getType();
                Button button = buttonWithSubcategory(this, type);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // instantiateItem returns the fragment the pager holds for the current page,
                        // which after re-creation is the restored one, not the one in frags.
                        SolutionOptionFragment fragment = (SolutionOptionFragment) adapter.instantiateItem(mPager, mPager.getCurrentItem());
                        fragment.scrollToCategoryType(categoryType);
                    }
                });

                house.addView(button);
            }
        }
    }

    /**
     * Builds a button whose background swaps to a highlighted icon while pressed, with size and
     * position fixed in dp per subcategory type.
     */
    public Button buttonWithSubcategory(Context context, SolutionProductSubCategory.Type type) {

        Button button = new Button(this);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // For a type not listed below, lp stays null and the drawable gets no states.
        RelativeLayout.LayoutParams lp = null;

        switch (type) {

        // Both tap-water types share one icon and one position.
        case TAP_WATER:
        case HIGH_TAP_WATER:
            // The negated attribute matches the not-pressed state; StateListDrawable uses the
            // first entry that matches, so each case adds exactly one not-pressed and one pressed
            // entry.
            stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_tap_water_category_icon));
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_tap_water_category_icon_highlighted));
            // Left 262 dp and top 79 dp in the house layout, 32 by 32 dp in size.
            lp = createLayoutParams(262, 79, 32, 32);

            break;

        case WATER_PURIFIER:

            stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_water_purifier_category_icon));
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_water_purifier_category_icon_highlighted));
            lp = createLayoutParams(175, 100, 20, 20);

            break;

        case HEATING_DEVICE:

            stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_heating_device_category_icon));
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_heating_device_category_icon_highlighted));
            lp = createLayoutParams(73, 70, 40, 40);

            break;

        case MINI_ELETRIC_WATER_HEATER:

            stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_mini_electric_water_heater_category_icon));
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_mini_eletric_water_heater_category_icon_highlighted));
            lp = createLayoutParams(150, 98, 20, 20);
            break;

        case GAS_WATER_HEATER:

            stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_gas_water_heater_category_icon));
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_gas_water_heater_category_icon_highlighted));
            lp = createLayoutParams(112, 57, 40, 40);
            break;

        case SOLAR_WATER_HEATER:

            stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_solar_water_heater_category_icon));
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_solar_water_heater_category_icon_highlighted));
            // The only entry whose width and height differ: 75 by 39 dp.
            lp = createLayoutParams(144, 180, 75, 39);
            break;

        case ELETRIC_WATER_HEATER:

            stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_electric_water_heater_category_icon));
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_electric_water_heater_category_icon_highlighted));
            lp = createLayoutParams(191, 18, 32, 32);

            break;

        case HEAT_PUMP:

            stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_heat_pump_category_icon));
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.solution_heat_pump_category_icon_highlighted));
            lp = createLayoutParams(60, 134, 58, 58);

            break;
        }

        button.setLayoutParams(lp);
        button.setBackgroundDrawable(stateListDrawable);

        return button;
    }

    /**
     * Converts dp values to pixels for the given position and size; the casts truncate, so at
     * density 1.5 a width of 58 gives 87 px and a top of 79 gives 118 px, not 118.5.
     */
    private RelativeLayout.LayoutParams createLayoutParams(int originX, int originY, int width, int height) {

        float density = getResources().getDisplayMetrics().density;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (width * density), (int) (height * density));
        // The position is expressed as left and top margins, which place the button only if its
        // parent applies RelativeLayout margins.
        lp.setMargins((int) (originX * density), (int) (originY * density), 0, 0);

        return lp;
    }

    @Override
    public void onPreviousSolution() {
        // Wraps around: with three solutions, index 0 goes to 2.
        if (mSolutionIndex > 0) {
            mSolutionIndex--;
        } else {
            mSolutionIndex = mQuestionnaireManager.getSolutions().size() - 1;
        }

        // Remembers the open tab so reload opens the same option of the new solution.
        mSolutionTypeIndex = mPager.getCurrentItem();

        reload();
    }

    @Override
    public void onNextSolution() {
        // Wraps around: with three solutions, index 2 goes to 0.
        if (mSolutionIndex == mQuestionnaireManager.getSolutions().size() - 1) {
            mSolutionIndex = 0;
        } else {
            mSolutionIndex++;
        }
        mSolutionTypeIndex = mPager.getCurrentItem();

        reload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.solutions, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_done:
            // Reset comes before navigating up so that the questionnaire starts over when opened
            // again.
            mQuestionnaireManager.reset();
            NavUtils.navigateUpFromSameTask(this);
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean canSwitchSolutions() {
        // With a single solution, previous and next would only reload the same one.
        return mQuestionnaireManager.getSolutions().size() > 1;
    }

    /**
     * Supplies one SolutionOptionFragment per option of the solution fixed at construction, plus
     * tab titles based on each option's type.
     */
    public class SolutionOptionPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Filled eagerly in the constructor, one entry per option; getItem returns these instances
         * instead of building new ones.
         */
        private Fragment[] frags;
        /**
         * Shadows the activity field on purpose as a snapshot, so later changes to the activity
         * index do not affect this adapter.
         */
        private int mSolutionIndex;
        private Solution mSolution;

        public SolutionOptionPagerAdapter(int solutionIndex, FragmentManager fm) {
            super(fm);
            mSolutionIndex = solutionIndex;
            mSolution = mQuestionnaireManager.getSolutions().get(solutionIndex);
            // getCount reads mSolution, so mSolution has to be assigned before the array is sized.
            frags = new Fragment[getCount()];

            for (int i = 0; i < getCount(); i++) {
                frags[i] = createFragmentAtPosition(i);
            }
        }

        private Fragment createFragmentAtPosition(int i) {
            Fragment fragment = new SolutionOptionFragment();
            Bundle args = new Bundle();
            args.putInt(SOLUTION_INDEX_ARG, mSolutionIndex);
            // Passes the page position as the option index, so page i shows option i.
            args.putInt("SOLUTION_OPTION_INDEX_ARG", i);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Fragment getItem(int i) {
            return frags[i];
        }

        @Override
        public int getCount() {
            return mSolution.getOptions().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            SolutionOption option = getOption(position);

            String title = null;

            // An option type not listed leaves the title null, so its tab shows no text.
            switch (option.getType()) {
            case ECONOMICAL:
                title = getString(R.string.SolutionEconomicalOptionTitle);
                break;

            case PREMIUM:
                title = getString(R.string.SolutionPremimumOptionTitle);
                break;

            case COMFORTABLE:
                title = getString(R.string.SolutionComfortableOptionTitle);
                break;
            default:
                break;
            }

            return title;
        }

        /**
         * Page position and option index are the same, as in createFragmentAtPosition.
         */
        private SolutionOption getOption(int position) {
            return mSolution.getOptions().get(position);
        }

    }

}
