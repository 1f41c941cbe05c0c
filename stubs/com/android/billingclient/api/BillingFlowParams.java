/*
 * Stand-in for Google Play Billing's BillingFlowParams: the product that a purchase flow is for.
 * The store stand-in charges for none, so it keeps nothing of it.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
