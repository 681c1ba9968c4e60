package com.google.android.gms.ads;

/** Stand-in for the ads SDK's ad request (built by d_2.a()). Carries nothing: no ad is ever requested. */
public final class c {
    c() {
    }
}
