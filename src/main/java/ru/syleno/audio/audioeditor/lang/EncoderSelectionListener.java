/*
 * Makes the encoder chosen in the drop-down the page's current encoder panel, created from the
 * chosen name, and shows that panel's settings view in the encoder row.
 */
package ru.syleno.audio.audioeditor.lang;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;
import ru.syleno.audio.audioeditor.encoders.PanelBase;

/** An encoder was chosen: it becomes the share format and its settings view is shown. */
final class EncoderSelectionListener implements DropDownListener {
    private SenderPage page;

    EncoderSelectionListener(SenderPage page) {
        this.page = page;
    }

    @Override
    public final void onItemSelected(String text, Object value) {
        showEncoder(page, (String) value);
    }

    static void showEncoder(SenderPage page, String name) {
        page.panel = PanelBase.createPanelWith(name, page.appContext);
        page.encoderRow.removeAllViews();
        // The row is emptied even when no panel (null) or no view comes back for the name, so it
        // is left blank and page.panel may be null.
        if (page.panel != null && page.panel.getView() != null) {
            page.encoderRow.addView(page.panel.getView());
        }
    }
}
