package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK's internal logger, which is not served: zzc logs the message and
 * the throwable as a warning.
 */
public class zzaxi {

    public static void zzc(String msg, Throwable ex) {
        Log.w("Ads", msg, ex);
    }
}
