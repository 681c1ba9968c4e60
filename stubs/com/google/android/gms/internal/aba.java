package com.google.android.gms.internal;

/** Stand-in for an ads SDK configuration flag: holds only its default value. */
public final class aba {
    public final Object defaultValue;

    aba(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
