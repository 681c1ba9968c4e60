package com.google.android.gms.common.api;

/** Stand-in for the GMS pending result type (returned by b.immediatePendingResult). */
public abstract class v {
}
