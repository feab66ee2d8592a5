/*
 * A variant of QuestionFragment for the third question that adds kitchen yes/no toggles and two
 * steppers, for washrooms and close water points, above the usual answer list. Each click writes
 * the new value into the shared QuestionnaireManager and then calls reload. reload inflates the
 * block again, attaches the shared click listener, highlights the chosen kitchen option, then
 * appends the ordinary answers through fillWithAnswers.
 */
package com.galdarix.waterheater.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.waterheater.R;

public class Question3Fragment extends QuestionFragment {
    /**
     * Static methods are hidden rather than overridden, so only a call written as
     * Question3Fragment.create builds this subclass; it is still returned as a QuestionFragment.
     */
    public static QuestionFragment create(long questionIdentifier, int index) {
        return createQuestion3Fragment(questionIdentifier, index);
    }
    
    public static Question3Fragment createQuestion3Fragment(long questionIdentifier, int index) {
        Question3Fragment fragment = new Question3Fragment();
        
        Bundle args = new Bundle();
        // The parent's onCreate reads these keys.
        args.putLong(QUESTION_ARG, questionIdentifier);
        // The parent's onCreate reads these keys back to load the question and its zero-based
        // index.
        args.putInt   (INDEX_ARG   , index);
        
        fragment.setArguments(args);
        
        return fragment;
    }
    
    /**
     * The framework recreates fragments through this empty constructor, so all state must travel
     * in the arguments bundle.
     */
    public Question3Fragment() { }
    
    /**
     * One listener serves every control in the block, dispatching on the view id; unknown ids are
     * ignored.
     */
    View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.yes_button:
                mQuestionnaireManager.setHasKitchen(true);
                reload();
                break;
            case R.id.no_button:
                mQuestionnaireManager.setHasKitchen(false);
                reload();
                break;
            case R.id.decrease_washrooms:
                // The washroom count never drops below 1.
                if (mQuestionnaireManager.getNumberOfWashrooms() > 1) {
                    mQuestionnaireManager.setNumberOfWashrooms(mQuestionnaireManager.getNumberOfWashrooms() - 1);
                }
                // Keeps close water points no higher than washrooms. Example: 3 washrooms and 3
                // points, minus pressed: washrooms become 2, and since 3 >= 2, points become 2.
                if (mQuestionnaireManager.getNumberOfCloseWaterpoints() >= mQuestionnaireManager.getNumberOfWashrooms()) {
                    mQuestionnaireManager.setNumberOfCloseWaterpoints(mQuestionnaireManager.getNumberOfWashrooms());
                }
                reload();
                break;
            case R.id.increase_washrooms:
                // The washroom count is capped at 5; points need no adjustment here because their
                // limit only grows.
                if (mQuestionnaireManager.getNumberOfWashrooms() < 5) {
                    mQuestionnaireManager.setNumberOfWashrooms(mQuestionnaireManager.getNumberOfWashrooms() + 1);
                }
                reload();
                break;
            case R.id.decrease_water_points:
                // Close water points never go below 0.
                if (mQuestionnaireManager.getNumberOfCloseWaterpoints() > 0) {
                    mQuestionnaireManager.setNumberOfCloseWaterpoints(mQuestionnaireManager.getNumberOfCloseWaterpoints() - 1);
                }
                reload();
                break;
            case R.id.increase_water_points:
                // Points cannot exceed washrooms. Example: with 2 washrooms and 2 points, pressing
                // plus leaves the count at 2, and the reload only redraws it.
                if (mQuestionnaireManager.getNumberOfCloseWaterpoints() < mQuestionnaireManager.getNumberOfWashrooms()) {
                    mQuestionnaireManager.setNumberOfCloseWaterpoints(mQuestionnaireManager.getNumberOfCloseWaterpoints() + 1);
                }
                
                reload();
                break;
            case R.id.questionnaire_info_icon:
                // Shows the popup image as a short custom-view toast; no state changes, so there
                // is no reload.
                Toast toast = new Toast(getActivity());
                toast.setDuration(Toast.LENGTH_SHORT);

                ImageView popUpImageView = new ImageView(getActivity());
                popUpImageView.setImageResource(R.drawable.questionnaire_popup);
                toast.setView(popUpImageView);

                toast.show();
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void reload() {
        LinearLayout answersLayout = (LinearLayout) getView().findViewById(R.id.answers);
        // Clearing first keeps repeated reloads from stacking copies of the block and the answers.
        answersLayout.removeAllViewsInLayout();
        
        // Inflated without attaching so it gets the answer layout's params; it is added only after
        // all listeners and texts are set.
        ViewGroup question3 = (ViewGroup) mInflater.inflate(
            R.layout.view_question_3,
            answersLayout,
            false);
        
        // Yes Button
        TextView button = (TextView) question3.findViewById(R.id.yes_button);
        button.setOnClickListener(onclickListener);
        
        // No Button
        button = (TextView) question3.findViewById(R.id.no_button);
        button.setOnClickListener(onclickListener);
        
        // Number of Washrooms
        TextView numberOfWashrooms = (TextView) question3.findViewById(R.id.number_of_washrooms);
        // The count is concatenated to a String because setText with a bare int would treat it as
        // a resource id.
        numberOfWashrooms.setText("" + mQuestionnaireManager.getNumberOfWashrooms());
        
        // + button
        question3.findViewById(R.id.increase_washrooms).setOnClickListener(onclickListener);
        
        // - button
        question3.findViewById(R.id.decrease_washrooms).setOnClickListener(onclickListener);
        
        // Number of Close Water Points
        TextView numberOfCloseWaterPoints = (TextView) question3.findViewById(R.id.number_of_close_water_points);
        numberOfCloseWaterPoints.setText("" + mQuestionnaireManager.getNumberOfCloseWaterpoints());
        
        // + button
        question3.findViewById(R.id.increase_water_points).setOnClickListener(onclickListener);
        
        // - button
        question3.findViewById(R.id.decrease_water_points).setOnClickListener(onclickListener);
        
        // The selected kitchen option is drawn in the primary color and the other in white.
        if (mQuestionnaireManager.hasKitchen() == true) {
            TextView yesButton = (TextView) question3.findViewById(R.id.yes_button);
            yesButton.setTextColor(getResources().getColor(R.color.HaierPrimaryColor));
            
            TextView noButton = (TextView) question3.findViewById(R.id.no_button);
            noButton.setTextColor(getResources().getColor(R.color.HaierWhiteColor));
        } else {
            TextView yesButton = (TextView) question3.findViewById(R.id.yes_button);
            yesButton.setTextColor(getResources().getColor(R.color.HaierWhiteColor));
            
            TextView noButton = (TextView) question3.findViewById(R.id.no_button);
            noButton.setTextColor(getResources().getColor(R.color.HaierPrimaryColor));
        }
        
        question3.findViewById(R.id.questionnaire_info_icon).setOnClickListener(onclickListener);
        
        // The block is added before the answers, so fillWithAnswers, which does not clear, appends
        // the answer rows below it.
        answersLayout.addView(question3);
        
        // Fill answers
        fillWithAnswers(answersLayout);
    }
}
