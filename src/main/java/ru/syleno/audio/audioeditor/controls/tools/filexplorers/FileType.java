package ru.syleno.audio.audioeditor.controls.tools.filexplorers;

/** Orders of a {@link FileExplorerList}, in the order of the sort menu. */
public final class FileType {
    public static final int NAME = 0;
    public static final int SIZE = 1;
    public static final int DATE = 2;

    private FileType() {
    }

    public static int[] copyValues() {
        return new int[] {NAME, SIZE, DATE};
    }
}
