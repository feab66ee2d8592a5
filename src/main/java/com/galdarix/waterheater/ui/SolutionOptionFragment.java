/*
 * Shows one option of a questionnaire solution. onCreate resolves the Solution and SolutionOption
 * from two index arguments against QuestionnaireManager's solution list, and onStart reports a
 * screen view named after the option type. onCreateView builds the description with its read-more
 * toggle, then one category block per product category, each holding a grid of sub-category
 * products supplied by SubCategoriesAdapter. The host activity must implement
 * SolutionChangeListener because onCreate casts it; that listener drives the previous and next
 * buttons. scrollToCategoryType relies on the category blocks having been added in getCategories()
 * order.
 */
package com.galdarix.waterheater.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.DescriptionMapping;
import com.galdarix.waterheater.business.Product;
import com.galdarix.waterheater.business.logic.QuestionnaireManager;
import com.galdarix.waterheater.business.logic.Solution;
import com.galdarix.waterheater.business.logic.SolutionOption;
import com.galdarix.waterheater.business.logic.SolutionProductCategory;
import com.galdarix.waterheater.business.logic.SolutionProductSubCategory;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.ImageManager;
import com.galdarix.waterheater.data.dao.DescriptionMappingDao;
import com.galdarix.waterheater.data.dao.ProductDao;

import java.util.ArrayList;

/**
 * Solution display.
 *
 */
public class SolutionOptionFragment extends Fragment {

    /**
     * Keys of the argument Bundle read in onCreate; a missing key reads as 0, so the first
     * solution or option is picked.
     */
    public static final String SOLUTION_INDEX_ARG = "SOLUTION_INDEX_ARG";
    public static final String SOLUTION_OPTION_INDEX_ARG = "SOLUTION_OPTION_INDEX_ARG";

    private Context mContext;
    private DescriptionMappingDao mDescriptionMappingDao;

    private QuestionnaireManager mQuestionnaireManager;
    private SolutionChangeListener mSolutionChangeListener;
    private Solution mSolution;
    private SolutionOption mSolutionOption;

    /**
     * Starts false, so the description first shows collapsed to 3 lines; onReadMoreButton flips
     * it.
     */
    private boolean mDescriptionExpanded;
    private TextView mDescriptionTextView;
    private TextView mReadMoreButton;
    private ScrollView mScrollView;
    /**
     * Holds one inflated category view per category, in the same order as
     * mSolutionOption.getCategories(), so a category's list index is also its child index here.
     */
    private ViewGroup mCategoriesViewGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mDescriptionMappingDao = (DescriptionMappingDao)DataManager.getInstance(mContext).getDao(DescriptionMapping.class);
        // The cast throws ClassCastException unless the host activity implements
        // SolutionChangeListener.
        mSolutionChangeListener = (SolutionChangeListener)getActivity();
        mQuestionnaireManager = QuestionnaireManager.getInstance(getActivity());
        Bundle bundle = getArguments();
        int solutionIndex = bundle.getInt(SOLUTION_INDEX_ARG);
        // Both indexes must be within their lists, or get throws IndexOutOfBoundsException during
        // onCreate.
        mSolution = mQuestionnaireManager.getSolutions().get(solutionIndex);
        int solutionOptionIndex = bundle.getInt(SOLUTION_OPTION_INDEX_ARG);
        mSolutionOption = mSolution.getOptions().get(solutionOptionIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker tracker = EasyTracker.getInstance(mContext);

        // The tracked screen name depends on the option type, so each of the three options is
        // reported as its own screen.
        switch (mSolutionOption.getType()) {
            case COMFORTABLE:
                tracker.set(Fields.SCREEN_NAME, getString(R.string.SolutionComfortableOptionTitle));
                break;
            case ECONOMICAL:
                tracker.set(Fields.SCREEN_NAME, getString(R.string.SolutionEconomicalOptionTitle));
                break;
            case PREMIUM:
                tracker.set(Fields.SCREEN_NAME, getString(R.string.SolutionPremimumOptionTitle));
                break;
        }

        //MapBuilder -- Builder for Maps that can be sent to Google Analytics.
        tracker.send(MapBuilder.createAppView().build());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_solution_option, container, false);
        mScrollView = (ScrollView)rootView;
        Button nextButton = (Button)rootView.findViewById(R.id.right_button);
        Button previousButton = (Button)rootView.findViewById(R.id.left_button);
        // The arrows are wired only when the host allows switching; otherwise both are removed
        // from the layout with GONE rather than left as dead buttons.
        if (mSolutionChangeListener != null && mSolutionChangeListener.canSwitchSolutions()) {
            previousButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mSolutionChangeListener.onPreviousSolution();
                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mSolutionChangeListener.onNextSolution();
                }
            });
        } else {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        mDescriptionTextView = (TextView)rootView.findViewById(R.id.description);
        // Descriptions are stored per solution id, and the option type picks which of its three
        // texts is shown.
        DescriptionMapping descriptionMapping = mDescriptionMappingDao.getById(mSolution.getId());
        switch(mSolutionOption.getType()) {
            case ECONOMICAL:
                mDescriptionTextView.setText(descriptionMapping.getEconomicalDescription());
                break;
            case COMFORTABLE:
                mDescriptionTextView.setText(descriptionMapping.getComfortableDescription());
                break;
            case PREMIUM:
                mDescriptionTextView.setText(descriptionMapping.getPremiumDescription());
                break;
        }
        mReadMoreButton = (TextView)rootView.findViewById(R.id.read_more_button);
        // Kept hidden until the text has been laid out, because the line count is only known after
        // layout.
        mReadMoreButton.setVisibility(View.GONE);
        mReadMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onReadMoreButton();
            }
        });
        // A one-shot global layout listener checks the line count after the first layout pass and
        // reveals read-more when the text runs past 3 lines; it unregisters itself first so later
        // layouts do not run the check again.
        ViewTreeObserver vto = mDescriptionTextView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = mDescriptionTextView.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (mDescriptionTextView.getLineCount() > 3) {
                    mReadMoreButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Applies the collapsed state (3 lines, "read more" label) before the first layout.
        updateReadMore();
        ArrayList<SolutionProductCategory> categories = mSolutionOption.getCategories();
        mCategoriesViewGroup = (ViewGroup)rootView.findViewById(R.id.categories);
        for (SolutionProductCategory category : categories) {
            // The parent is passed so the container's layout params apply, but attachToRoot is
            // false because the view is added explicitly after its grid is set up.
            ViewGroup solutionCategory = (ViewGroup)inflater.inflate(R.layout.view_solution_category, mCategoriesViewGroup, false);
            TextView nameLabel = (TextView)solutionCategory.findViewById(R.id.name_label);
            switch (category.getType()) {
                case WATER_HEATER:
                    nameLabel.setText(R.string.SolutionWaterHeaterCategoryTitle);
                    break;
                case HEATING:
                    nameLabel.setText(R.string.SolutionHeatingCategoryTitle);
                    break;
                case WATER_PURIFIER:
                    nameLabel.setText(R.string.SolutionWaterPurifierCategoryTitle);
                    break;
                case TAP_WATER:
                    nameLabel.setText(R.string.SolutionTapWaterCategoryTitle);
                    break;
            }
            GridView gridView = (GridView)solutionCategory.findViewById(R.id.sub_categories);
            SubCategoriesAdapter adapter = new SubCategoriesAdapter(category);
            gridView.setAdapter(adapter);
            mCategoriesViewGroup.addView(solutionCategory);
        }
        return rootView;
    }

    /**
     * Finds the position of the first category with the given type and smooth-scrolls so that
     * block's top is in view. Example: categories [HEATING, TAP_WATER] and type TAP_WATER give
     * index 1. The child's top is relative to the container, so the container's own top is added
     * to get an offset in the scroll content. Needs onCreateView to have run and layout to be
     * done.
     */
    public void scrollToCategoryType(SolutionProductCategory.Type type) {
        int index = 0;
        for (SolutionProductCategory category : mSolutionOption.getCategories()) {
            if (category.getType() == type) {
                break;
            }
            ++index;
        }
        mScrollView.smoothScrollTo(0, mCategoriesViewGroup.getChildAt(index).getTop() + mCategoriesViewGroup.getTop());
    }

    private void onReadMoreButton() {
        // Toggles the state and reapplies it, so one button serves as both "read more" and "read
        // less".
        mDescriptionExpanded = !mDescriptionExpanded;
        updateReadMore();
    }

    private void updateReadMore() {
        // Expanded shows up to 20 lines, collapsed shows 3, matching the threshold used to reveal
        // the button.
        if (mDescriptionExpanded) {
            mReadMoreButton.setText(R.string.SolutionReadLessButtonTitle);
            mDescriptionTextView.setMaxLines(20);
        } else {
            mReadMoreButton.setText(R.string.SolutionReadMoreButtonTitle);
            mDescriptionTextView.setMaxLines(3);
        }
    }

    /**
     * Feeds one category's sub-categories to its GridView; each item is a
     * SolutionProductSubCategory and its id is simply its position.
     */
    public class SubCategoriesAdapter extends BaseAdapter {

        public SolutionProductCategory mCategory;

        public SubCategoriesAdapter(SolutionProductCategory category) {
            mCategory = category;
        }

        @Override
        public int getCount() {
            return mCategory.getSubCategories().size();
        }

        @Override
        public SolutionProductSubCategory getItem(int position) {
            return mCategory.getSubCategories().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every item
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = vi.inflate(R.layout.view_product, null);
            final SolutionProductSubCategory subCategory = getItem(position);
            // Looks up the product by the sub-category's identifier; if none is found, the
            // inflated view is returned blank and not clickable.
            ProductDao productDao = (ProductDao)DataManager.getInstance(mContext).getDao(Product.class);
            final Product product = productDao.getById(subCategory.getProductIdentifier());
            if (product != null) {
                ImageView imageView = (ImageView)view.findViewById(R.id.image_view);
                Drawable imageDrawable = ImageManager.getInstance(mContext).getDrawable(product.getSmallImageRelativePath());
                imageView.setImageDrawable(imageDrawable);
                TextView seriesTextView = (TextView)view.findViewById(R.id.series);
                seriesTextView.setText(product.getSeries());
                TextView quantityTextView = (TextView)view.findViewById(R.id.quantity);
                // The quantity is shown followed by a suffix from string resources, e.g. quantity
                // 2 becomes "2" plus that suffix.
                quantityTextView.setText(subCategory.getQuantity()+getString(R.string.SolutionMiniatureProductQuantityLabelFormat));
                quantityTextView.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openProduct(product);
                    }
                });
            }
            return view;
        }

        /**
         * Opens ProductActivity, passing the product's SKU under the "product" extra.
         */
        public void openProduct(Product product) {
            Intent productIntent = new Intent(mContext, ProductActivity.class);
            productIntent.putExtra("product", product.getSku());
            startActivity(productIntent);
        }
    }

    /**
     * Implemented by the host activity; canSwitchSolutions decides whether the previous and next
     * buttons are shown, and the other two methods receive their clicks.
     */
    public interface SolutionChangeListener {

        void onPreviousSolution();

        void onNextSolution();

        boolean canSwitchSolutions();
    }
}
