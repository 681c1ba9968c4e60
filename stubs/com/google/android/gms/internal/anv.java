package com.google.android.gms.internal;

/** Stand-in for the ads SDK's marker annotation put on android.support.v4.media.b. */
public @interface anv {
}
