/*
 * Presses the hardware back key on each screen reachable from the main menu and checks the
 * destination it lands on; the steps run as one sequence, so each starts where the previous one
 * left the app.
 */
package com.landevex.mathfun;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BackTest extends AppTest {

    @Test
    public void hardwareBackOnEveryScreenGoesWhereTheScreenSendsIt() throws Exception {
        start();
        click(R.id.pb_play);
        back();
        assertEquals(R.id.FirstFragment, destination());

        click(R.id.pb_play);
        // Each pair holds the operation image clicked and the level menu it must open.
        int[][] menus = {{R.id.imv_Addition, R.id.SecondFragment}, {R.id.imv_Subtraction, R.id.subtractionMenu},
                {R.id.imv_multiplication, R.id.multiplicationMenu}, {R.id.imv_division, R.id.divisionMenu}};
        for (int[] menu : menus) {
            click(menu[0]);
            assertEquals(menu[1], destination());
            back();
            assertEquals(R.id.operationsMenu, destination());
        }
        click(R.id.imv_Subtraction);
        click(R.id.btn_subEasy1);
        assertEquals(R.id.easyLevel1, destination());
        // Back from a level returns to the operations menu, not to the subtraction level menu it
        // was opened from.
        back();
        assertEquals(R.id.operationsMenu, destination());
        click(R.id.btn_mainBack);
        assertEquals(R.id.FirstFragment, destination());

        click(R.id.pb_arcade);
        back();
        assertEquals(R.id.FirstFragment, destination());
        click(R.id.pb_arcade);
        click(R.id.imv_division);
        assertEquals(R.id.arcade, destination());
        back();
        assertEquals(R.id.arcadeOperationsMenu, destination());
        // Leaves the arcade menu so that the store button on the main menu can be clicked next.
        back();

        click(R.id.pb_store);
        // The store shows a loading dialog on entry, so each visit waits it out.
        waitForLoading();
        back();
        assertEquals(R.id.FirstFragment, destination());
        click(R.id.pb_store);
        waitForLoading();
        click(R.id.imv_moreitems);
        assertEquals(R.id.buttonStore, destination());
        back();
        assertEquals(R.id.shop, destination());
        // Switches the shop to its backgrounds tab, so the same more-items image now opens the
        // background store.
        click(R.id.btn_backgrounds);
        click(R.id.imv_moreitems);
        assertEquals(R.id.backgroundStore, destination());
        back();
        assertEquals(R.id.shop, destination());
    }
}
