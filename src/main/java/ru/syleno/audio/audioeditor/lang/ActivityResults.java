package ru.syleno.audio.audioeditor.lang;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Request codes for startActivityForResult: register gives a code for a handler, dispatch
 * (from the activity's onActivityResult) hands the result to it once.
 */
public final class ActivityResults {
    private static ActivityResults instance;

    private final SparseArray<PickResultHandler> handlers = new SparseArray<>();
    private int nextCode = 1000;

    public static synchronized ActivityResults getInstance() {
        if (instance == null) {
            instance = new ActivityResults();
        }
        return instance;
    }

    public synchronized int register(PickResultHandler handler) {
        int code = nextCode++;
        handlers.put(code, handler);
        return code;
    }

    /** Returns false if no handler waits for this code. */
    public synchronized boolean dispatch(int requestCode, int resultCode, Intent data) {
        PickResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handlers.remove(requestCode);
        handler.onResult(resultCode, data);
        return true;
    }
}
