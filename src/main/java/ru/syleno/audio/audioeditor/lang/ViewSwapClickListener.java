package ru.syleno.audio.audioeditor.lang;

import android.view.View;

/** Closes a message box: the footer of the screen it was shown for comes back, if it has one. */
final class ViewSwapClickListener implements View.OnClickListener {

    private final MainController controller;
    private final View[] views;

    ViewSwapClickListener(MainController controller, View[] views) {
        this.controller = controller;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        if (views[0] != null) {
            controller.setFooterView(views[0]);
        }
    }
}
