package com.google.android.gms.ads.internal;

import android.content.Context;

import com.google.android.gms.internal.aba;

/**
 * Stand-in for the ads SDK's service registry as used by android.support.v4.media.b:
 * D() gives the debug-id helper (never enabled), q() the flag reader (flags keep their defaults),
 * e() the URL helper (nothing to set up).
 */
public final class as {
    private static final as instance = new as();

    public static as D() {
        return instance;
    }

    public static as q() {
        return instance;
    }

    public static as e() {
        return instance;
    }

    /** Whether ad debugging is on for this device: never. */
    public final boolean a(Context context) {
        return false;
    }

    /** The device's ad debug id: none. */
    public final String h(Context context) {
        return null;
    }

    public final void d(Context context, String id) {
    }

    public final void e(Context context, String id) {
    }

    /** The value of a flag: its default (no server configuration). */
    public final Object a(aba flag) {
        return flag.defaultValue;
    }
}
