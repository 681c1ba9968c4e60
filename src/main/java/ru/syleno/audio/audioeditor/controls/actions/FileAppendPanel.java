/*
 * Extends the file-open screen with a footer holding a play/pause button, a caption and a
 * drop-down of three insert positions: start, cursor and end. A file picked in the explorer is
 * passed on as a path, with the current cursorPosition, to the CursorListener set through
 * setListener. Footer texts are looked up by key through the language manager, and the keys are
 * added to a translation map that is built once and shared by all instances.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.controls.std.PlayPauseButton;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class FileAppendPanel extends FileOpenPanel implements Task, Configurable {
    private static final String startKey = StringDecoder.ds(new byte[]{});
    private static final String cursorKey = StringDecoder.ds(new byte[]{});
    private static final String endKey = StringDecoder.ds(new byte[]{});
    private static final String captionKey = StringDecoder.ds(new byte[]{});
    /**
     * Static, so it is built on first use and then shared by all instances.
     */
    private static Map extras;
    /**
     * Null until setListener is called; FileSelectListener skips the call while it is null.
     */
    CursorListener listener;
    private int[] progress = new int[1];
    /**
     * Starts as END to match the drop-down's initial index 2.
     */
    CursorPosition cursorPosition = CursorPosition.END;
    MainController mainController;
    private LanguageManager languageManager;
    private LinearLayout panel;
    boolean playing;
    String selectedFile;
    String currentPath;
    PlayPauseButton playPauseButton;
    DropDownList methodList;
    private DropDownAdapter methodAdapter;

    public FileAppendPanel(MainController controller, FooterPanel callback) {
        super(controller, callback);
        this.mainController = controller;
        languageManager = controller.getResourceLoader();
        panel = (LinearLayout)controller.inflateLayout(R.layout.footer_fileappend);
        playPauseButton = (PlayPauseButton)panel.findViewById(R.id.footer_fileappend_ppb);
        ((TextView)panel.findViewById(R.id.footer_fileappend_tv_caption)).setText(
                languageManager.getItem(this, captionKey));
        methodList = (DropDownList)panel.findViewById(R.id.footer_fileappend_ddl_method);
        methodAdapter = new DropDownAdapter(controller);
        // The order of adding sets the indices: 0 is START, 1 is CURSOR and 2 is END.
        methodAdapter.add(languageManager.getFooter(this, startKey), CursorPosition.START);
        methodAdapter.add(languageManager.getFooter(this, cursorKey), CursorPosition.CURSOR);
        methodAdapter.add(languageManager.getFooter(this, endKey), CursorPosition.END);
        methodList.setAdapter(methodAdapter);
        playPauseButton.setEnabled(false);
        playPauseButton.setListener(new PlaybackStateListener(this));
        // Index 2 is END, which matches the initial value of cursorPosition.
        methodList.setSelectedIndex(2);
        methodList.setOnSelectListener(new CursorSelectListener(this));
        explorerList.setFileSelectionListener(new AppendFileSelectionListener(this));
        setExplorerListener(new FileSelectListener(this));
    }

    @Override
    public final ViewGroup getCurrentFooter() {
        return panel;
    }

    @Override
    public final int getProgress() {
        return progress[0];
    }

    @Override
    public final int getState() {
        return 0;
    }

    @Override
    public final Exception getError() {
        return null;
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.ds(new byte[]{});
    }

    public final String getSubtitle() {
        return StringDecoder.ds(new byte[]{});
    }

    @Override
    public final View getFooterView() {
        return panel;
    }

    @Override
    public final void stop() {
    }

    @Override
    public final Map getTranslationMap() {
        if (extras == null) {
            Map item;
            Map footer;
            // Starts from the parent's map and adds to it; the result is then kept in the static
            // field, so later calls return it at once.
            extras = super.getTranslationMap();
            if (extras.containsKey(LanguageManager.SECTION_FOOTER_TEXT)) {
                // item here holds the footer-text section, created empty when the parent's map has
                // none.
                item = (Map)extras.get(LanguageManager.SECTION_FOOTER_TEXT);
            } else {
                item = new HashMap();
                extras.put(LanguageManager.SECTION_FOOTER_TEXT, item);
            }
            // These three keys are read through getFooter to label the drop-down entries.
            item.put(startKey, StringDecoder.ds(new byte[]{}));
            item.put(cursorKey, StringDecoder.ds(new byte[]{}));
            item.put(endKey, StringDecoder.ds(new byte[]{}));
            if (extras.containsKey(LanguageManager.SECTION_ITEM)) {
                // footer here holds the item section; its caption key is read through getItem for
                // the caption text.
                footer = (Map)extras.get(LanguageManager.SECTION_ITEM);
            } else {
                footer = new HashMap();
                extras.put(LanguageManager.SECTION_ITEM, footer);
            }
            footer.put(captionKey, StringDecoder.ds(new byte[]{}));
        }
        return extras;
    }

    public final void setListener(CursorListener listener) {
        this.listener = listener;
    }
}
