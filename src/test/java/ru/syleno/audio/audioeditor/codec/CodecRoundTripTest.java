/*
 * Round-trips tone clips through the encoders and the opening task: sineClip writes a two-channel
 * tone into an AudioSource backed by a temp file, saveAndLoad encodes it with ChunkedEncoder into
 * the temp directory, and load decodes that file with AudioDecodeTask into a second AudioSource,
 * asserting the task finished. Lossless formats are compared sample by sample; lossy ones by
 * length within a tolerance and by relativeRms, the left channel's RMS against the source tone's.
 * The clips counter gives each source and target its own backing file within a test.
 */
package ru.syleno.audio.audioeditor.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.decode.AudioCodec;
import ru.syleno.audio.audioeditor.decode.AudioDecodeTask;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.encoders.ChunkedEncoder;
import ru.syleno.audio.audioeditor.encoders.FlacEncoderPanel;
import ru.syleno.audio.audioeditor.encoders.Mp3LameEncoder;
import ru.syleno.audio.audioeditor.encoders.OpusEncoderPanel;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.encoders.VorbisEncoderPanel;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.AudioSource;

/**
 * Saving a clip with each encoder panel (through ChunkedEncoder, as the save dialog does) and
 * opening the file again into a clip (through AudioDecodeTask, as the editor does).
 */
@RunWith(RobolectricTestRunner.class)
public class CodecRoundTripTest {

    private static final int RATE = 44100;
    private File dir;
    /**
     * Appended to the backing file names so that every AudioSource made in a test gets a different
     * file.
     */
    private int clips;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("codec").toFile();
    }

    private String file(String name) {
        return new File(dir, name).getPath();
    }

    /** Stereo sine clip: 440 Hz left, 660 Hz right, samples at the given depth. */
    private AudioSource sineClip(int bits, int frames) throws Exception {
        AudioSource clip = new AudioSource(RATE, bits, 2, frames, file("src" + clips++));
        AudioBuffer buffer = new AudioBuffer(2, bits, frames, RATE);
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < 2; c++) buffer.setSample(c, i, sine(c, i, bits));
        }
        clip.write(buffer, 0);
        return clip;
    }

    private static int sine(int channel, int frame, int bits) {
        // Peak 0.4 of full scale, at 440 Hz on channel 0 and 660 Hz on channel 1; the 16-bit case
        // scales by 2^15 and any other depth by 2^31, so the peak is about 13107 at 16 bits.
        double v = 0.4 * Math.sin(2 * Math.PI * (440 + 220 * channel) * frame / RATE);
        return bits == 16 ? (int) (v * 32768) : (int) (v * 2147483648.0);
    }

    private AudioSource load(String path) {
        // The target starts empty (length 0) at 44.1 kHz, 16 bits, stereo; the Opus test finds
        // 48000 as its rate after loading, so these values are not final.
        AudioSource clip = new AudioSource(RATE, 16, 2, 0, file("dst" + clips++));
        AudioDecodeTask task = new AudioDecodeTask();
        task.load(path, clip);
        // The state is checked as soon as load returns, so load has to finish its work before
        // returning.
        assertEquals(ProcessState.FINISHED, task.getState());
        return clip;
    }

    private AudioSource saveAndLoad(PanelBase panel, Map options, String name, int frames) throws Exception {
        String path = file(name);
        // The source is always 16-bit here; options may be null, as the FLAC, MP3 and Opus tests
        // pass them.
        new ChunkedEncoder().encode(path, sineClip(16, frames), null, panel, options);
        return load(path);
    }

    /** RMS of channel 0 relative to the source sine's (0.4 / sqrt 2 of full scale). */
    private static double relativeRms(AudioSource clip) {
        AudioBuffer buffer = clip.read(null);
        double sum = 0;
        for (int i = 0; i < buffer.getLength(); i++) {
            // Dividing by 32768 puts 16-bit samples on the same full scale as the source's 0.4
            // peak; a faithful decode then gives about 0.283 before the final division, and 1.0
            // after it.
            double v = buffer.getSample(0, i) / 32768.0;
            sum += v * v;
        }
        // An empty clip gives 0 / 0, so the result is NaN and every tolerance check fails.
        return Math.sqrt(sum / buffer.getLength()) / (0.4 / Math.sqrt(2));
    }

    @Test
    public void wavKeepsEverySampleAtEachDepth() throws Exception {
        WavResampleWriter panel = new WavResampleWriter(); // one writer for every file, as the share export's format
        for (int bits : new int[] {8, 16, 24, 32}) {
            // Depths 8 and 16 are fed from a 16-bit buffer and depths 24 and 32 from a 32-bit one,
            // so the file's depth never exceeds the buffer's.
            int sourceBits = bits <= 16 ? 16 : 32;
            // the depths below the source's drop its lowest byte, so the source has none
            int mask = bits == 8 || bits == 24 ? ~0xFF : ~0;
            AudioBuffer buffer = new AudioBuffer(2, sourceBits, 3000, RATE);
            for (int i = 0; i < 3000; i++) {
                for (int c = 0; c < 2; c++) buffer.setSample(c, i, sine(c, i, sourceBits) & mask);
            }
            String path = file("depth" + bits + ".wav");
            panel.setParams(path, RATE, bits, 2, null);
            panel.setListener(buffer);
            // The writer gets its target with setParams, then the buffer with setListener, then
            // refresh, after which getFileInfo already reads the finished file.
            panel.refresh();

            assertEquals(bits, AudioDecoder.getFileInfo(path).bitsPerSample);
            AudioBuffer back = load(path).read(null);
            assertEquals(3000, back.getLength());
            assertEquals(2, back.getChannelCount());
            assertEquals(RATE, back.getSampleRate());
            for (int i = 0; i < 3000; i++) {
                for (int c = 0; c < 2; c++) {
                    assertEquals("bits " + bits + " frame " + i, buffer.getSample(c, i), back.getSample(c, i));
                }
            }
        }
    }

    @Test
    public void flacIsLossless() throws Exception {
        // One second (RATE frames) at 16 bits; FLAC has to return exactly this length and the same
        // sample values.
        AudioSource clip = saveAndLoad(new FlacEncoderPanel(), null, "a.flac", RATE);
        assertEquals(AudioCodec.FLAC, AudioDecoder.getFileInfo(file("a.flac")).codec);
        assertEquals(RATE, clip.getLength());
        assertEquals(2, clip.getChannels());
        AudioBuffer back = clip.read(null);
        // Every seventh frame of channel 1, the 660 Hz tone, must match the source exactly.
        for (int i = 0; i < RATE; i += 7) {
            assertEquals(sine(1, i, 16), back.getSample(1, i));
        }
    }

    @Test
    public void mp3KeepsTheSignal() throws Exception {
        AudioSource clip = saveAndLoad(new Mp3LameEncoder(), null, "a.mp3", RATE);
        assertEquals(AudioCodec.MP3, AudioDecoder.getFileInfo(file("a.mp3")).codec);
        assertEquals(2, clip.getChannels());
        assertEquals(RATE, clip.getSampleRate());
        // the encoder's delay and last frame's padding add up to about two MP3 frames
        assertTrue(clip.getLength() >= RATE - 1152 && clip.getLength() <= RATE + 3 * 1152);
        // A tolerance of 0.15 accepts an RMS from 85 % to 115 % of the source tone's.
        assertEquals(1.0, relativeRms(clip), 0.15);
    }

    @Test
    public void opusIsDecodedAt48kHz() throws Exception {
        AudioSource clip = saveAndLoad(new OpusEncoderPanel(), null, "a.opus", RATE);
        assertEquals(AudioCodec.OPUS, AudioDecoder.getFileInfo(file("a.opus")).codec);
        assertEquals(2, clip.getChannels());
        assertEquals(48000, clip.getSampleRate());
        // The 44.1 kHz source comes back at 48 kHz, so one second is about 48000 frames, allowed
        // to differ by 960 (20 ms at 48 kHz).
        assertEquals(48000, clip.getLength(), 960);
        assertEquals(1.0, relativeRms(clip), 0.15);
    }

    @Test
    public void vorbisKeepsTheSignal() throws Exception {
        Map options = new HashMap();
        // the panel's setting keys are hidden strings (all ""), so this one entry is read as
        // the managed mode with 128 kbit/s
        options.put(VorbisEncoderPanel.sliderOneKey, "128");
        AudioSource clip = saveAndLoad(new VorbisEncoderPanel(), options, "a.ogg", RATE);
        assertEquals(AudioCodec.OGG_VORBIS, AudioDecoder.getFileInfo(file("a.ogg")).codec);
        assertEquals(2, clip.getChannels());
        assertEquals(RATE, clip.getSampleRate());
        assertEquals(RATE, clip.getLength(), 64);
        assertEquals(1.0, relativeRms(clip), 0.15);
    }

    @Test
    public void aLongerFileAtThePathIsReplacedWhole() throws Exception {
        Map options = new HashMap();
        options.put(VorbisEncoderPanel.sliderOneKey, "128");
        AudioSource clip = sineClip(16, RATE);
        for (String ext : new String[] {"ogg", "mp3"}) {
            // A 1 MiB file of zeros (1 << 20 bytes) is put first at old.ext; the same clip is then
            // written to new.ext and over old.ext, so equal lengths show nothing of the longer old
            // file remains.
            Files.write(new File(file("old." + ext)).toPath(), new byte[1 << 20]);
            for (String name : new String[] {"new." + ext, "old." + ext}) {
                PanelBase panel = ext.equals("ogg") ? new VorbisEncoderPanel() : new Mp3LameEncoder();
                new ChunkedEncoder().encode(file(name), clip, null, panel, ext.equals("ogg") ? options : null);
            }
            assertEquals(ext, new File(file("new." + ext)).length(), new File(file("old." + ext)).length());
        }
    }

    @Test
    public void encodingThatCannotOpenItsFileEndsFailed() throws Exception {
        for (PanelBase panel : new PanelBase[] {new WavResampleWriter(), new VorbisEncoderPanel(), new Mp3LameEncoder()}) {
            ChunkedEncoder encoder = new ChunkedEncoder();
            // The folder missing is never created in the temp directory, so the output file cannot
            // be opened; each encoder must end ChunkedEncoder in FAILED without throwing, since an
            // exception would fail the test.
            encoder.encode(file("missing/a"), sineClip(16, RATE), null, panel, null);
            assertEquals(panel.getClass().getSimpleName(), ProcessState.FAILED, encoder.getState());
        }
    }
}
