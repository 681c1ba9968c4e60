package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK's full-screen ad: loads nothing, so it is never loaded and never shown. */
public final class h {
    public h(Context context) {
    }

    public final void a(String unitId) {
    }

    public final void a(c request) {
    }

    /** Whether an ad is loaded: never. */
    public final boolean a() {
        return false;
    }

    /** Show the loaded ad: there is none. */
    public final void b() {
    }
}
