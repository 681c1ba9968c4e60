package android.support.v4.media;

/** Stand-in for the support library's internal media-browser connection callback (b.mConnectionCallbackInternal). */
interface c {
    void onConnected();

    void onConnectionSuspended();

    void onConnectionFailed();
}
