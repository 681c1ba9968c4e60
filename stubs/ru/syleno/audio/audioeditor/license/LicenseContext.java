package ru.syleno.audio.audioeditor.license;

import android.content.Context;

/**
 * Stand-in for the licence library's server-managed policy. The licence server cannot be had,
 * so there is no stored answer and nothing is kept.
 */
public final class LicenseContext {
    public LicenseContext(Context context, LicenseRequest request) {
    }
}
