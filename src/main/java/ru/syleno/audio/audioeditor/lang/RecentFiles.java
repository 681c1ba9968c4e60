package ru.syleno.audio.audioeditor.lang;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's own work files (clip data, undo cache and journal, temporary copies) in the
 * settings cache folder: each name is resolved to a path there, and the paths handed out are kept.
 */
final class RecentFiles {

    private final MainController controller;
    private final List<String> paths = new ArrayList<>();

    RecentFiles(MainController controller) {
        this.controller = controller;
    }

    /**
     * The path of the named file in the cache folder. The names are hidden strings, all empty here,
     * so an empty name gets the number of its request instead: two owners never share one file.
     */
    String resolve(String name) {
        String fileName = name == null || name.isEmpty() ? Integer.toString(paths.size()) : name;
        String path = new File(controller.getSettingsStore().getCacheDirPath(), fileName).getPath();
        if (!paths.contains(path)) {
            paths.add(path);
        }
        return path;
    }

    int indexOf(String path) {
        return paths.indexOf(path);
    }

    void removeAt(int index) {
        paths.remove(index);
    }
}
