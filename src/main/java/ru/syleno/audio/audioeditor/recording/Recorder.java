package ru.syleno.audio.audioeditor.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Map;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.encoders.EncoderState;
import ru.syleno.audio.audioeditor.encoders.PanelBase;

/**
 * Records 16-bit PCM from the microphone (AudioRecord) and feeds it block by block to an encoder
 * panel, which writes the file. Optionally stops after a given time and splits the recording into
 * parts of a given length; a part is named after the first file plus the part suffix and number.
 */
public final class Recorder {

    private static final int BITS = 16;

    private final String filePath;
    private final PanelBase encoder;
    private final int sampleRate;
    private final int channels;
    private final Timecode splitTime;
    private final String partSuffix;

    private AudioRecord audioRecord;
    private int bufferFrames;
    private Thread thread;
    private volatile boolean running;
    private long stopFrames = -1L;
    private volatile String currentPath;
    private int partNumber;
    private volatile int[] levels;
    private RecorderListener listener;

    public Recorder(String filePath, PanelBase encoder, int sampleRate, int channels, int bitrate) {
        this(filePath, encoder, sampleRate, channels, bitrate, null, null);
    }

    /** bitrate is the format's own figure; the encoder panel takes its output settings from its parameters. */
    public Recorder(String filePath, PanelBase encoder, int sampleRate, int channels, int bitrate, Timecode splitTime, String partSuffix) {
        this.filePath = filePath;
        this.encoder = encoder;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.splitTime = splitTime;
        this.partSuffix = partSuffix == null ? "" : partSuffix;
        this.currentPath = filePath;
    }

    /** Opens the microphone and the first output file; false if either fails. */
    public boolean prepare() {
        int config = channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, config, AudioFormat.ENCODING_PCM_16BIT);
        if (minSize <= 0 || encoder == null) {
            return false;
        }
        bufferFrames = Math.max(minSize / (2 * channels), sampleRate / 10);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, config,
                    AudioFormat.ENCODING_PCM_16BIT, bufferFrames * 2 * channels * 2);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            return false;
        }
        if (!openFile(filePath)) {
            audioRecord.release();
            audioRecord = null;
            return false;
        }
        return true;
    }

    public void setStopTime(Timecode stopTime) {
        stopFrames = stopTime == null ? -1L : Timecode.toSamples(stopTime, sampleRate);
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
        audioRecord.startRecording();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        });
        thread.start();
    }

    /** Stops recording and closes the file; returns when the recording thread has ended. */
    public void stop() {
        running = false;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** The file written last (after auto-split: the last part). */
    public String getFilePath() {
        return currentPath;
    }

    /** The file being written now. */
    public String getCurrentFilePath() {
        return currentPath;
    }

    /** Peak level (percent) of the left and right channel in the last block read, null before the first block. */
    public int[] getLevels() {
        return levels;
    }

    private boolean openFile(String path) {
        currentPath = path;
        Map params = encoder.getParams();
        encoder.setParams(path, sampleRate, BITS, channels, params);
        return encoder.getType() == EncoderState.OPEN;
    }

    private String partPath(int number) {
        int slash = filePath.lastIndexOf('/');
        int dot = filePath.lastIndexOf('.');
        if (dot <= slash) {
            return filePath + partSuffix + number;
        }
        return filePath.substring(0, dot) + partSuffix + number + filePath.substring(dot);
    }

    private void record() {
        byte[] bytes = new byte[bufferFrames * channels * 2];
        long totalFrames = 0L;
        long partFrames = 0L;
        long splitFrames = splitTime == null ? -1L : Timecode.toSamples(splitTime, sampleRate);
        boolean finishedByItself = false;
        while (running) {
            // A read never crosses the stop time or a part end, so both fall on exact frames.
            long wanted = bufferFrames;
            if (stopFrames > 0) {
                wanted = Math.min(wanted, stopFrames - totalFrames);
            }
            if (splitFrames > 0) {
                wanted = Math.min(wanted, splitFrames - partFrames);
            }
            int read = audioRecord.read(bytes, 0, (int) wanted * channels * 2);
            if (read < 0) {
                finishedByItself = true;
                break;
            }
            int frames = read / (2 * channels);
            if (frames == 0) {
                continue;
            }
            AudioBuffer buffer = new AudioBuffer(channels, BITS, frames, sampleRate);
            buffer.putBytes(bytes, 0);
            levels = peaks(buffer);
            encoder.setListener(buffer);
            totalFrames += frames;
            partFrames += frames;
            if (stopFrames > 0 && totalFrames >= stopFrames) {
                finishedByItself = true;
                break;
            }
            if (splitFrames > 0 && partFrames >= splitFrames) {
                encoder.refresh();
                if (listener != null) {
                    listener.onFileSaved(currentPath);
                }
                partNumber++;
                partFrames = 0L;
                if (!openFile(partPath(partNumber))) {
                    finishedByItself = true;
                    break;
                }
            }
        }
        running = false;
        audioRecord.stop();
        audioRecord.release();
        encoder.refresh();
        if (finishedByItself && listener != null) {
            listener.onFinished();
        }
    }

    // Peak of each channel in percent of full scale; the level meter has two bars, so mono fills both.
    private int[] peaks(AudioBuffer buffer) {
        int[] peak = new int[2];
        for (int c = 0; c < peak.length; c++) {
            int channel = Math.min(c, channels - 1);
            for (int i = 0; i < buffer.getLength(); i++) {
                int v = Math.abs(buffer.getSample(channel, i));
                if (v > peak[c]) {
                    peak[c] = v;
                }
            }
            peak[c] = Math.min(100, peak[c] * 100 / 32767);
        }
        return peak;
    }
}
