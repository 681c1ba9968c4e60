package ru.syleno.audio.audioeditor.license;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the licence library's checker. The licence server cannot be had, so every check is
 * refused: check() answers dontAllow(NOT_LICENSED) on the main thread and never allow().
 * No key is checked, no network or Play service is contacted.
 */
public final class LicenseChecker {
    /** The licence library's "not licensed" reason. */
    private static final int NOT_LICENSED = 0x0231;

    public LicenseChecker(Context context, LicenseContext policy, String encodedPublicKey) {
    }

    public final void check(final LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.dontAllow(NOT_LICENSED);
            }
        });
    }
}
