package com.google.android.gms.internal;

import android.location.Location;
import android.os.Bundle;

import java.util.List;

/** Stand-in for the ads SDK's ad request parcel; only the fields b.java reads. */
public final class xo {
    /** Birthday. */
    public long b_3;
    /** Extras. */
    public Bundle c;
    /** Gender. */
    public int d;
    /** Keywords. */
    public List<String> e;
    /** Test device. */
    public boolean f;
    /** Child-directed treatment. */
    public int g;
    /** Manual impressions. */
    public boolean h;
    /** Publisher-provided id. */
    public String i;
    /** Location. */
    public Location k;
    /** Content URL. */
    public String l;
    /** Network extras. */
    public Bundle m;
    /** Custom targeting. */
    public Bundle n;
    /** Category exclusions. */
    public List<String> o;
    /** Request agent. */
    public String p;
    /** Request package. */
    public String q;
    /** Designed for families. */
    public boolean r;
}
