/*
 * Checks the shop's coin-pack panel against the PlayStore test double. Products listed with it
 * show their prices and enable the buy buttons, and only a purchase completed through it credits
 * coins, whichever store screen has the panel open. The stored balance and the balance label are
 * checked separately.
 */
package com.landevex.mathfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.billingclient.api.PlayStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CoinsTest extends AppTest {

    @Test
    public void theCoinsPanelSellsTheListedPacksAndACompletedPurchaseCreditsTheCoins() throws Exception {
        // The packs are listed before start so the shop can load their prices when it opens.
        listPacks();
        start();
        openShop();
        click(R.id.imv_morecoins);
        assertEquals(View.VISIBLE, view(R.id.cl_moreCoins).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.btn_subBack).getVisibility());
        assertEquals("Price: 0.99 USD", text(R.id.lbl_coinPrice1));
        assertEquals("Price: 4.99 USD", text(R.id.lbl_coinPrice2));
        assertTrue(view(R.id.btn_morecoins1).isEnabled());
        assertTrue(view(R.id.btn_morecoins2).isEnabled());

        // The digits in each product name match the coins credited: 29599 and then 4599 add up to
        // 34198.
        PlayStore.completePurchase("coins_buy29599");
        assertEquals(29599, coins());
        assertEquals("29599 Math Fun Coins received.", ShadowToast.getTextOfLatestToast());
        PlayStore.completePurchase("coins_buy4599");
        assertEquals(34198, coins());
        assertEquals("4599 Math Fun Coins received.", ShadowToast.getTextOfLatestToast());

        // Closing the panel brings back the back button and refreshes the balance label to the
        // stored sum.
        click(R.id.btn_subBack2);
        assertEquals(View.INVISIBLE, view(R.id.cl_moreCoins).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_subBack).getVisibility());
        assertEquals("34198", text(R.id.lbl_coins));
    }

    @Test
    public void theStoreChargesNothingUnlessAPurchaseIsCompleted() throws Exception {
        start();
        openShop();
        click(R.id.imv_morecoins2);
        // Nothing is listed yet, so both buy buttons stay disabled and no price is shown.
        assertFalse(view(R.id.btn_morecoins1).isEnabled());
        assertFalse(view(R.id.btn_morecoins2).isEnabled());
        assertEquals("", text(R.id.lbl_coinPrice1));
        click(R.id.btn_subBack2);

        // Listing after the shop has opened and then clicking both buy buttons without completing
        // a purchase leaves 0 coins and shows no toast.
        listPacks();
        click(R.id.imv_morecoins2);
        click(R.id.btn_morecoins1);
        click(R.id.btn_morecoins2);
        assertEquals(0, coins());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseCompletedWhileTheCoinsPanelIsOpenInAStoreCreditsTheCoins() throws Exception {
        listPacks();
        start();
        openShop();
        click(R.id.imv_moreitems);
        assertEquals(R.id.buttonStore, destination());
        click(R.id.imv_morecoins);
        PlayStore.completePurchase("coins_buy4599");
        assertEquals(4599, coins());
        assertEquals("4599 Math Fun Coins received.", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_subBack2);
        assertEquals("4599", text(R.id.lbl_coins));
        // Buying the second button design costs 250, so 4599 drops to 4349.
        click(R.id.imv_buy2);
        assertEquals("4349", text(R.id.lbl_coins));

        click(R.id.btn_otherStore);
        assertEquals(R.id.backgroundStore, destination());
        click(R.id.imv_morecoins);
        PlayStore.completePurchase("coins_buy29599");
        // 4349 plus the 29599 pack makes 33948, credited from the background store's panel.
        assertEquals(33948, coins());
        click(R.id.btn_subBack2);
        assertEquals("33948", text(R.id.lbl_coins));
    }

    private void listPacks() {
        PlayStore.list("coins_buy4599", "0.99", "USD");
        PlayStore.list("coins_buy29599", "4.99", "USD");
    }
}
