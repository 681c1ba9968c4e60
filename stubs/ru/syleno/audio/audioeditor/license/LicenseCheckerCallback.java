package ru.syleno.audio.audioeditor.license;

/** The answer of a licence check (the licence library's callback, as lang.LoadListener receives it). */
public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
