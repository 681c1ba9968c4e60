package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.StorageKind;

// Lookup table from a storage state (StorageKind, 1-based) to the case number FilePropertiesView switches on.
final class SwitchMaps {
    /** Index = state - 1. 1 unmounted, 2 mounted read-only, 0 (default) read-write. */
    static final int[] itemStateMap = new int[5];

    static {
        itemStateMap[StorageKind.UNMOUNTED - 1] = 1;
        itemStateMap[StorageKind.READ_ONLY_INTERNAL - 1] = 2;
        itemStateMap[StorageKind.READ_ONLY_EXTERNAL - 1] = 2;
    }

    private SwitchMaps() {}
}
