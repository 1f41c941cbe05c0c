/*
 * Covers level mode: menus drawn from stored stars and lock flags, a played level writing its
 * stars and unlocking the next, questions for each operation, and the end panel's grading. Stars
 * and unlock flags are read back through getDataStars as columns 2 and 4 of a level's row. This
 * lets each test check both what the screen shows and what was stored.
 */
package com.landevex.mathfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

public class LevelModeTest extends AppTest {

    @Test
    public void levelMenusShowStoredStarsAndLocks() throws Exception {
        start();
        databaseHelper db = new databaseHelper(activity);
        // Addition levels 1 to 3 get 3, 2 and 1 stars and row 4 is unlocked, so level 4 shows zero
        // stars and level 5 stays locked.
        db.updateData(1, "Easy", 3, "addition", 1, 1);
        db.updateData(2, "Easy", 2, "addition", 1, 2);
        db.updateData(3, "Easy", 1, "addition", 1, 3);
        db.unlockLevel("4", 1);

        click(R.id.pb_play);
        assertEquals(R.id.operationsMenu, destination());
        assertHelpPanel(R.id.btn_help);

        click(R.id.imv_Addition);
        assertEquals(R.id.SecondFragment, destination());
        assertTrue(shows(R.id.btn_subEasy1, R.drawable.starthree));
        assertTrue(shows(R.id.btn_subEasy2, R.drawable.startwo));
        assertTrue(shows(R.id.btn_subEasy3, R.drawable.starone));
        assertTrue(shows(R.id.btn_subEasy4, R.drawable.starzero));
        assertTrue(shows(R.id.btn_subEasy5, R.drawable.locked));
        assertTrue(shows(R.id.btn_subHard5, R.drawable.locked));
        // A locked level answers with a toast and stays on the menu.
        click(R.id.btn_subEasy5);
        assertEquals("Level is locked!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.SecondFragment, destination());
        click(R.id.btn_subBack);

        // Each row holds the operation image, its level menu, and the zero-star and locked
        // drawables that menu uses for levels 1 and 2 when nothing is stored.
        int[][] menus = {
                {R.id.imv_Subtraction, R.id.subtractionMenu, R.drawable.normalstarzero, R.drawable.normallocked},
                {R.id.imv_multiplication, R.id.multiplicationMenu, R.drawable.mediumstarzero, R.drawable.mediumlocked},
                {R.id.imv_division, R.id.divisionMenu, R.drawable.hardstarzero, R.drawable.hardlocked}};
        for (int[] menu : menus) {
            click(menu[0]);
            assertEquals(menu[1], destination());
            assertTrue(shows(R.id.btn_subEasy1, menu[2]));
            assertTrue(shows(R.id.btn_subEasy2, menu[3]));
            click(R.id.btn_subBack);
            assertEquals(R.id.operationsMenu, destination());
        }

        click(R.id.imv_division);
        click(R.id.btn_subEasy1);
        assertEquals(R.id.easyLevel1, destination());
        // Opening a level records the choice in current-data row 1, read back as level, mode,
        // operation and a row number.
        Cursor current = db.getCurrentData(1);
        current.moveToFirst();
        assertEquals("1 Easy division 61", current.getInt(1) + " " + current.getString(2) + " "
                + current.getString(3) + " " + current.getInt(4));
        current.close();
    }

    @Test
    public void aPlayedLevelSavesItsStarsAndUnlocksTheNextOneThatNextOpens() throws Exception {
        start();
        openLevel(R.id.imv_Addition, R.id.btn_subEasy1);
        // The options stay hidden behind the ready label until the 4.1 s countdown ends.
        assertEquals(View.VISIBLE, view(R.id.lbl_ready2).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.btn_option1Sub).getVisibility());
        elapse(4100);
        assertEquals(View.VISIBLE, view(R.id.btn_option1Sub).getVisibility());
        assertEquals("+", text(R.id.lbl_OverallOperation));
        // The label counts the question being asked, out of three.
        assertEquals("1/3", text(R.id.lbl_rNumSub));
        pick(true);
        assertTrue(shows(R.id.imv_resultnotif, R.drawable.check));
        assertEquals("2/3", text(R.id.lbl_rNumSub));
        pick(true);
        pick(true);

        assertEquals(View.VISIBLE, view(R.id.cl_tryAgain).getVisibility());
        assertEquals("Level 1", text(R.id.lbl_arcadeHighScore));
        assertEquals("Easy", text(R.id.lbl_modeSub));
        assertEquals("3/3", text(R.id.lbl_correctAnswersSub));
        // Three right out of three shows the top grade text and the three-star end art, stores 3
        // stars in row 1 and unlocks row 2.
        assertEquals("Excelent!", text(R.id.lbl_notationsSub));
        assertTrue(shows(R.id.imv_endmenuBGsub, R.drawable.endmenuthree));
        assertEquals(3, stars(1));
        assertEquals(1, unlocked(2));

        // Next starts level 2 with a fresh countdown; one wrong pick among three gives 2 stars and
        // unlocks row 3.
        click(R.id.imv_next);
        elapse(4100);
        assertEquals(View.INVISIBLE, view(R.id.cl_tryAgain).getVisibility());
        assertEquals("1/3", text(R.id.lbl_rNumSub));
        pick(true);
        pick(false);
        pick(true);
        assertEquals("Level 2", text(R.id.lbl_arcadeHighScore));
        assertEquals("2/3", text(R.id.lbl_correctAnswersSub));
        assertEquals(2, stars(2));
        assertEquals(1, unlocked(3));
    }

    @Test
    public void eachOperationAsksForItsWholeAnswerAmongFourDistinctOptions() throws Exception {
        start();
        databaseHelper db = new databaseHelper(activity);
        // Each row holds the operation image, its level menu and a level row unlocked beforehand;
        // row 80 is opened through the fifth hard button and the others through the first.
        int[][] operations = {{R.id.imv_Addition, R.id.SecondFragment, 16}, {R.id.imv_Subtraction, R.id.subtractionMenu, 36},
                {R.id.imv_multiplication, R.id.multiplicationMenu, 56}, {R.id.imv_division, R.id.divisionMenu, 80}};
        click(R.id.pb_play);
        for (int[] operation : operations) {
            db.unlockLevel(String.valueOf(operation[2]), 1);
            click(operation[0]);
            click(operation[2] == 80 ? R.id.btn_subHard5 : R.id.btn_subHard1);
            elapse(4100);
            for (int question = 0; question < 3; question++) {
                int a = Integer.parseInt(text(R.id.lbl_subNum1));
                int b = Integer.parseInt(text(R.id.lbl_subNum2));
                // A division question must have a dividend at least as large as the divisor and
                // divide evenly; other operations skip this check.
                assertTrue(a + " " + b, a >= b && a % b == 0 || !"÷".equals(text(R.id.lbl_OverallOperation)));
                assertTrue(answer() >= 0);
                Set<Integer> options = options();
                assertEquals(4, options.size());
                assertTrue(options.contains(answer()));
                pick(true);
            }
            assertEquals("3/3", text(R.id.lbl_correctAnswersSub));
            click(R.id.btn_subBack);
            assertEquals(operation[1], destination());
            click(R.id.btn_subBack);
        }
    }

    @Test
    public void aScoreThatIsNotBetterKeepsTheStarsAndNoneRightShowsNoNext() throws Exception {
        start();
        // Seeds row 21, which subtraction's first level reads, with 2 stars.
        new databaseHelper(activity).updateData(21, "Easy", 2, "subtraction", 1, 1);
        openLevel(R.id.imv_Subtraction, R.id.btn_subEasy1);
        elapse(4100);
        pick(true);
        pick(false);
        // With one right, one wrong and the third question left unanswered, waiting 7.5 s ends the
        // level at 1/3.
        elapse(7500);
        assertEquals("1/3", text(R.id.lbl_correctAnswersSub));
        assertEquals("Good!", text(R.id.lbl_notationsSub));
        // With 1 of 3 right, the stored 2 stars stay, row 22 stays locked, and Next is still
        // shown.
        assertEquals(2, stars(21));
        assertEquals(0, unlocked(22));
        assertEquals(View.VISIBLE, view(R.id.imv_next).getVisibility());

        click(R.id.imv_tryAgain);
        assertEquals(View.INVISIBLE, view(R.id.cl_tryAgain).getVisibility());
        elapse(4100);
        // A wrong pick also animates for 700 ms; three wrong answers give 0/3, hide Next and leave
        // the stars unchanged.
        assertEquals(700, view(pick(false)).getAnimation().getDuration());
        pick(false);
        pick(false);
        assertEquals("0/3", text(R.id.lbl_correctAnswersSub));
        assertEquals("Try Again!", text(R.id.lbl_notationsSub));
        assertEquals(View.INVISIBLE, view(R.id.imv_next).getVisibility());
        assertEquals(2, stars(21));
    }

    @Test
    public void aLevelLeftHalfPlayedStopsTimingAndSavesNoStars() throws Exception {
        start();
        openLevel(R.id.imv_Addition, R.id.btn_subEasy1);
        elapse(4100);
        pick(true);
        click(R.id.btn_subBack);
        assertEquals(R.id.SecondFragment, destination());
        // 30 s after the back click, any timer left running would have finished the level and
        // written its stars.
        elapse(30000);
        assertEquals(0, stars(1));
        assertEquals(0, unlocked(2));
    }

    @Test
    public void nextAfterTheLastLevelOfAnOperationEndsItsSection() throws Exception {
        start();
        // Unlocks row 60 so that multiplication's fifth hard button opens, and Next after it has
        // no further level.
        new databaseHelper(activity).unlockLevel("60", 1);
        openLevel(R.id.imv_multiplication, R.id.btn_subHard5);
        elapse(4100);
        pick(true);
        pick(true);
        pick(true);
        click(R.id.imv_next);
        assertEquals("Congratulations you've completed Multiplication Section!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.operationsMenu, destination());
    }

    /**
     * Goes from the main menu through the operations menu to a level; every level button leads to
     * the same easyLevel1 destination.
     */
    private void openLevel(int operation, int level) {
        click(R.id.pb_play);
        click(operation);
        click(level);
        assertEquals(R.id.easyLevel1, destination());
    }

    private int stars(int row) {
        return column(row, 2);
    }

    private int unlocked(int row) {
        return column(row, 4);
    }

    /**
     * Opens a fresh helper, reads one column of the level's row from getDataStars, and closes the
     * cursor.
     */
    private int column(int row, int column) {
        Cursor cursor = new databaseHelper(activity).getDataStars(row);
        cursor.moveToFirst();
        int value = cursor.getInt(column);
        cursor.close();
        return value;
    }
}
