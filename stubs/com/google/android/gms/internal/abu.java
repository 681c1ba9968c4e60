package com.google.android.gms.internal;

/** Stand-in for the ads SDK's timing event (a tick of abx). Holds nothing. */
public final class abu {
}
