package ru.syleno.audio.audioeditor.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.encoders.OpusEncoderPanel;
import ru.syleno.audio.audioeditor.opus.TagEditor;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;

/** Tags written into a saved Opus file are read back, and the audio stays intact. */
@RunWith(RobolectricTestRunner.class)
public class OpusTagsTest {

    @Test
    public void tagsAreWrittenAndReadBack() throws Exception {
        String path = new File(Files.createTempDirectory("opus-tags").toFile(), "a.opus").getPath();
        OpusEncoderPanel panel = new OpusEncoderPanel();
        panel.setParams(path, 48000, 16, 1, null);
        AudioBuffer buffer = new AudioBuffer(1, 16, 24000, 48000);
        for (int i = 0; i < 24000; i++) buffer.setSample(0, i, (int) (8000 * Math.sin(i / 20.0)));
        panel.setListener(buffer);
        panel.refresh();
        long length = AudioDecoder.getFileInfo(path).duration;

        TagInfo tags = new TagInfo();
        tags.set(TagField.TITLE, "Song");
        tags.set(TagField.ARTIST, "Band");
        assertTrue(TagEditor.forFile(path).write(tags, path));
        assertNull(TagEditor.forFile("a.mp3"));

        TagInfo back = TagEditor.readInfo(path);
        assertEquals("Song", back.get(TagField.TITLE));
        assertEquals("Band", back.get(TagField.ARTIST));
        AudioFileInfo info = AudioDecoder.getFileInfo(path);
        assertEquals("Song", info.tags.get(TagField.TITLE));
        assertEquals(length, info.duration);
        assertEquals(1, info.getChannelCount());
    }
}
