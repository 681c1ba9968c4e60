package com.google.android.gms.internal;

/** Stand-in for the ads SDK's timing recorder: records nothing. */
public final class abx {
    /** Records the event under the labels: nothing is recorded. */
    public final boolean a(abu event, String... labels) {
        return false;
    }

    /** Starts a timing event. */
    public final abu a() {
        return new abu();
    }
}
