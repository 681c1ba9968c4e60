package ru.syleno.audio.audioeditor.lang;

import android.net.Uri;

/** How the program was started: plainly, or opened with an audio file. */
public final class LaunchState {

    public static final int NORMAL = 1;
    public static final int WITH_FILE = 2;

    public final int kind;
    public final Uri uri;

    public LaunchState(int kind, Uri uri) {
        this.kind = kind;
        this.uri = uri;
    }
}
