package android.support.v4.media;

import android.media.browse.MediaBrowser;

/** Stand-in for the support library's platform media-browser callback; passes each event on to d. */
final class aa extends MediaBrowser.ConnectionCallback {
    private final d callback;

    aa(d callback) {
        this.callback = callback;
    }

    @Override
    public void onConnected() {
        callback.onConnected();
    }

    @Override
    public void onConnectionSuspended() {
        callback.onConnectionSuspended();
    }

    @Override
    public void onConnectionFailed() {
        callback.onConnectionFailed();
    }
}
