package com.google.android.gms.internal;

/** Stand-in for the ads SDK's flag table; only the flags b.java reads, all at "off" defaults. */
public final class abk {
    /** Debug-id replacement enabled. */
    public static final aba aj = new aba(Boolean.FALSE);
    /** Pattern replaced by the debug id. */
    public static final aba ak = new aba("");
    /** Debug logging enabled. */
    public static final aba ci = new aba(Boolean.FALSE);
}
