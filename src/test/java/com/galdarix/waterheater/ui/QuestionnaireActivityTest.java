/*
 * Tests the questionnaire reached from the home screen. setUp clicks the home entry, builds
 * QuestionnaireActivity from the started intent and keeps the shared QuestionnaireManager, whose
 * state the tests compare with the views. The helpers find a question's page among the pager's
 * child views by its 1-based index label, and find answers on that page by their text, so they see
 * only pages the pager has created. One test walks every page to the solution screen, one checks
 * selection and dependency rules, and one checks the household counters on page 2.
 */
package com.galdarix.waterheater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Answer;
import com.galdarix.waterheater.business.Question;
import com.galdarix.waterheater.business.logic.QuestionnaireManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The questionnaire pages, their answers and household block, and finishing.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {

    private MainActivity mHome;
    private QuestionnaireActivity mActivity;
    private QuestionnaireManager mManager;

    @Before
    public void setUp() {
        // Starting through the home entry's click hands the activity the same intent a user's tap
        // gives; visible() attaches its views so that clicks and colours take effect.
        mHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        mHome.findViewById(R.id.questionnaire_button).performClick();
        Intent intent = shadowOf(mHome).getNextStartedActivity();
        mActivity = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().visible().get();
        // Selections made through the views are read back from this manager.
        mManager = QuestionnaireManager.getInstance(mActivity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page view of the question at index, among the pages the pager holds. */
    private View page(int index) {
        // Pager children are not kept in question order and only created pages exist. Matching the
        // label against index + 1 finds the page, or returns null.
        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (((TextView) child.findViewById(R.id.index_label)).getText().toString().equals("" + (index + 1))) {
                return child;
            }
        }
        return null;
    }

    private void show(int index) {
        ((ViewPager) mActivity.findViewById(R.id.pager)).setCurrentItem(index);
        idle();
    }

    private ViewGroup answers(int index) {
        return (ViewGroup) page(index).findViewById(R.id.answers);
    }

    /**
     * Scans the answers container for an answer_label with exactly this text. It returns null when
     * the answer is not shown, which the tests use to check hidden answers.
     */
    private TextView answerLabel(int index, String text) {
        ViewGroup answers = answers(index);
        for (int i = 0; i < answers.getChildCount(); i++) {
            TextView label = (TextView) answers.getChildAt(i).findViewById(R.id.answer_label);
            if (label != null && label.getText().toString().equals(text)) return label;
        }
        return null;
    }

    private void tap(int index, String text) {
        answerLabel(index, text).performClick();
        idle();
    }

    /** Selected: the question's answer icon and the primary colour (the index label's colour). */
    private boolean shownSelected(int index, String text) {
        TextView label = answerLabel(index, text);
        int primary = ((TextView) page(index).findViewById(R.id.index_label)).getCurrentTextColor();
        Object icon = ((ImageView) ((View) label.getParent()).findViewById(R.id.answer_image)).getDrawable();
        // Text colour and icon must agree: a selected answer has both the primary colour and an
        // icon, an unselected one neither. A mismatch fails with the answer text as the message.
        assertEquals(text, label.getCurrentTextColor() == primary, icon != null);
        return icon != null;
    }

    private ArrayList<Answer> selected(int index) {
        // Index follows the manager's getQuestions order.
        return mManager.getAnswersForQuestion(mManager.getQuestions().get(index));
    }

    private void click(int id) {
        // Only page 2, the household page, holds these controls.
        page(2).findViewById(id).performClick();
        idle();
    }

    private String household(int id) {
        return ((TextView) page(2).findViewById(id)).getText().toString();
    }

    @Test
    public void answersPickedOnThePagesLeadToTheSolutionScreen() {
        // The same button advances every page and carries the finishing label at the end.
        TextView next = (TextView) mActivity.findViewById(R.id.next_button);
        ArrayList<Question> questions = mManager.getQuestions();
        // On each turn the current page is i, so page(i) finds it. Before advancing, the turn
        // gives the answers that decide the solution.
        for (int i = 0; i < questions.size(); i++) {
            View page = page(i);
            assertEquals(questions.get(i).getText(), ((TextView) page.findViewById(R.id.question_label)).getText().toString());
            if (i == 1) tap(1, "Villa");
            if (i == 2) click(R.id.increase_washrooms);
            if (i == 3) tap(3, "I am interested in solar power");
            if (i == 4) tap(4, "Hot water at the kitchen tap");
            next.performClick();
            idle();
        }
        // After one click per page, the button shows the finishing label and the final click has
        // started the solution screen.
        assertEquals("See my solutions", next.getText().toString());

        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SolutionActivity.class.getName(), intent.getComponent().getClassName());
        SolutionActivity solutions = Robolectric.buildActivity(SolutionActivity.class, intent).setup().visible().get();
        idle();
        // These answers make the first solution's id "4a".
        assertEquals("4a", mManager.getSolutions().get(0).getId());
        // The Villa answer shows as the villa icon, checked through the resource id the drawable
        // was created from.
        assertEquals(R.drawable.solution_villa_icon,
            shadowOf(((ImageView) solutions.findViewById(R.id.living_space_type_image)).getDrawable()).getCreatedFromResId());
        ViewPager pager = (ViewPager) solutions.findViewById(R.id.pager);
        // The solution pager starts on option 1, not option 0.
        assertEquals(1, pager.getCurrentItem());
        // The adapter cast reaches getItem, and the returned fragment's view holds the
        // description.
        View option = ((SolutionActivity.SolutionOptionPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertTrue(((TextView) option.findViewById(R.id.description)).getText().toString()
            .startsWith("Solar panels and an electric heater for the washroom, and a mini heater in the kitchen. A good"));
        ArrayList<View> tiles = new ArrayList<>();
        // Product tiles are found by quantity texts containing "×"; each quantity's parent is the
        // tile holding the series name.
        option.findViewsWithText(tiles, "×", View.FIND_VIEWS_WITH_TEXT);
        StringBuilder shown = new StringBuilder();
        for (View quantity : tiles) {
            View tile = (View) quantity.getParent();
            shown.append(((TextView) tile.findViewById(R.id.series)).getText()).append(' ').append(((TextView) quantity).getText()).append(", ");
        }
        // Four products, one of each, in this tile order.
        assertEquals("Galdarix S150 1×, Galdarix E60 1×, Galdarix M6 1×, Galdarix T3 1×, ", shown.toString());
        ((View) tiles.get(0).getParent()).performClick();
        Intent product = shadowOf(solutions).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("GX-S150", product.getStringExtra("product"));
    }

    @Test
    public void tappingAnswersSelectsTogglesAndFollowsDependencies() {
        assertFalse(shownSelected(0, "North of the Yangtze River"));
        tap(0, "North of the Yangtze River");
        assertTrue(shownSelected(0, "North of the Yangtze River"));
        // Tapping another answer of question 0 moves the selection to it.
        tap(0, "South of the Yangtze River");
        assertFalse(shownSelected(0, "North of the Yangtze River"));
        // Tapping the selected answer again keeps it selected, so question 0 is left with exactly
        // one answer.
        tap(0, "South of the Yangtze River");
        assertTrue(shownSelected(0, "South of the Yangtze River"));
        assertEquals(1, selected(0).size());

        // Question 1 starts with Apartment selected, and the solar answer of question 3 stays
        // hidden until Villa is chosen.
        show(2);
        assertTrue(shownSelected(1, "Apartment"));
        assertNull(answerLabel(3, "I am interested in solar power"));
        tap(1, "Villa");
        assertFalse(shownSelected(1, "Apartment"));
        // After solar, gas and electricity are tapped in that order, solar stays selected and
        // electricity does not get selected.
        tap(3, "I am interested in solar power");
        tap(3, "Natural gas");
        tap(3, "Electricity");
        assertTrue(shownSelected(3, "I am interested in solar power"));
        assertFalse(shownSelected(3, "Electricity"));
        // Tapping gas and then solar leaves solar as the only selection.
        tap(3, "Natural gas");
        tap(3, "I am interested in solar power");
        assertTrue(shownSelected(3, "I am interested in solar power"));
        assertEquals(1, selected(3).size());

        // Gas now joins solar. Choosing Bungalow hides solar again and drops it from the
        // selections, so gas is the single answer left.
        tap(3, "Natural gas");
        tap(1, "Bungalow");
        assertNull(answerLabel(3, "I am interested in solar power"));
        assertEquals(1, selected(3).size());
        assertTrue(shownSelected(3, "Natural gas"));
    }

    @Test
    public void householdButtonsKeepTheirBounds() {
        show(2);
        // Washrooms read 1 after one decrease.
        click(R.id.decrease_washrooms);
        click(R.id.increase_water_points);
        click(R.id.increase_water_points);
        // Two increases still leave close water points at 1, which matches the single washroom.
        assertEquals("1", household(R.id.number_of_washrooms));
        assertEquals("1", household(R.id.number_of_close_water_points));
        for (int i = 0; i < 6; i++) click(R.id.increase_washrooms);
        for (int i = 0; i < 3; i++) click(R.id.increase_water_points);
        // Six increases stop washrooms at 5, and water points rise to 4.
        assertEquals("5", household(R.id.number_of_washrooms));
        assertEquals("4", household(R.id.number_of_close_water_points));
        for (int i = 0; i < 3; i++) click(R.id.decrease_washrooms);
        assertEquals(2, mManager.getNumberOfWashrooms());
        // Lowering washrooms from 5 to 2 pulls water points down from 4 to 2.
        assertEquals("2", household(R.id.number_of_close_water_points));
        for (int i = 0; i < 3; i++) click(R.id.decrease_water_points);
        // Three decreases from 2 stop at 0.
        assertEquals(0, mManager.getNumberOfCloseWaterpoints());

        int primary = ((TextView) page(2).findViewById(R.id.index_label)).getCurrentTextColor();
        // No and Yes set hasKitchen, and the chosen button takes the primary colour.
        click(R.id.no_button);
        assertFalse(mManager.hasKitchen());
        assertEquals(primary, ((TextView) page(2).findViewById(R.id.no_button)).getCurrentTextColor());
        click(R.id.yes_button);
        assertTrue(mManager.hasKitchen());
        assertEquals(primary, ((TextView) page(2).findViewById(R.id.yes_button)).getCurrentTextColor());

        // The info icon shows a toast whose view is an ImageView holding a drawable.
        click(R.id.questionnaire_info_icon);
        assertNotNull(((ImageView) ShadowToast.getLatestToast().getView()).getDrawable());
    }
}
