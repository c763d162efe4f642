package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's interstitial ad, which is not served. The app only declares a
 * field of this type.
 */
public class InterstitialAd {
}
