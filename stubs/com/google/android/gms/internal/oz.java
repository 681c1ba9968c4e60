package com.google.android.gms.internal;

import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.v;

/** Stand-in for the GMS pending result that is already done: holds the status it was given. */
public final class oz extends v {
    private Status status;

    public oz(Looper looper) {
    }

    /** Sets the result. */
    public final void a(Status status) {
        this.status = status;
    }
}
