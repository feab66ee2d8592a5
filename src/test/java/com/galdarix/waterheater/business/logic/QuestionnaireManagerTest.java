/*
 * Drives QuestionnaireManager through answer(), which resets the manager, selects answers for the
 * listed questions by identifier and sets the kitchen flag, washroom count and close water point
 * count, then compares a compact text of the solutions with an expected string. The first table
 * reads getComputedSolutions; the second calls computeSolutions first and reads getSolutions with
 * each solution's type. Because answer() resets the manager before every row, no row depends on
 * the row before it.
 */
package com.galdarix.waterheater.business.logic;

import static org.junit.Assert.assertEquals;

import com.galdarix.waterheater.business.Answer;
import com.galdarix.waterheater.business.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The rules of getComputedSolutions and the additions of computeSolutions, driven through the
 * manager's answers and household counts on the shipped questionnaire.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireManagerTest {

    private QuestionnaireManager mManager;

    @Before
    public void setUp() {
        mManager = QuestionnaireManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Leaves exactly the given answers selected: the wanted ones are added, then the rest removed. */
    private void select(long questionId, String answerIds) {
        for (Question question : mManager.getQuestions()) {
            if (question.getIdentifier() != questionId) continue;
            for (Answer answer : question.getAnswers()) {
                // Membership is a substring test on the digits, so "12" selects ids 1 and 2, and
                // it would also match an id 12.
                if (answerIds.contains("" + answer.getIdentifier())) mManager.addAnswer(answer, question);
            }
            for (Answer answer : question.getAnswers()) {
                if (!answerIds.contains("" + answer.getIdentifier())) mManager.removeAnswer(answer, question);
            }
        }
    }

    /** location ("" none, 1 north, 2 south), living space, energy, use, kitchen (y/n), washrooms, close points. */
    private void answer(String row) {
        String[] f = row.split(" ");
        mManager.reset();
        // "-" leaves the location question as reset left it.
        if (!f[0].equals("-")) select(QuestionnaireManager.LOCATION_QUESTION_IDENTIFIER, f[0]);
        select(QuestionnaireManager.LIVING_SPACE_QUESTION_IDENTIFIER, f[1]);
        select(QuestionnaireManager.ENERGY_AVAILABILITY_QUESTION_IDENTIFIER, f[2]);
        select(QuestionnaireManager.HOT_WATER_USAGE_QUESTION_IDENTIFIER, f[3]);
        // Fields 4 to 6: "y" means a kitchen, then the washroom and close point counts are parsed
        // as integers; a field that is not a number throws NumberFormatException and fails the
        // test.
        mManager.setHasKitchen(f[4].equals("y"));
        mManager.setNumberOfWashrooms(Integer.parseInt(f[5]));
        mManager.setNumberOfCloseWaterpoints(Integer.parseInt(f[6]));
    }

    /** e.g. "9 WH:EWH2 | 9 WH:EWH1 WH:MEWH1": id, then category:subcategory+quantity (initials) of the comfortable option. */
    private static String describe(ArrayList<Solution> solutions, boolean withType) {
        StringBuilder text = new StringBuilder();
        for (Solution solution : solutions) {
            // Solutions are joined with " | "; when withType is set, the type name comes before
            // each id.
            text.append(text.length() > 0 ? " | " : "").append(withType ? solution.getType() + " " : "").append(solution.getId());
            // Only option index 1 is described, so every solution checked here must have at least
            // two options.
            for (SolutionProductCategory category : solution.getOptions().get(1).getCategories()) {
                for (SolutionProductSubCategory sub : category.getSubCategories()) {
                    text.append(' ').append(initials(category.getType().name())).append(':')
                        .append(initials(sub.getType().name())).append(sub.getQuantity());
                }
            }
        }
        return text.toString();
    }

    private static String initials(String name) {
        // Keeps the first capital of each underscore-separated word: a name such as ABC_DEF
        // becomes AD.
        return name.replaceAll("([A-Z])[A-Z]*_?", "$1");
    }

    @Test
    public void rulesGiveTheirSolutionsAndZeroFarPointsTakeTheOneFarPointRules() {
        // Reading a row: "- 2 1 1 y 1 0" leaves location unset, picks answer 2 for living space, 1
        // for energy and 1 for usage, with a kitchen, one washroom and no close points, and
        // expects two solutions both with id 9.
        String[][] table = {
            {"- 1 12 12 y 1 0", "1 H:HD1 WH:EWH1"},
            {"- 1 23 1 y 1 0", "2 WH:SWH1 WH:GWH1"},
            {"2 1 13 1 y 3 0", "3a-option1 WH:SWH1 WH:EWH1 WH:MEWH1 | 3a-option2 WH:SWH1 WH:HP1 WH:MEWH1"},
            {"- 1 13 1 n 4 0", "3b-option1 WH:SWH1 WH:EWH1 | 3b-option2 WH:SWH1 WH:HP1"},
            {"1 1 13 1 y 3 0", "4a WH:SWH1 WH:EWH1 WH:MEWH1"},
            {"2 1 3 1 n 1 0", "4b WH:SWH1 WH:HP1"},
            {"- 2 12 1 n 1 0", "5 WH:GWH1"},
            {"- 2 12 1 y 1 2", "5 WH:GWH1"},
            {"- 2 2 1 y 2 1", "6-option1 WH:GWH1 | 6-option2 WH:GWH1 WH:EWH1"},
            {"- 2 12 1 y 2 0", "7 WH:GWH1 WH:EWH1"},
            {"- 2 1 1 y 1 1", "8-option1 WH:EWH1 | 8-option2 WH:EWH1 WH:MEWH1"},
            {"- 2 1 1 n 1 0", "8-option1 WH:EWH1"},
            {"- 2 1 1 n 2 2", "8-option1 WH:EWH1"},
            {"- 2 1 1 y 1 0", "9 WH:EWH2 | 9 WH:EWH1 WH:MEWH1"},
            {"- 2 1 1 n 2 0", "9 WH:EWH2"},
            {"- 2 1 1 y 2 0", "10 WH:EWH1 WH:MEWH1 | 10 WH:EWH1 WH:SWH1"},
            {"- 2 1 1 n 3 0", "11 WH:EWH1 | 11 WH:EWH1 WH:SWH1"},
            {"2 2 12 1 y 3 0", "12-option1 WH:HP1 WH:GWH1 | 12-option2 H:HD1 WH:EWH1"},
            {"1 2 1 1 y 4 0", "13 WH:EWH4 WH:MEWH1"},
            {"1 2 1 1 n 5 0", "14 WH:EWH5"},
            {"1 2 12 1 y 5 2", "15 H:HD1 WH:EWH1"},
            {"- 2 1 1 y 3 0", "16 WH:HP1 WH:EWH1 WH:MEWH1"},
            {"2 2 1 1 n 4 0", "17 WH:HP1 WH:EWH1"},
        };
        for (String[] row : table) {
            answer(row[0]);
            // row[0] is the assertion message, so a failure names the input row.
            assertEquals(row[0], row[1], describe(mManager.getComputedSolutions(), false));
        }
    }

    @Test
    public void computeSolutionsAddsTapWaterPurifierAndLivingSpace() {
        // Expected text starts with the solution type and adds the TW and WP categories that only
        // computeSolutions contributes on top of the rule results.
        String[][] table = {
            {"- 2 1 13 y 2 0", "APPARTMENT 10 WH:EWH1 WH:MEWH1 TW:TW1 | APPARTMENT 10 WH:EWH1 WH:SWH1 TW:TW1"},
            {"- 1 1 134 y 3 0", "VILLA 16 WH:HP1 WH:EWH1 WH:MEWH1 TW:HTW1 WP:WP1"},
            {"- 3 1 4 n 2 0", "BUNGALOW 9 WH:EWH2 WP:WP1"},
        };
        for (String[] row : table) {
            answer(row[0]);
            mManager.computeSolutions();
            assertEquals(row[0], row[1], describe(mManager.getSolutions(), true));
        }
    }
}
