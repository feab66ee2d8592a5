/*
 * Robolectric test that drives the solution screen. Before the activity is built, it adds the
 * tap-water answer to question index 4 of the shared QuestionnaireManager singleton and computes
 * solutions. Small helpers reach the current pager page's fragment view, so each assertion reads
 * the option actually on screen. idle and frames flush the main looper so that clicks, layout and
 * smooth scrolls finish before each check. The single test walks through switching solutions
 * inside an option, the read-more toggle, scrolling to a category from the house buttons, and the
 * done menu item.
 */
package com.galdarix.waterheater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Question;
import com.galdarix.waterheater.business.logic.QuestionnaireManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The solution screen's controls, on the default answers plus the kitchen tap (rule 9, two
 * solutions, each with a water-heater and a tap-water category).
 */
@RunWith(RobolectricTestRunner.class)
public class SolutionActivityTest {

    private SolutionActivity mActivity;

    private static void idle() {
        // Click handlers and posted runnables are queued on the main looper, and idling runs them
        // so their view changes can be read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPager pager() {
        return (ViewPager) mActivity.findViewById(R.id.pager);
    }

    private View option() {
        // Gets the fragment for the current index through the adapter's getItem, then takes its
        // root view. Later casts treat that root as a ScrollView.
        return ((SolutionActivity.SolutionOptionPagerAdapter) pager().getAdapter()).getItem(pager().getCurrentItem()).getView();
    }

    private int tiles() {
        return ((ViewGroup) option().findViewById(R.id.sub_categories)).getChildCount();
    }

    /** Lets the smooth scroll run: time passes and the screen is drawn. */
    private void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ScrollView advances a smooth scroll during drawing, so a draw pass into a 1x1 bitmap is
        // needed for the offset to move after time passes.
        mActivity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    private void click(int id) {
        option().findViewById(id).performClick();
        idle();
    }

    @Test
    public void controlsSwitchSolutionsExpandTextScrollAndReset() {
        QuestionnaireManager manager = QuestionnaireManager.getInstance(RuntimeEnvironment.getApplication());
        Question use = manager.getQuestions().get(4);
        // The answer is added and solutions are computed before the activity is built, so the
        // screen opens on these solutions.
        manager.addAnswer(use.getAnswerWithId(QuestionnaireManager.NEEDS_TAP_WATER_ANSWER_IDENTIFIER), use);
        manager.computeSolutions();
        // visible() attaches the window, so views get laid out and the options menu can be
        // clicked.
        mActivity = Robolectric.buildActivity(SolutionActivity.class).setup().visible().get();
        idle();

        assertEquals(1, tiles());
        // The test moves to pager page 2 so that switching is checked on an option other than the
        // first.
        pager().setCurrentItem(2);
        idle();
        // The right and left buttons swap the solution in place. The tile count goes 1, 2, 1, then
        // back to 2, while the pager stays on page 2.
        click(R.id.right_button);
        assertEquals(2, tiles());
        assertEquals(2, pager().getCurrentItem());
        click(R.id.right_button);
        assertEquals(1, tiles());
        click(R.id.left_button);
        assertEquals(2, tiles());
        assertEquals(3, ((ViewGroup) mActivity.findViewById(R.id.house_buttons)).getChildCount());

        TextView description = (TextView) option().findViewById(R.id.description);
        TextView readMore = (TextView) option().findViewById(R.id.read_more_button);
        assertEquals(View.VISIBLE, readMore.getVisibility());
        // The collapsed description is capped at three lines. Expanding raises the cap above the
        // real line count, and collapsing restores three.
        assertEquals(3, description.getMaxLines());
        click(R.id.read_more_button);
        assertEquals("Read less", readMore.getText().toString());
        assertTrue(description.getMaxLines() > description.getLineCount());
        click(R.id.read_more_button);
        assertEquals("Read more", readMore.getText().toString());
        assertEquals(3, description.getMaxLines());

        ViewGroup house = (ViewGroup) mActivity.findViewById(R.id.house_buttons);
        ViewGroup categories = (ViewGroup) option().findViewById(R.id.categories);
        house.getChildAt(2).performClick();
        frames();
        View tapWater = categories.getChildAt(1);
        assertEquals("Tap water", ((TextView) tapWater.findViewById(R.id.name_label)).getText().toString());
        // The expected scroll target is the category's position in ScrollView coordinates: the
        // categories container's top plus the child's top within it.
        assertEquals(categories.getTop() + tapWater.getTop(), ((ScrollView) option()).getScrollY());
        house.getChildAt(0).performClick();
        frames();
        assertEquals(categories.getTop(), ((ScrollView) option()).getScrollY());

        // After done, the added tap-water answer is still the only answer for this question.
        shadowOf(mActivity).clickMenuItem(R.id.action_done);
        assertEquals(1, manager.getAnswersForQuestion(use).size());
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(mActivity).getComponent().getClassName());
    }
}
