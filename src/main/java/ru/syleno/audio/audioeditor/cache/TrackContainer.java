package ru.syleno.audio.audioeditor.cache;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.downmix.Resampler;
import ru.syleno.audio.audioeditor.effects.resample.ResampleEffect;

/**
 * Stores one or more audio tracks in a single file on the device.
 */
public final class TrackContainer implements Task {

    /**
     * Creates a container backed by the given file.
     * @param fileName a file, in which the tracks are stored.
     * @throws FileNotFoundException if the given file name is invalid.
     */
    public TrackContainer(String fileName) throws FileNotFoundException {
        // All tracks share this one ClipFile, and each track owns a clip cut from it, so close()
        // closes the storage for every track at once.
        storage = new ClipFile(fileName);
    }

    /**
     * Adds audio to a new track.
     * @param newAudio an audio buffer to copy into the new track.
     * @param clip a time range of the buffer to copy; null for the whole buffer.
     * @return index of the new track.
     * @throws IOException upon unrecoverable storage errors.
     */
    public final int addTrack(final AudioBuffer newAudio, final TimeRange clip) throws IOException {

        // State is set to RUNNING before any work, so a TaskMonitor polling getState sees the load
        // as running from the start.
        state = ProcessState.RUNNING;
        operation = Operation.LOADING;

        TimeRange clipSec = clip;

        // A null clip means the whole buffer, from sample 0 through the last sample, with both
        // ends inclusive.
        if (clip == null) {
            clipSec = new TimeRange(0, newAudio.getLength() - 1);
        }

        final Track newTrack = new Track();

        newTrack.bitsPerSample = newAudio.getBitsPerSample();
        newTrack.channels = newAudio.getChannels();
        newTrack.length = clipSec.getLength();
        newTrack.sampleRate = newAudio.getSampleRate();

        // The clip size in bytes is frames times channels times bytes per sample. For example,
        // 44100 frames of 16-bit stereo take 44100 * 2 * 2 = 176400 bytes. The bit depth is
        // divided by 8 in integer arithmetic, so depths that are not a multiple of 8 round down.
        newTrack.buffer = storage.cutClip(clipSec.getLength() * newAudio.getChannels() * (newAudio.getBitsPerSample() / 8));
        newTrack.buffer.write(newAudio.getBytes(clipSec), 0);

        tracks.add(newTrack);

        operation = Operation.IDLE;
        state = ProcessState.FINISHED;
        // New tracks are always appended, so the new track's index is the last list position.
        return tracks.size() - 1;
    }

    /**
     * Returns null instead of throwing when the index is outside 0..size-1.
     */
    public final  Track getTrack(final int i) {
        if ((i < tracks.size()) && (i >= 0)) {
            return tracks.get(i);
        } else {
            return null;
        }
    }

    /**
     * Track does not override equals, so only the same instance matches; -1 means the track is not
     * in this container.
     */
    public final int indexOfTrack(final Track track) {
        if (tracks.contains(track)) {
            return tracks.indexOf(track);
        } else {
            return -1;
        }
    }

    /**
     * Adds up every track's byte size from its length and format rather than asking the storage.
     * The long accumulator keeps large totals from overflowing.
     */
    public final long getTotalBytes() {

        long ret = 0;

        final Iterator i = tracks.iterator();
        Track curTrack;
        while (i.hasNext()) {
            curTrack = (Track) i.next();
            ret = ret + (curTrack.length * curTrack.channels * (curTrack.bitsPerSample / 8));
        }

        return ret;
    }

    public final void close() {
        storage.close();
        return;
    }

    /**
     * Synchronized, as cutRange is; the other methods here take no lock.
     */
    public final synchronized void writeAudio(
            final int Index,
            final AudioBuffer newAudio,
            final TimeRange section,
            final long at
    )
            throws IOException {

        state = ProcessState.RUNNING;
        operation = Operation.WRITING;
        progress = 0;

        // Null, channel-less or empty input ends the task as FAILED without touching the track,
        // and lastError is left as it was.
        if ((newAudio == null)
                || (newAudio.getChannels() <= 0)
                || (newAudio.getLength() <= 0)) {
            operation = Operation.IDLE;
            state = ProcessState.FAILED;
            return;
        }

        TimeRange rec = section;

        if (rec == null) {
            rec = new TimeRange(0, newAudio.getLength() - 1);
        }

        AudioBuffer cc = newAudio;
        AudioBuffer tempBuffer;

        // Bit depth and sample rate are converted first and the channel count second, so the data
        // matches the target track's format before any bytes are written.
        if ((newAudio.getBitsPerSample() != getBitDepth(Index))
                || (newAudio.getSampleRate() != getSampleRate(Index))) {

            final ResampleEffect chain = new ResampleEffect();

            final Map<String, String> globalSettings = new HashMap<String, String>();

            globalSettings.put(ResampleEffect.BITS_KEY, Integer.toString(getBitDepth(Index)));
            globalSettings.put(ResampleEffect.SAMPLE_RATE_KEY, Integer.toString(getSampleRate(Index)));
            tempBuffer = chain.resampleBuffer(
                    globalSettings,
                    newAudio,
                    rec
            );
            rec = new TimeRange(0, tempBuffer.getLength() - 1);

            // Resampling does not change the channel count, so a mismatch is then remixed to the
            // track's channel count.
            if (newAudio.getChannels() != getChannels(Index)) {

                final Resampler sr = new Resampler();
                cc = sr.resample(tempBuffer, getChannels(Index));

            } else {

                cc = tempBuffer;

            }
        } else {

            if (newAudio.getChannels() != getChannels(Index)) {

                final Resampler sr = new Resampler();
                cc = sr.resample(newAudio, getChannels(Index));

            }

        }

        final Track curTrack = tracks.get(Index);

        // at is in frames and becomes a byte offset into the clip. For example, frame 1000 of a
        // 16-bit stereo track starts at byte 1000 * 2 * 2 = 4000.
        final long position = at * curTrack.channels * (curTrack.bitsPerSample / 8);

        byte[] buf = cc.getBytes(rec);

        curTrack.buffer.write(buf, position);

        progress = 100;
        operation = Operation.IDLE;
        state = ProcessState.FINISHED;
        return;
    }

    /** 
     * Adds an empty track next to the existing tracks.
     * @param bitDepth sample bit resolution for calculating the size of new track. 
     * @param sampleRate sample rate of the new track.
     * @param trackLength length of the new track.
     * @param channels number of audio channels for calculating the size of new track.
     * @return new track index.
     */
    public final int addEmptyTrack(
            final int bitDepth,
            final int sampleRate,
            final long trackLength,
            final int channels
    ) {
        // The clip is sized from the arguments alone, and no audio is written into it. The state,
        // operation and progress fields are not changed.
        final Track newTrack = new Track();

        newTrack.sampleRate = sampleRate;
        newTrack.length = trackLength;
        newTrack.bitsPerSample = bitDepth;
        newTrack.channels = channels;
        newTrack.buffer = storage.cutClip(trackLength * channels * (bitDepth / 8));
        tracks.add(newTrack);

        return tracks.size() - 1;
    }

    /**
     * Creates a new audio track, populating it with data read from
     * a given audio source.
     * @param source an audio source to read data from.
     * @param clip start/end points in the audio source; null for the whole source.
     * @return index of the new track, or -1 if nothing was added.
     * @throws IOException upon unrecoverable file storage errors.
     */
    public final int addTrackFromSource(
            final AudioSource source,
            final TimeRange clip
    )
            throws IOException {

        // The operation is switched to LOADING only from IDLE, so an operation code that is
        // already set is kept.
        state = ProcessState.RUNNING;

        if (operation == Operation.IDLE) {
            operation = Operation.LOADING;
        }

        progress = 0;

        TimeRange clipSec = clip;

        if (clip == null) {
            clipSec = new TimeRange(0, source.getLength() - 1);
        }

        // A range of two frames or fewer adds no track and returns -1.
        if (clipSec.getLength() <= 2) {
            operation = Operation.IDLE;
            state = ProcessState.FINISHED;
            return -1;
        }

        final Track newTrack = new Track();

        newTrack.bitsPerSample = source.getBitsPerSample();
        newTrack.sampleRate = source.getSampleRate();
        newTrack.length = clipSec.getLength();
        newTrack.channels = source.getChannels();

        newTrack.buffer = storage.cutClip(clipSec.getLength() * source.getChannels() * (source.getBitsPerSample() / 8));
        // cutClip may give null when the storage cannot supply the clip; that ends the task as
        // FAILED with lastError set.
        if (newTrack.buffer != null) {
            // Load the source block by block.
            final int secondsCount = 1000000;
            // There is always one extra block for the remainder. For example, 2,500,000 frames
            // give 3 blocks of 1,000,000, 1,000,000 and 500,000 frames.
            long loadTiles = clipSec.getLength() / secondsCount + 1;
            for (long i = 0; i < loadTiles; i++) {

                long secondsToLoad = secondsCount;
                if (i == (loadTiles - 1) ) {
                    secondsToLoad = clipSec.getLength() - (loadTiles - 1) * secondsCount;
                }

                final AudioBuffer fragment = source.read(
                        new TimeRange(clipSec.getStart() + secondsCount * i,
                        clipSec.getStart() + secondsCount * i + secondsToLoad - 1)
                );

                // A null fragment leaves its block unwritten. Later blocks still land correctly
                // because each offset is computed from the block index.
                if (fragment != null) {

                    // The byte offset of block i is i * 1,000,000 frames times the frame size. For
                    // example, block 2 of 16-bit mono starts at 2,000,000 * 1 * 2 = 4,000,000
                    // bytes.
                    final long p = i * secondsCount * fragment.getChannels() * (fragment.getBitsPerSample() / 8);

                    newTrack.buffer.write(fragment.getBytes(), p);

                }

            }

            tracks.add(newTrack);
            progress = 100;
            operation = Operation.IDLE;
            state = ProcessState.FINISHED;

            return tracks.indexOf(newTrack);
        } else {
            lastError = new IOException("Can not add a new track to FileContainer");
            operation = Operation.IDLE;
            state = ProcessState.FAILED;
            return -1;
        }
    }

    /**
     * Reads a piece of a track into an in-memory {@link AudioBuffer} instance.
     * @param index track index.
     * @param clip range of the track to read; null for the whole track.
     * @param result a buffer to place the audio into.
     * @param position offset in the buffer to place the audio at.
     */
    public final void readAudio(
            final int index,
            final TimeRange clip,
            final AudioBuffer result,
            final int position
    ) {

        state = ProcessState.RUNNING;

        // A negative position fails the task before the track is looked up, and the operation code
        // is left unchanged.
        if (position < 0) {

            lastError = new IOException("Wrong position: " + Integer.toString(position));
            state = ProcessState.FAILED;
            return;

        } else {

            operation = Operation.READING;
            progress = 0;

        }

        final Track curTrack = tracks.get(index);

        TimeRange loadTime = clip;
        if (clip == null) {
            loadTime = new TimeRange(
                    0,
                    curTrack.length - 1
            );
        }

        // The range is trimmed so it ends at the last frame of result. For example, a result of
        // length 100 with position 40 takes at most 60 frames, so end = start + 59. When clip is
        // not null, this changes the caller's TimeRange object.
        if (position + loadTime.getLength() >= result.getLength()) {
            loadTime.setEnd(loadTime.getStart() + (result.getLength() - position - 1));
        }

        final long buffSize = loadTime.getLength() * curTrack.channels * (curTrack.bitsPerSample / 8);
        // The whole range is read into one byte array, so its byte size must fit in an int.
        final byte[] buffer = new byte[(int) buffSize];
        final long offset = loadTime.getStart() * curTrack.channels * (curTrack.bitsPerSample / 8);

        curTrack.buffer.read(buffer, offset);
        result.putBytes(buffer, position);
        progress = 100;
        state = ProcessState.FINISHED;

        operation = Operation.IDLE;
        return;
    }

    /**
     * Reads a whole track into an in-memory {@link AudioBuffer} instance.
     * @param index track index.
     * @param buffer a buffer to place the audio into.
     * @param position offset in the buffer to place the audio at.
     */
    public final void readAudioAt(
            final int index,
            final AudioBuffer buffer,
            final int position
    ) {
        readAudio(index, null, buffer, position);
    }

    /**
     * Copies a whole track to an audio source.
     * @param index track index.
     * @param fromTime not used; the whole track is copied.
     * @param destination destination for audio data.
     * @param destTime offset in the destination.
     * @throws IOException upon unrecoverable storage error.
     */
    public final void copyToSource(
            final int index,
            final TimeRange fromTime,
            final AudioSource destination,
            final long destTime
    )
            throws IOException {

        state = ProcessState.RUNNING;
        operation = Operation.READING;
        progress = 0;

        final TimeRange period = new TimeRange(
                0,
                tracks.get(index).length - 1
        );

        final Track curTrack = tracks.get(index);

        // The track is copied in batches of 2,000,000 frames, each read into a fresh AudioBuffer,
        // so memory per step stays bounded.
        final int batchSize = 2000000;
        int batchCount = (int) (period.getLength() / batchSize + 1);

        for (int i = 0; i < batchCount; i ++) {
            int bi = batchSize;
            if (i == (batchCount - 1)) // and this is a special case: the last piece of data read
                bi = (int) period.getLength() - (batchCount - 1) * batchSize;

            final AudioBuffer chunk = new AudioBuffer(
                    curTrack.channels,
                    curTrack.bitsPerSample,
                    bi,
                    curTrack.sampleRate
            );

            readAudio(
                    index,
                    new TimeRange(period.getStart() + i * batchSize, period.getStart() + i * batchSize + bi - 1),
                    chunk,
                    0
            );

            // A single batch reports 50 after the read and before the write.
            if (batchCount == 1)
                progress = 50;

            // The batch start is scaled by the ratio of the sample rates. For example, batch 1 of
            // a 44100 Hz track written to a 22050 Hz destination lands at destTime + 1,000,000.
            destination.write(chunk,
                          destTime + (int) (i * ((double) destination.getSampleRate() / getSampleRate(index) * batchSize))
                    );
            // With several batches, progress is i * 100 / batchCount; for example, batch 2 of 4
            // reports 50. The last batch sets 100.
            if (batchCount > 1)
                progress = (i * 100) / batchCount;
            if (i == (batchCount - 1)) {
                progress = 100;
                operation = Operation.IDLE;
                state = ProcessState.FINISHED;
            }
        }
    }

    /**
     * Deletes the first audio track stored in this container.
     * @param index not used; the first track is always deleted.
     */
    public final void removeFirstTrack(int index) {
        Track t = tracks.get(0);
        storage.removeClip(t.buffer);
        tracks.remove(t);
    }

    public final void removeTrack(Track track) {
        if (tracks.contains(track)) {
            storage.removeClip(track.buffer);
            tracks.remove(track);
        }
    }

    public final void clearTracks() {
        storage.removeFirst(storage.clipCount());
        tracks.clear();
    }

    public final void trimStart(int trackIndex, long part1start, long part2start) {
        Track track = tracks.get(trackIndex);
        long o = part1start * track.channels * (track.bitsPerSample / 8);
        long len = part2start * track.channels * (track.bitsPerSample / 8);
        track.buffer.splice(o, len);
        track.length += part2start;
    }

    public final synchronized void cutRange(int trackIndex, TimeRange range) {
        // The previous operation code is restored at the end, so a cut does not reset the code of
        // an operation already in progress.
        int oldOperation = operation;
        operation = Operation.REMOVING;
        Track track = tracks.get(trackIndex);
        if (range.getLength() >= getTrackLength(trackIndex) - 2) range.setEnd(getTrackLength(trackIndex) - 3);
        track.buffer.removeRange(new TimeRange(range.getStart() * track.channels * (track.bitsPerSample / 8),
                (range.getEnd() + 1) * track.channels * (track.bitsPerSample / 8) - 1));
        track.length = track.length - range.getLength();
        operation = oldOperation;
    }

    public final long getTrackLength(int index) {
        // An index at or past the end gives 0 instead of throwing; a negative index still throws.
        if (index < tracks.size())
            return tracks.get(index).length;
        else return 0;
    }

    /**
     * Unlike getTrackLength and getChannels, this throws for any index outside the list.
     */
    public final int getBitDepth(int index) {
        return tracks.get(index).bitsPerSample;
    }

    public final int getChannels(int index) {
        if (index < tracks.size())
            return tracks.get(index).channels;
        else return 0;
    }

    public final int getTrackCount() {
        return tracks.size();
    }

    /**
     * Obtains the sample rate of the track.
     * @param ind a track index.
     * @return sample rate of the track.
     */
    public final int getSampleRate(int ind) {
        final Track curTrack = tracks.get(ind);

        return curTrack.sampleRate;
    }

    private int progress;

    @Override
    public final int getProgress() {
        return progress;
    }

    private int state = ProcessState.IDLE;

    @Override
    public final int getState() {
        return state;
    }

    /**
     * Only records STOPPED so a monitor reports cancellation; a method that finishes afterwards
     * writes its own final state over it.
     */
    @Override
    public final void stop() {
        state = ProcessState.STOPPED;
    }

    private Exception lastError;

    @Override
    public final Exception getError() {
        return lastError;
    }

    /**
     * Codes come from Operation, and IDLE means no method is in progress.
     */
    private int operation = Operation.IDLE;
    private List<Track> tracks = new ArrayList<Track>();
    private ClipFile storage;

}
