package ru.syleno.audio.audioeditor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** The parts of the program's window that the Robolectric tests press and read. */
public final class Views {

    private Views() {
    }

    /** The n-th item (spacers count) of the toolbar on view. */
    public static View toolbarItem(Activity activity, int n) {
        View bar = ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0);
        return ((ViewGroup) ((ViewGroup) bar).getChildAt(0)).getChildAt(n);
    }

    /** The footer on view. */
    public static View footer(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.lt_footer)).getChildAt(0);
    }

    /** The screen content on view. */
    public static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.lt_workspace)).getChildAt(0);
    }
}
