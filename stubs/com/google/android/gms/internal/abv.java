package com.google.android.gms.internal;

import java.util.Map;

/** Stand-in for the ads SDK's HTTP response record: body a, headers b. */
public final class abv {
    public byte[] a;
    public Map<String, String> b;
}
