package ru.syleno.audio.audioeditor.lang;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;
import ru.syleno.audio.audioeditor.encoders.PanelBase;

/** A quality level was chosen: its preset's encoder with the preset's settings becomes the share format. */
final class QualitySelectionListener implements DropDownListener {
    private SenderPage page;

    QualitySelectionListener(SenderPage page) {
        this.page = page;
    }

    @Override
    public final void onItemSelected(String text, Object value) {
        QualityPreset preset = SenderPage.getPreset(page, (QualityLevel) value);
        page.encoderList.selectItem(preset.encoder);
        EncoderSelectionListener.showEncoder(page, preset.encoder);
        if (page.panel != null) {
            page.panel.applyParams(preset.params);
        }
    }
}
