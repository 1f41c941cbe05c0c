/*
 * Drives the arcade mode end to end through the helpers inherited from AppTest. Each test opens an
 * operation from the arcade menu, waits out the ready countdown, answers by clicking options, and
 * then reads the end panel, the coin balance and the arcade table rows. A run ends either on a
 * wrong pick or when its timer runs out, and the tests check which of those pays coins and records
 * a high score. They also check that the back key ends a run without paying or saving.
 */
package com.landevex.mathfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import org.junit.Test;

import java.util.Set;

public class ArcadeTest extends AppTest {

    @Test
    public void aRunEndsOnAWrongPickPaysItsCoinsAndSavesThatOperationsHighScore() throws Exception {
        start();
        click(R.id.pb_arcade);
        assertEquals(R.id.arcadeOperationsMenu, destination());
        assertHelpPanel(R.id.btn_help5);

        click(R.id.imv_Subtraction);
        assertEquals(R.id.arcade, destination());
        // Row 5's text column holds the operation picked from the menu, while rows 1 to 4 hold the
        // per-operation high scores checked further down.
        assertEquals("subtraction", arcadeRow(5).getString(1));
        assertEquals("-", text(R.id.lbl_OverallOperation));
        assertEquals(View.INVISIBLE, view(R.id.btn_subBack).getVisibility());
        // The countdown reads "Start" by 3.5 s, and the back button only shows once the run has
        // begun, by 4.1 s.
        elapse(3500);
        assertEquals("Start", text(R.id.lbl_timer2Sub));
        elapse(600);
        assertEquals(View.VISIBLE, view(R.id.btn_subBack).getVisibility());
        assertEquals("Score: 0", text(R.id.lbl_rNumSub));
        assertEquals("0", text(R.id.lbl_highscore));
        // Each right pick adds one to the score, so six give "Score: 6"; no subtraction answer is
        // negative.
        for (int i = 0; i < 6; i++) {
            assertTrue(answer() >= 0);
            pick(true);
        }
        assertEquals("Score: 6", text(R.id.lbl_rNumSub));
        pick(false);

        assertEquals(View.VISIBLE, view(R.id.cl_tryAgain).getVisibility());
        assertEquals("6", text(R.id.lbl_correctAnswersSub));
        // The end panel shows the high score from before the run, 0, while subtraction's row 2 now
        // holds 6, and each right answer paid one coin.
        assertEquals("0", text(R.id.lbl_arcadeHighScore));
        assertEquals("6 coins received!", text(R.id.lbl_coinsreceived));
        assertEquals(6, coins());
        assertEquals(0, arcadeRow(1).getInt(2));
        assertEquals(6, arcadeRow(2).getInt(2));
        assertEquals(0, arcadeRow(3).getInt(2));
        assertEquals(0, arcadeRow(4).getInt(2));

        click(R.id.btn_subBack);
        assertEquals(R.id.arcadeOperationsMenu, destination());
        click(R.id.btn_mainBack);
        assertEquals(R.id.FirstFragment, destination());
    }

    @Test
    public void aTimeoutEndsTheRunAndALowerScoreKeepsTheHighScore() throws Exception {
        start();
        // Seeds multiplication's row 3 with a high score of 10 and the balance with 5, so a run of
        // two right answers ends at 7 coins and leaves the 10 in place.
        new databaseHelper(activity).updateArcade("3", 10);
        coinsSystem coins = new coinsSystem(activity);
        coins.updateCoins("1", 5);
        startRun(R.id.imv_multiplication);
        assertEquals("x", text(R.id.lbl_OverallOperation));
        assertEquals("10", text(R.id.lbl_highscore));
        pick(true);
        pick(true);
        assertEquals(View.INVISIBLE, view(R.id.cl_tryAgain).getVisibility());
        // No wrong pick is made, so only the run timer, running out within 10.5 s, can bring up
        // the end panel.
        elapse(10500);
        assertEquals(View.VISIBLE, view(R.id.cl_tryAgain).getVisibility());
        assertEquals("2", text(R.id.lbl_correctAnswersSub));
        assertEquals("10", text(R.id.lbl_arcadeHighScore));
        assertEquals(10, arcadeRow(3).getInt(2));
        assertEquals(7, coins());
    }

    @Test
    public void divisionQuestionsHaveWholeAnswersAmongFourDistinctOptions() throws Exception {
        start();
        startRun(R.id.imv_division);
        for (int i = 0; i < 12; i++) {
            int a = Integer.parseInt(text(R.id.lbl_subNum1));
            int b = Integer.parseInt(text(R.id.lbl_subNum2));
            // Each division question divides evenly, and its four options are distinct and include
            // the quotient.
            assertEquals(a + " / " + b, 0, a % b);
            Set<Integer> options = options();
            assertEquals(4, options.size());
            assertTrue(options.contains(a / b));
            pick(true);
        }
        assertEquals("Score: 12", text(R.id.lbl_rNumSub));
    }

    @Test
    public void tryAgainStartsANewRunWithTheRangesAndTimeReset() throws Exception {
        start();
        startRun(R.id.imv_Addition);
        for (int i = 0; i < 11; i++) {
            pick(true);
        }
        pick(false);
        // Eight fresh runs each show the ready label again, reset the score and keep the high
        // score of 11. They draw addition numbers from 1–2 and 3–4, and time out between 9.6 s and
        // 10 s after the countdown, so ranges or time carried over from the 11-answer run would
        // fail here.
        for (int run = 0; run < 8; run++) {
            click(R.id.imv_tryagain);
            assertEquals(View.INVISIBLE, view(R.id.cl_tryAgain).getVisibility());
            assertEquals(View.INVISIBLE, view(R.id.btn_subBack).getVisibility());
            assertEquals(View.VISIBLE, view(R.id.lbl_ready2).getVisibility());
            elapse(4100);
            assertEquals("Score: 0", text(R.id.lbl_rNumSub));
            assertEquals("11", text(R.id.lbl_highscore));
            int a = Integer.parseInt(text(R.id.lbl_subNum1));
            int b = Integer.parseInt(text(R.id.lbl_subNum2));
            assertTrue(a + " + " + b, a >= 1 && a <= 2 && b >= 3 && b <= 4);
            elapse(9600);
            assertEquals(View.INVISIBLE, view(R.id.cl_tryAgain).getVisibility());
            elapse(400);
            assertEquals(View.VISIBLE, view(R.id.cl_tryAgain).getVisibility());
            assertEquals("0", text(R.id.lbl_correctAnswersSub));
        }
        click(R.id.imv_tryagain);
        elapse(4100);
        // The option clicked in a ninth run carries a 700 ms animation.
        assertEquals(700, view(pick(true)).getAnimation().getDuration());
    }

    @Test
    public void theBackKeyMidRunLeavesItWithoutPayingOrSaving() throws Exception {
        start();
        startRun(R.id.imv_Addition);
        pick(true);
        pick(true);
        back();
        assertEquals(R.id.arcadeOperationsMenu, destination());
        // Waits past any run timer, so a timer left running would still get the chance to pay
        // coins or save a score.
        elapse(11000);
        assertEquals(0, coins());
        assertEquals(0, arcadeRow(1).getInt(2));
    }

    /** Picks the operation on the arcade menu and waits out the ready countdown. */
    private void startRun(int operation) {
        // Starts from the main menu's arcade button, so the main menu must be showing.
        click(R.id.pb_arcade);
        click(operation);
        elapse(4100);
    }

    /**
     * The cursor is returned open and moved to its first row; callers read columns 1 and 2 from
     * it.
     */
    private Cursor arcadeRow(int row) {
        Cursor cursor = new databaseHelper(activity).getArcadeData(row);
        cursor.moveToFirst();
        return cursor;
    }
}
