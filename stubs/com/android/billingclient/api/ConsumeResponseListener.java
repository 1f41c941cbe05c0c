/*
 * Stand-in for Google Play Billing's ConsumeResponseListener: hears the answer to consuming a purchase.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
