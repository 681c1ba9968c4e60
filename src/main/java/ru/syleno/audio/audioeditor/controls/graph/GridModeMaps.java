/*
 * Static tables that turn mode constants into switch case numbers; editUnitMap is read by
 * GraphView as editUnitMap[gridMode - 1]. Each slot is filled inside its own try block. If a
 * constant fails to link at run time, NoSuchFieldError is caught, that slot stays 0 and matches no
 * case, and the other slots are still filled.
 */
package ru.syleno.audio.audioeditor.controls.graph;

/** Maps mode constants to the case numbers used by switch statements. */
final class GridModeMaps {
    static final int[] twoStateModeMap;
    static final int[] editUnitMap;
    static final int[] threeStateModeMap;

    static {
        TwoStateMode.values();
        twoStateModeMap = new int[2];
        try {
            int first = TwoStateMode.FIRST;
            twoStateModeMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            int second = TwoStateMode.SECOND;
            twoStateModeMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }

        EditUnit.values();
        editUnitMap = new int[2];
        try {
            int samples = EditUnit.SAMPLES;
            editUnitMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            int decibels = EditUnit.DECIBELS;
            editUnitMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }

        ThreeStateMode.values();
        threeStateModeMap = new int[3];
        try {
            int first = ThreeStateMode.FIRST;
            threeStateModeMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            int third = ThreeStateMode.THIRD;
            // The third state maps to case 2 and the second to case 3, so the ThreeStateMode case
            // numbers do not follow slot order.
            threeStateModeMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            int second = ThreeStateMode.SECOND;
            threeStateModeMap[1] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
