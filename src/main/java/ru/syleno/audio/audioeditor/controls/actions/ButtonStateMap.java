/*
 * Builds a table that turns a toolbar button's numeric state into a case number for the state
 * listeners' switch statements. A state s is read as switchMap[s - 1], so state 1 gives case 1,
 * state 2 gives case 2 and state 3 gives case 3.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.ActionConstants;

// Maps button states to the case numbers used by the state listeners.
final class ButtonStateMap {
    static final int[] switchMap;

    static {
        ActionConstants.values();
        // Three slots, one per button state; a slot left unset stays 0 and matches no listener
        // case.
        switchMap = new int[3];

        try {
            int state = ActionConstants.RELEASED;
            switchMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            int state = ActionConstants.PRESSED;
            switchMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            int state = ActionConstants.INACTIVE;
            switchMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
