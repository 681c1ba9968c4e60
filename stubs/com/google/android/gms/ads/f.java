package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ads SDK's banner view: an empty view that takes no space and loads no ad. */
public final class f extends View {
    public f(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public final void a(e size) {
    }

    public final void a(String unitId) {
    }

    public final void a(c request) {
    }
}
