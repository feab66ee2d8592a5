/*
 * Loads the question list from the shared QuestionnaireManager and gives the pager one page per
 * question. The next button moves the pager forward; on the last page it makes the manager compute
 * the solutions and starts SolutionActivity. The button label is refreshed once at creation and on
 * every page change, so it reads as finish only on the last question. Each page fragment is given
 * the question's identifier and position.
 */
package com.galdarix.waterheater.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Question;
import com.galdarix.waterheater.business.logic.QuestionnaireManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Pages through the questions in list order. The next button on the last page computes the
 * solutions and opens them.
 */
public class QuestionnaireActivity extends BaseActivity {
    /**
     * Questions with this identifier get Question3Fragment in the pager; all others get
     * QuestionFragment.
     */
    public static final long HOUSEHOLD_QUESTION_IDENTIFIER = 3L;

    private QuestionnaireManager mQuestionnaireManager;
    private ArrayList<Question> mQuestions;
    private ViewPager mPager;
    private Button mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        mQuestionnaireManager = QuestionnaireManager.getInstance(this);
        // The pager adapter and the button both read this list, so its size sets both the page
        // count and the last-page test.
        mQuestions = mQuestionnaireManager.getQuestions();

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new QuestionPagerAdapter(getFragmentManager()));
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNextButton();
            }
        });

        mNextButton = (Button) findViewById(R.id.next_button);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With four questions: on page 2, next is 3 and the pager moves; on page 3, next
                // is 4, which is not below 4, so the questionnaire finishes.
                int next = mPager.getCurrentItem() + 1;
                if (next < mQuestions.size()) {
                    mPager.setCurrentItem(next);
                } else {
                    finishQuestionnaire();
                }
            }
        });
        updateNextButton();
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

    private void updateNextButton() {
        // With an empty list, size minus one is -1, which the current item 0 never equals, so the
        // label stays on next.
        boolean last = mPager.getCurrentItem() == mQuestions.size() - 1;
        mNextButton.setText(last ? R.string.questionnaire_finish : R.string.questionnaire_next);
    }

    public void finishQuestionnaire() {
        // Runs on each press on the last page, so coming back and pressing again computes once
        // more and starts another SolutionActivity.
        mQuestionnaireManager.computeSolutions();
        startActivity(new Intent(this, SolutionActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes to the parent activity declared for this screen in the manifest.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One page per question; the household question has its own fragment.
     */
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter {

        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this only when a page has no saved fragment, so the
            // identifier test runs each time a page is created.
            long identifier = mQuestions.get(position).getIdentifier();
            if (identifier == HOUSEHOLD_QUESTION_IDENTIFIER) {
                return Question3Fragment.create(identifier, position);
            }
            return QuestionFragment.create(identifier, position);
        }

        @Override
        public int getCount() {
            return mQuestions.size();
        }
    }
}
