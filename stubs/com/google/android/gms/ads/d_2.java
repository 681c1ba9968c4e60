package com.google.android.gms.ads;

/** Stand-in for the ads SDK's ad request builder. Builds an empty request; nothing is loaded. */
public final class d_2 {
    public d_2() {
    }

    public final c a() {
        return new c();
    }
}
