/*
 * Shows one questionnaire question with its 1-based number, text, tip, background image and a
 * tappable list of answers whose selection is held in the shared QuestionnaireManager. onCreate
 * loads the question by id and gets the manager; onCreateView fills the static labels and keeps
 * the inflater; onViewCreated then calls reload to build the answers. Between onStart and onStop
 * the fragment is registered as a dependency-change listener, so changes reported by the manager
 * also trigger reload. Subclasses override reload to add their own controls, then call
 * fillWithAnswers.
 */
package com.galdarix.waterheater.ui;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Answer;
import com.galdarix.waterheater.business.Question;
import com.galdarix.waterheater.business.logic.QuestionnaireManager;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.ImageManager;
import com.galdarix.waterheater.data.dao.QuestionDao;

import java.util.ArrayList;

public class QuestionFragment extends Fragment implements QuestionnaireManager.DependencyChangeListener {
    public static final String QUESTION_ARG = "questionIdentifier";
    public static final String INDEX_ARG    = "index";
    
    private Question            mQuestion;
    private int                 mIndex;
    
    /**
     * Package-visible so subclasses such as Question3Fragment can use them; mInflater is set in
     * onCreateView, so reload and fillWithAnswers depend on it having run.
     */
    QuestionnaireManager mQuestionnaireManager;
    LayoutInflater              mInflater;
    
    /**
     * Stores the question id and index in the arguments, which survive fragment recreation.
     */
    public static QuestionFragment create(long questionIdentifier, int index) {
        QuestionFragment fragment = new QuestionFragment();
        
        Bundle args = new Bundle();
        args.putLong(QUESTION_ARG, questionIdentifier);
        args.putInt   (INDEX_ARG   , index);
        
        fragment.setArguments(args);
        
        return fragment;
    }
    
    public QuestionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The index is zero-based; it is shown, tracked and used in icon paths as index + 1.
        mIndex = getArguments().getInt(INDEX_ARG);
        
        long questionIdentifier = getArguments().getLong(QUESTION_ARG);
        
        QuestionDao questionDao = (QuestionDao) DataManager.getInstance(getActivity()).getDao(Question.class);
        mQuestion = questionDao.getById(questionIdentifier);
        
        mQuestionnaireManager = QuestionnaireManager.getInstance(getActivity());
    }
    
    
    @Override
    public void onStart() {
        super.onStart();
        
        // Subscribe to dependency change
        mQuestionnaireManager.getDependencyChangeListeners().add(this);
        
        Tracker tracker = EasyTracker.getInstance(getActivity());
        // Sets the analytics screen name, for example index 0 gives "questionnaire1", then sends
        // an app-view hit with it.
        tracker.set("&cd", "questionnaire" + (mIndex + 1));
        tracker.send(MapBuilder.createAppView().build());
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        // Unsubscribe to dependency change
        mQuestionnaireManager.getDependencyChangeListeners().remove(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_question, container, false);
        
        // Index label
        TextView questionIndexLabel = (TextView) rootView.findViewById(R.id.index_label);
        questionIndexLabel.setText("" + (mIndex + 1));
        
        // Question Label
        TextView questionLabel = (TextView) rootView.findViewById(R.id.question_label);
        questionLabel.setText(mQuestion.getText());
        
        // Tip Label
        TextView tipLabel = (TextView) rootView.findViewById(R.id.tip_label);
        tipLabel.setText(mQuestion.getTip());
        
        // Background
        ImageView backgroundView = (ImageView) rootView.findViewById(R.id.background_view);
        ImageManager.getInstance(getActivity()).displayImage(backgroundView, mQuestion.getBackgroundImageRelativePath());
        
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        reload();
    }
    
    public void reload() {
        // Fill answers
        LinearLayout answersLayout = (LinearLayout) getView().findViewById(R.id.answers);
        // Removes the previous rows so each reload rebuilds the list from the manager's current
        // state.
        answersLayout.removeAllViewsInLayout();
        
        
        fillWithAnswers(answersLayout);
    }
    
    protected void fillWithAnswers(LinearLayout answersLayout) {
        // Fill answers
        ArrayList<Answer> answers = mQuestionnaireManager.getPossibleAswersForQuestion(mQuestion);
        if (answers != null) {
            for (final Answer answer : answers) {
                
                ViewGroup answerItem = (ViewGroup) mInflater.inflate(
                    R.layout.view_answer,
                    answersLayout,
                    false);
                
                // Attached to the list right away; its label and icon are filled in afterwards.
                answersLayout.addView(answerItem);
                
                TextView answerLabel = (TextView) answerItem.findViewById(R.id.answer_label);
                answerLabel.setText(answer.getText());
                
                // Selected answers get the question's answer icon and the primary color; the rest
                // get white text and keep the layout's default image.
                if (mQuestionnaireManager.getAnswersForQuestion(mQuestion).contains(answer)) {
                    // The path uses the 1-based index; for example, index 2 gives
                    // question_3_answer_icon.png.
                    String ressourceUri = "images/questionnaire/question_"+ (mIndex + 1) + "_answer_icon.png"; 
                    
                    // Selected answers show the question's answer icon
                    Drawable drawableLeft = ImageManager.getInstance(getActivity()).getDrawable(ressourceUri);
                    ImageView answerImageView = (ImageView) answerItem.findViewById(R.id.answer_image);
                    answerImageView.setImageDrawable(drawableLeft);
                    
                    answerLabel.setTextColor(getResources().getColor(R.color.HaierPrimaryColor));
                } else {
                    answerLabel.setTextColor(getResources().getColor(R.color.HaierWhiteColor));
                }
                
                // `answer` is final so this listener keeps the row's own Answer object.
                answerLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap toggles the answer: a selected one is removed, otherwise it is
                        // added; reload then redraws the colors and icons.
                        if (mQuestionnaireManager.getAnswersForQuestion(mQuestion).contains(answer)) {
                            mQuestionnaireManager.removeAnswer(answer, mQuestion);
                        } else {
                            mQuestionnaireManager.addAnswer(answer, mQuestion);
                        }
                        reload();
                    }
                });
            }
        }
    }

    @Override
    public void dependenciesDidChange() {
        reload();
    }
}
