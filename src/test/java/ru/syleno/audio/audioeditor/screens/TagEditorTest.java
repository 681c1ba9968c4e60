package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.controls.actions.ResultCallback2;
import ru.syleno.audio.audioeditor.controls.actions.TagEditorTool;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The clip's tag editor: the tags it opens with come back from apply; without tags apply gives none. */
@RunWith(RobolectricTestRunner.class)
public class TagEditorTest {

    private MainController controller;
    private TagInfo result;
    private boolean called;

    @Before
    public void start() throws Exception {
        Field screens = StringDecoder.class.getDeclaredField("screens");
        screens.setAccessible(true);
        ((List) screens.get(null)).clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        controller = MainController.getInstance();
    }

    private static void clickables(View v, List<View> out) {
        if (v.hasOnClickListeners()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickables(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private void apply(TagEditorTool editor) {
        editor.setListener(new ResultCallback2() {
            @Override
            public void onResult(TagInfo info) {
                called = true;
                result = info;
            }
        });
        List<View> buttons = new ArrayList<>();
        clickables(editor.getToolbar(), buttons);
        buttons.get(buttons.size() - 1).performClick(); // apply, the last toolbar button
    }

    @Test
    public void applyReturnsTheEditedFields() {
        TagInfo tags = new TagInfo();
        tags.set(TagField.ARTIST, "Artist");
        tags.set(TagField.TITLE, "Title");
        apply(new TagEditorTool(controller, tags));
        assertEquals("Artist", result.get(TagField.ARTIST));
        assertEquals("Title", result.get(TagField.TITLE));
        assertNull(result.get(TagField.ALBUM));
    }

    @Test
    public void clipWithoutTagsGivesNoTags() {
        apply(new TagEditorTool(controller, null));
        assertEquals(true, called);
        assertNull(result);
    }
}
