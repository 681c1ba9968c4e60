package ru.syleno.audio.audioeditor.license;

/**
 * Stand-in for the licence library's obfuscator (salt, package name, device id). The licence server
 * cannot be had, so nothing is kept or encrypted here.
 */
public final class LicenseRequest {
    public LicenseRequest(byte[] salt, String packageName, String deviceId) {
    }
}
