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
        activity.document.addView(activity.playerDb.attachListener(new RegionUpdateClickListener(this)));
        activity.playerDb.setLabel(activity.markersList.getSelectedMarker().getLabel());
        activity.playerDb.setPixel(activity.markersList.getSelectedMarker().toPixel(activity.sampleRate));
        activity.document.setContent(activity.playerDb.getRange());
    }

    final DirectCutter activity;
}
