package ru.syleno.audio.audioeditor.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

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

    /** A new mono Opus file of half a second of a tone, saved as the save dialog's encoder does. */
    private static String savedOpus() throws Exception {
        String path = new File(Files.createTempDirectory("opus-tags").toFile(), "a.opus").getPath();
        OpusEncoderPanel panel = new OpusEncoderPanel();
        panel.setParams(path, 48000, 16, 1, null);
        AudioBuffer buffer = new AudioBuffer(1, 16, 24000, 48000);
        for (int i = 0; i < 24000; i++) buffer.setSample(0, i, (int) (8000 * Math.sin(i / 20.0)));
        panel.setListener(buffer);
        panel.refresh();
        return path;
    }

    @Test
    public void tagsAreWrittenAndReadBack() throws Exception {
        String path = savedOpus();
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

    @Test
    public void tagsFillingWholeSegmentsAreWrittenWhole() throws Exception {
        String path = savedOpus();
        TagInfo tags = new TagInfo();
        tags.set(TagField.TITLE, "S");
        assertTrue(TagEditor.forFile(path).write(tags, path));
        long length = AudioDecoder.getFileInfo(path).duration;
        byte[] file = Files.readAllBytes(new File(path).toPath());
        int page = 27 + file[26] + (file[27] & 0xFF); // the tags page follows the one-segment head page
        int size = 0; // the comment packet's size, from the lacing values
        for (int i = 0; i < file[page + 26]; i++) size += file[page + 27 + i] & 0xFF;
        String title = "S" + new String(new char[255 - size % 255]).replace('\0', 'o'); // the packet: a multiple of 255 bytes
        tags.set(TagField.TITLE, title);
        assertTrue(TagEditor.forFile(path).write(tags, path));
        AudioFileInfo info = AudioDecoder.getFileInfo(path);
        assertEquals(title, info.tags.get(TagField.TITLE));
        assertEquals(length, info.duration);
    }

    @Test
    public void pictureBlockAcrossPagesAndTheCommentsAfterItAreRead() throws Exception {
        byte[] image = new byte[200];
        for (int i = 0; i < image.length; i++) image[i] = (byte) i;
        ByteBuffer block = ByteBuffer.allocate(41 + image.length); // big-endian: type, mime, description, 16 bytes of size and colours, data
        block.putInt(3).putInt(9).put("image/png".getBytes()).putInt(0).putInt(1).putInt(1).putInt(24).putInt(0)
                .putInt(image.length).put(image);
        String[] comments = {"METADATA_BLOCK_PICTURE=" + Base64.getEncoder().encodeToString(block.array()),
                "ALBUMSORT=Z", "TITLE=Song", "TITLESORT=Song, The", "ARTIST=Band", "ARTISTSORT=Band, The",
                "COMPOSER=Bach", "COMPOSERSORT=Bach, J. S.", "TRACKNUMBER=3", "TRACKTOTAL=12"};
        ByteArrayOutputStream tags = new ByteArrayOutputStream();
        tags.write("OpusTags".getBytes());
        tags.write(le(0));
        tags.write(le(comments.length));
        for (String comment : comments) {
            tags.write(le(comment.length()));
            tags.write(comment.getBytes());
        }
        byte[] packet = tags.toByteArray(); // longer than a segment: it goes on in a second page, inside the picture
        ByteArrayOutputStream file = new ByteArrayOutputStream(); // Ogg pages: the head, then the tags in two
        file.write(page(Arrays.copyOf("OpusHead".getBytes(), 19), true));
        file.write(page(Arrays.copyOf(packet, 255), false));
        file.write(page(Arrays.copyOfRange(packet, 255, packet.length), true));
        File path = new File(Files.createTempDirectory("opus-picture").toFile(), "p.opus");
        Files.write(path.toPath(), file.toByteArray());

        TagInfo back = TagEditor.readInfo(path.getPath());
        assertEquals("image/png", back.artwork.mimeType);
        assertArrayEquals(image, back.artwork.data);
        assertEquals("Song", back.get(TagField.TITLE)); // not the sort fields after it
        assertEquals("Band", back.get(TagField.ARTIST));
        assertEquals("Bach", back.get(TagField.COMPOSER));
        assertEquals("3", back.get(TagField.TRACK)); // not the track total
    }

    /** An Ogg page (the header fields that the reader skips left 0) of the body; a page that ends no packet holds whole segments. */
    private static byte[] page(byte[] body, boolean endsPacket) {
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        page.write("OggS".getBytes(), 0, 4);
        page.write(new byte[22], 0, 22);
        page.write(body.length / 255 + (endsPacket ? 1 : 0));
        for (int i = 0; i < body.length / 255; i++) page.write(255);
        if (endsPacket) page.write(body.length % 255);
        page.write(body, 0, body.length);
        return page.toByteArray();
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }
}
