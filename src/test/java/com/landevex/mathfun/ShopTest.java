/*
 * Exercises the shop's two stores, one for button designs and one for backgrounds: buying with
 * coins, equipping, previewing, paging, and the chosen designs showing on level and arcade
 * screens. Results are checked both on screen and in the SHOP table. The designs helper queries
 * that table by imageID with a condition the caller supplies. Purchases made directly through
 * coinsSystem let a test start with every design owned.
 */
package com.landevex.mathfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class ShopTest extends AppTest {
    /**
     * The four buy buttons of a page, one for each design slot, in slot order.
     */
    private static final int[] BUY = {R.id.imv_buy1, R.id.imv_buy2, R.id.imv_buy3, R.id.imv_buy4};

    @Test
    public void designsBoughtAndEquippedInTheStoresAreDrawnOnTheLevelAndArcadeScreens() throws Exception {
        start();
        // 1000 coins cover the 250-coin button design and the 250-coin background bought below,
        // leaving 500.
        new coinsSystem(activity).updateCoins("1", 1000);
        openShop();
        assertEquals("1000", text(R.id.lbl_coins));
        assertEquals("More Buttons", text(R.id.lbl_moreitems));
        // The preview button only appears on the backgrounds tab.
        assertEquals(View.INVISIBLE, view(R.id.imv_preview1).getVisibility());
        click(R.id.btn_backgrounds);
        assertEquals("More Backgrounds", text(R.id.lbl_moreitems));
        assertTrue(shows(R.id.imv_storemenu, R.drawable.tab_background));
        assertEquals(View.VISIBLE, view(R.id.imv_preview1).getVisibility());
        click(R.id.imv_preview1);
        assertEquals(View.VISIBLE, view(R.id.cl_bgPreview).getVisibility());
        // The preview panel shows the same drawable as the first slot.
        assertEquals(view(R.id.imv_bdesign1).getBackground().getConstantState(),
                view(R.id.imv_preview).getBackground().getConstantState());
        click(R.id.btn_closePreview);
        assertEquals(View.INVISIBLE, view(R.id.cl_bgPreview).getVisibility());
        click(R.id.btn_buttons);
        click(R.id.imv_moreitems);

        assertEquals(R.id.buttonStore, destination());
        assertTrue(shows(R.id.imv_bdesign1, R.drawable.op1));
        assertTrue(shows(R.id.imv_buy1, R.drawable.btn_equipped));
        assertTrue(shows(R.id.imv_bdesign2, R.drawable.btn_blue));
        assertEquals("250", text(R.id.lbl_price2));
        assertTrue(shows(R.id.imv_buy2, R.drawable.btn_buy));
        // The first click on an unowned design buys it and turns its button to equip; the second
        // click equips it and moves the equipped mark off the default in slot 1.
        click(R.id.imv_buy2);
        assertEquals("750", text(R.id.lbl_coins));
        assertTrue(shows(R.id.imv_buy2, R.drawable.btn_equip));
        click(R.id.imv_buy2);
        assertEquals("Button Equipped", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(R.id.imv_buy2, R.drawable.btn_equipped));
        assertTrue(shows(R.id.imv_buy1, R.drawable.btn_equip));

        click(R.id.btn_otherStore);
        assertEquals(R.id.backgroundStore, destination());
        assertTrue(shows(R.id.imv_bdesign3, R.drawable.bg_blue));
        // Buying and equipping the blue background takes two clicks and 250 more coins, from 750
        // down to 500.
        click(R.id.imv_buy3);
        click(R.id.imv_buy3);
        assertEquals("500", text(R.id.lbl_coins));
        assertTrue(shows(R.id.imv_buy3, R.drawable.btn_equipped));
        click(R.id.imv_preview3);
        assertEquals(View.VISIBLE, view(R.id.cl_bgPreview).getVisibility());
        assertTrue(shows(R.id.imv_preview, R.drawable.bg_blue));
        // The next-page arrow is hidden while a preview is open, and closing the preview shows it
        // again.
        assertEquals(View.INVISIBLE, view(R.id.imv_nextItems).getVisibility());
        click(R.id.btn_closePreview2);
        assertEquals(View.INVISIBLE, view(R.id.cl_bgPreview).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.imv_nextItems).getVisibility());
        assertEquals(500, coins());

        click(R.id.btn_subBack);
        assertEquals(R.id.shop, destination());
        click(R.id.btn_subBack);
        assertEquals(R.id.FirstFragment, destination());
        click(R.id.pb_play);
        click(R.id.imv_Addition);
        click(R.id.btn_subEasy1);
        // The equipped button design now backs the level's option buttons and the equipped
        // background backs the level screen; the arcade screen below uses both as well.
        assertTrue(shows(R.id.imvSubop1, R.drawable.btn_blue));
        assertTrue(shows(R.id.imvSubop4, R.drawable.btn_blue));
        assertTrue(shows(R.id.cl_endlessBG, R.drawable.bg_blue));
        back();
        click(R.id.btn_mainBack);
        click(R.id.pb_arcade);
        click(R.id.imv_Addition);
        assertTrue(shows(R.id.imvSubop2, R.drawable.btn_blue));
        assertTrue(shows(R.id.cl_arcadeBG, R.drawable.bg_blue));
    }

    @Test
    public void tooFewCoinsBuyNothing() throws Exception {
        start();
        // 249 is one coin short of the 250 price, so each buy attempt fails with a toast and
        // nothing changes.
        new coinsSystem(activity).updateCoins("1", 249);
        openShop();
        click(R.id.imv_buy1);
        assertEquals("Not Enough Coins!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(R.id.imv_moreitems);
        click(R.id.imv_buy2);
        assertEquals("Not Enough Coins!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(R.id.btn_otherStore);
        click(R.id.imv_buy2);
        assertEquals("Not Enough Coins!", ShadowToast.getTextOfLatestToast());
        assertEquals("249", text(R.id.lbl_coins));
        assertEquals(249, coins());
        // Only the two default designs, op1 and bg_bgreen, are still marked purchased.
        assertEquals(Set.of("op1", "bg_bgreen"), designs("purchased"));
    }

    @Test
    public void pagingStopsAtBothEndsOfEachKind() throws Exception {
        start();
        openShop();
        click(R.id.imv_moreitems);
        assertPaging(R.drawable.op1, R.drawable.btn_valentines_a, R.drawable.btn_valentines_d);
        click(R.id.btn_otherStore);
        assertPaging(R.drawable.bg_bgreen, R.drawable.bg_valentines_a, R.drawable.bg_valentines_d);
    }

    private void assertPaging(int first, int lastPageFirst, int last) {
        // Going back from the first page shows the start toast and stays on that page; the
        // background store shows the same text.
        click(R.id.imv_prevItems);
        assertEquals("Start of the Button List!", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(R.id.imv_bdesign1, first));
        // Four page turns reach the fifth and last page; one more shows the end toast and keeps
        // the last design in slot 4.
        for (int page = 0; page < 4; page++) {
            click(R.id.imv_nextItems);
        }
        assertTrue(shows(R.id.imv_bdesign1, lastPageFirst));
        assertTrue(shows(R.id.imv_bdesign4, last));
        ShadowToast.reset();
        click(R.id.imv_nextItems);
        assertEquals("End of the Button List!", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(R.id.imv_bdesign4, last));
        for (int page = 0; page < 4; page++) {
            click(R.id.imv_prevItems);
        }
        assertTrue(shows(R.id.imv_bdesign1, first));
    }

    @Test
    public void equippingLeavesOneDesignOfEachKindEquipped() throws Exception {
        start();
        coinsSystem coins = new coinsSystem(activity);
        // Marks button ids 2 to 20 and background ids 22 to 40 as bought, so every slot on the
        // first pages can be equipped without spending coins.
        for (int id = 2; id <= 20; id++) {
            coins.buyButton(id, 1);
            coins.buyBG(id + 20, 1);
        }
        openShop();
        for (int buy : BUY) {
            click(buy);
            assertTrue(shows(buy, R.drawable.btn_equipped));
            // After each equip, exactly one button design is marked equipped.
            assertEquals(1, designs("equipped and type = 'button'").size());
        }
        click(R.id.btn_backgrounds);
        for (int buy : BUY) {
            click(buy);
            assertEquals("Background Equipped", ShadowToast.getTextOfLatestToast());
            assertTrue(shows(buy, R.drawable.btn_equipped));
            assertEquals(1, designs("equipped and type = 'background'").size());
        }
        // From the backgrounds tab, the more-items image opens the background store, whose second
        // slot equips bg_nblue; btn_otherStore2 then switches to the button designs, where the
        // third slot equips btn_green.
        click(R.id.imv_moreitems);
        click(R.id.imv_buy2);
        assertEquals(Set.of("bg_nblue"), designs("equipped and type = 'background'"));
        click(R.id.btn_otherStore2);
        click(R.id.imv_buy3);
        assertEquals(Set.of("btn_green", "bg_nblue"), designs("equipped"));
    }

    @Test
    public void reseedingAnOlderShopKeepsWhatWasBought() throws Exception {
        // Seeds the shop tables through coinsSystem on the application context before the activity
        // exists, then marks btn_red and bg_pink bought; those arguments carry their own SQL
        // quotes.
        coinsSystem older = new coinsSystem(RuntimeEnvironment.getApplication());
        older.addCoins();
        older.insertUpdateBTN00();
        older.insertUpdateBG00();
        older.setIsBought("'btn_red'", 1);
        older.setIsBought("'bg_pink'", 1);
        older.close();

        start();
        // Starting the app leaves 40 items, and the two designs bought beforehand stay purchased
        // alongside the defaults.
        assertEquals(40, count(new coinsSystem(activity).selectAllItems()));
        assertEquals(Set.of("op1", "btn_red", "bg_bgreen", "bg_pink"), designs("purchased"));
    }

    private Set<String> designs(String where) {
        // The condition is pasted into the query text, so callers pass SQL fragments such as
        // "purchased".
        Cursor cursor = new coinsSystem(activity).getReadableDatabase()
                .rawQuery("select imageID from SHOP where " + where, null);
        Set<String> names = new HashSet<>();
        // The names go into a set, so their order and any duplicates don't matter.
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }
}
