/*
 * Relays each connection event first to any internal callback, then to the callback.
 */
package android.support.v4.media;

/** Stand-in for the support library's forwarder from the platform media-browser callback (via aa) to b. */
final class d {
    private final b callback;

    d(b callback) {
        this.callback = callback;
    }

    void onConnected() {
        if (callback.mConnectionCallbackInternal != null) {
            callback.mConnectionCallbackInternal.onConnected();
        }
        callback.onConnected();
    }

    void onConnectionSuspended() {
        if (callback.mConnectionCallbackInternal != null) {
            callback.mConnectionCallbackInternal.onConnectionSuspended();
        }
        callback.onConnectionSuspended();
    }

    void onConnectionFailed() {
        if (callback.mConnectionCallbackInternal != null) {
            callback.mConnectionCallbackInternal.onConnectionFailed();
        }
        callback.onConnectionFailed();
    }
}
