package ru.syleno.audio.audioeditor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.actions.FileOpenPanel;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerList;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The parts of the program's window that the Robolectric tests press and read. */
public final class Views {

    private Views() {
    }

    /** The n-th item (spacers count) of the toolbar on view. */
    public static View toolbarItem(Activity activity, int n) {
        View bar = ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0);
        return ((ViewGroup) ((ViewGroup) bar).getChildAt(0)).getChildAt(n);
    }

    /** The footer on view. */
    public static View footer(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.lt_footer)).getChildAt(0);
    }

    /** The main screen: the editor. */
    public static EditorPanel editor() {
        return (EditorPanel) StringDecoder.mainScreen();
    }

    /** The file list of a file browser screen (open, append, save), showing the folder. */
    public static FileExplorerList browse(FileOpenPanel panel, File folder) {
        FileExplorerList list = (FileExplorerList) ((ViewGroup) ((ViewGroup) panel.getContentView()).getChildAt(1)).getChildAt(0);
        list.setPath(FileTaskController.encodePath(folder.getPath()));
        return list;
    }

    /** The screen content on view. */
    public static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.lt_workspace)).getChildAt(0);
    }
}
