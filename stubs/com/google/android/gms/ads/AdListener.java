/*
 * Stand-in for Google Mobile Ads' AdListener: the ad's events; with no ad ever shown, none fires.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
