/*
 * Maps alert and message-type constants to the small case numbers a switch reads, using two lookup
 * arrays that are filled once when the class loads.
 */
package ru.syleno.audio.audioeditor.controls.actions;

/** The case numbers MessageBoxFooter switches on, indexed by AlertType - 1 and MessageType - 1. */
final class ButtonIndexMap {

    /**
     * Slots that are never written stay 0, which is outside the case numbers 1..4.
     */
    static final int[] buttonModeIndex = new int[4];
    static final int[] iconTypeIndex = new int[4];

    static {
        buttonModeIndex[AlertType.OK - 1] = 1;
        buttonModeIndex[AlertType.YES_NO - 1] = 2;
        buttonModeIndex[AlertType.OK_CANCEL - 1] = 3;
        buttonModeIndex[AlertType.YES_NO_CANCEL - 1] = 4;
        iconTypeIndex[MessageType.INFO - 1] = 1;
        iconTypeIndex[MessageType.QUESTION - 1] = 2;
        iconTypeIndex[MessageType.ERROR - 1] = 3;
        iconTypeIndex[MessageType.WARNING - 1] = 4;
    }

    private ButtonIndexMap() {
    }
}
