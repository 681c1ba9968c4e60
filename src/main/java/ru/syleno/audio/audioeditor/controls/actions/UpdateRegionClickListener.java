/*
 * Opens the player panel for editing the selected marker, so a selected marker is required. It
 * turns editing on, installs the player's toolbar with RegionUpdateClickListener as its listener
 * and loads the marker's label and time into the player.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class UpdateRegionClickListener
    implements View.OnClickListener
{

    UpdateRegionClickListener(DirectCutter directcutter)
    {
        activity = directcutter;
    }

    @Override
    public final void onClick(View view)
    {
        activity.setEditingEnabled(true);
        activity.document.setToolbarView(activity.playerDb.withListener(new RegionUpdateClickListener(this)));
        activity.playerDb.setName(activity.markersList.getSelectedMarker().getLabel());
        activity.playerDb.setTime(activity.markersList.getSelectedMarker().toPixel(activity.sampleRate));
        activity.document.setFooterView(activity.playerDb.getView());
    }

    final DirectCutter activity;
}
