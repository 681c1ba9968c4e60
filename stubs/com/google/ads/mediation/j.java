package com.google.ads.mediation;

import android.util.Log;

/** Stand-in for the ads SDK's debug logger used by b.logDebugIfEnabled. */
public final class j {
    public static void a(String message) {
        Log.d("Ads", message);
    }
}
