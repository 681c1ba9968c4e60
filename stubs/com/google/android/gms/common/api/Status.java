package com.google.android.gms.common.api;

/** Stand-in for the GMS call status (b.java passes it through only). */
public final class Status {
}
