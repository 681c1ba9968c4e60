package ru.syleno.audio.audioeditor.lang;

import ru.syleno.audio.audioeditor.controls.actions.AlertType;

/** The case numbers MainController switches on, indexed by value - 1. */
final class SwitchMaps {

    /** By LaunchState.kind: NORMAL -> 1 (stay on the editor), WITH_FILE -> 2 (start workspace). */
    static final int[] launchStateCases = new int[2];

    /** By AlertType: 1 and 3 have an OK button, 2 and 4 YES and NO. */
    static final int[] buttonTypeCases = new int[4];

    static {
        launchStateCases[LaunchState.NORMAL - 1] = 1;
        launchStateCases[LaunchState.WITH_FILE - 1] = 2;
        buttonTypeCases[AlertType.OK - 1] = 1;
        buttonTypeCases[AlertType.YES_NO - 1] = 2;
        buttonTypeCases[AlertType.OK_CANCEL - 1] = 3;
        buttonTypeCases[AlertType.YES_NO_CANCEL - 1] = 4;
    }

    private SwitchMaps() {
    }
}
