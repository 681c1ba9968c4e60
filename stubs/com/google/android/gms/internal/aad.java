package com.google.android.gms.internal;

import android.content.Context;

/** Stand-in for the ads SDK's start-up entry point (aad.a().a(context, appId)); starts nothing. */
public final class aad {
    private static final aad instance = new aad();

    public static aad a() {
        return instance;
    }

    public final void a(Context context, String appId) {
    }
}
