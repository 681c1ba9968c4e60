package com.google.android.gms.ads;

/** Stand-in for the ads SDK's banner size; only the "smart banner" constant g is used. */
public final class e {
    public static final e g = new e();

    private e() {
    }
}
