/*
 * Stand-in for the Play Store's side of Google Play Billing, which can't be had here: the products
 * it lists and the purchases it completes. It lists none and completes none unless a test's own
 * call says so.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlayStore {
    static final List<SkuDetails> listed = new ArrayList<>();
    static final Set<String> unconsumed = new HashSet<>();
    static BillingClient client;
    private static int orders;

    public static void list(String sku, String price, String priceCurrencyCode) {
        listed.add(new SkuDetails(sku, price, priceCurrencyCode));
    }

    /** The user pays for sku: the latest billing client's purchases listener hears of it. */
    public static void completePurchase(String sku) {
        String token = "order-" + (++orders);
        unconsumed.add(token);
        client.listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase(sku, token)));
    }

    public static void clear() {
        listed.clear();
        unconsumed.clear();
        client = null;
    }
}
