package com.google.android.gms.internal;

import java.util.Map;

/**
 * Stand-in for the ads SDK's HTTP cache entry: body a, ETag b, server date c, last-modified d,
 * hard expiry e, soft expiry f, headers g.
 */
public final class pp {
    public byte[] a;
    public String b;
    public long c;
    public long d;
    public long e;
    public long f;
    public Map<String, String> g;
}
