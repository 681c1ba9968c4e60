package com.google.android.gms.internal;

import android.net.Uri;

/** Stand-in for the ads SDK's URL helper: knows no ad-tracking URLs. */
public final class gm {
    /** Whether the URL is an ad click URL: none is. */
    public static boolean d(String url) {
        return false;
    }

    /** Whether the URL is an ad conversion URL: none is. */
    public static boolean e(String url) {
        return false;
    }

    /** The URL with the query parameter name=value added. */
    public static Uri a(String url, String name, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(name, value).build();
    }
}
