package com.google.android.gms.common.util;

import java.util.HashSet;

/** Stand-in for the GMS small set with a given capacity (an ArraySet there). */
public final class a extends HashSet<Object> {
    public a(int capacity) {
        super(capacity);
    }
}
