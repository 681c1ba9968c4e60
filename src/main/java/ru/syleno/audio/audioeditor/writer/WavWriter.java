/*
 * Copies the audio stream of a source file into a new file packet by packet, without decoding. The
 * container is guessed from the source path. write opens input and output, walks the packets until
 * the range end or a stop, and rebases their timestamps so the output starts at zero. It then
 * writes the trailer and, for FLAC, patches the length into the header. progress and state are
 * volatile, so another thread can poll them and call stop while write runs. The FFmpeg objects are
 * freed in finally on every path.
 */
package ru.syleno.audio.audioeditor.writer;

import static org.bytedeco.ffmpeg.global.avcodec.*;
import static org.bytedeco.ffmpeg.global.avformat.*;
import static org.bytedeco.ffmpeg.global.avutil.*;

import java.io.RandomAccessFile;

import org.bytedeco.ffmpeg.avcodec.AVCodecParameters;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVIOContext;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.ffmpeg.avutil.AVRational;
import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.PointerPointer;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Writes a range of frames of a file in the file's own format, copying its audio stream without
 * re-encoding (FFmpeg remux): the packets that start inside the range, PCM packets cut to its
 * frames. Runs as a Task for the progress dialog.
 */
public final class WavWriter implements MediaWriter, Task {

    private volatile int progress;
    private volatile int state = ProcessState.IDLE;
    private Exception error;

    @Override
    public final void write(String srcPath, TimeRange range, String dstPath) {
        // The loop runs only while the state stays RUNNING; stop switches it to CANCELLING, which
        // ends the loop at the next test.
        state = ProcessState.RUNNING;
        progress = 0;
        AVFormatContext in = new AVFormatContext(null);
        AVFormatContext out = new AVFormatContext(null);
        AVPacket packet = av_packet_alloc();
        try {
            check(avformat_open_input(in, srcPath, null, null));
            check(avformat_find_stream_info(in, (PointerPointer) null));
            // check passes a non-negative result through, here the index of the audio stream to
            // copy.
            int index = check(av_find_best_stream(in, AVMEDIA_TYPE_AUDIO, -1, -1, (PointerPointer) null, 0));
            AVStream source = in.streams(index);
            AVCodecParameters params = source.codecpar();
            check(avformat_alloc_output_context2(out, av_guess_format(null, srcPath, null), null, dstPath));
            av_opt_set(out, "fflags", "+bitexact", 0); // no encoder tag: the stream is the source's
            AVStream target = avformat_new_stream(out, null);
            check(avcodec_parameters_copy(target.codecpar(), params));
            // A zero codec tag lets the muxer pick its own tag for the codec instead of keeping
            // the one from the source container.
            target.codecpar().codec_tag(0);
            target.time_base(source.time_base());
            AVIOContext io = new AVIOContext(null);
            check(avio_open(io, dstPath, AVIO_FLAG_WRITE));
            out.pb(io);
            check(avformat_write_header(out, (PointerPointer) null));
            // frames are counted from the stream's start, as the decoder hands them out
            AVRational frames = av_make_q(1, params.sample_rate());
            // The stream's start time is subtracted so frame numbers begin at 0 on its first
            // sample; a stream without a start time is taken to begin at 0.
            long offset = source.start_time() == AV_NOPTS_VALUE ? 0 : source.start_time();
            long from = range == null ? 0 : range.getStart();
            // to is exclusive: a range ending at frame 999 gives to = 1000.
            long to = range == null ? Long.MAX_VALUE : range.getEnd() + 1;
            // PCM packets are cut to the frame (align: bytes per frame); coded ones are kept when
            // they start inside the range
            int align = av_get_exact_bits_per_sample(params.codec_id()) >= 8 ? params.block_align() : 0;
            // at starts below every frame so the at < to test passes before the first packet.
            // first is the first frame written, and length is the output's frame count for the
            // FLAC header.
            long at = Long.MIN_VALUE, first = -1, length = 0;
            while (state == ProcessState.RUNNING && at < to && av_read_frame(in, packet) >= 0) {
                if (packet.stream_index() == index && packet.pts() != AV_NOPTS_VALUE) {
                    // Example: pts 48000 in a 1/48000 time base with offset 0 becomes frame 48000.
                    at = av_rescale_q(packet.pts() - offset, source.time_base(), frames);
                    // For PCM, count is the packet's frame count; a coded packet counts as one
                    // frame, so it is kept exactly when its start lies in the range.
                    int count = align > 0 ? packet.size() / align : 1;
                    if (at < to && at + count > from) {
                        if (align > 0) {
                            // Example: stereo 16-bit PCM (align 4), a packet at frame 900 with
                            // 1024 frames, range 1000..1499. skip is 100, the data moves 400
                            // bytes, the size becomes (min(1024, 600) - 100) * 4 = 2000 bytes (500
                            // frames), and at becomes 1000.
                            long skip = Math.max(from - at, 0);
                            packet.data(packet.data().position(skip * align));
                            packet.size((int) ((Math.min(count, to - at) - skip) * align));
                            at += skip;
                        }
                        if (first < 0) first = at;
                        // length runs from first to the end of this packet, using the packet's
                        // duration converted to frames.
                        length = at - first + av_rescale_q(packet.duration(), source.time_base(), frames);
                        packet.stream_index(0);
                        av_packet_free_side_data(packet); // a new stream: none of the source's start or end skips
                        // Rebasing puts the first written packet at pts 0; dts equals pts because
                        // each packet sits at its own start.
                        packet.pts(av_rescale_q(at - first, frames, source.time_base()));
                        packet.dts(packet.pts());
                        av_packet_rescale_ts(packet, source.time_base(), target.time_base());
                        check(av_interleaved_write_frame(out, packet));
                        // With a null range, to - from is Long.MAX_VALUE, so progress stays near 0
                        // until the end sets 100.
                        progress = (int) Math.min(100, 100 * (at - from) / (to - from));
                    }
                }
                // Every packet read, kept or not, is unreferenced so that av_read_frame can fill
                // it again.
                av_packet_unref(packet);
            }
            check(av_write_trailer(out));
            if (params.codec_id() == AV_CODEC_ID_FLAC) {
                // the copied STREAMINFO (after "fLaC" and its block header) gives the source's
                // length and MD5: the range's length, MD5 unknown (0)
                try (RandomAccessFile file = new RandomAccessFile(dstPath, "rw")) {
                    file.seek(21);
                    int high = file.read();
                    file.seek(21);
                    // The upper nibble (sample-size bits) is kept. Example: 2,646,000 frames (one
                    // minute at 44.1 kHz) gives a high nibble of 0 and 0x00285FF0 in the next four
                    // bytes, written big-endian.
                    file.write(high & 0xF0 | (int) (length >>> 32) & 0x0F);
                    file.writeInt((int) length);
                    file.write(new byte[16]);
                }
            }
            // After a stop, the file still holds the packets written so far with a valid trailer,
            // but the state reports CANCELLED.
            if (state == ProcessState.CANCELLING) {
                state = ProcessState.CANCELLED;
            } else if (state == ProcessState.RUNNING) {
                progress = 100;
                state = ProcessState.FINISHED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            state = ProcessState.FAILED;
        } finally {
            // out is freed only if its context was allocated, and its file is closed only if it
            // was opened.
            av_packet_free(packet);
            avformat_close_input(in);
            if (!out.isNull()) {
                if (out.pb() != null) avio_closep(out.pb());
                avformat_free_context(out);
            }
        }
    }

    private static int check(int result) throws Exception {
        if (result < 0) {
            // FFmpeg's text for the negative code becomes the message, which the catch in write
            // stores as error.
            BytePointer text = new BytePointer(256);
            av_strerror(result, text, 256);
            throw new Exception(text.getString());
        }
        return result;
    }

    @Override
    public final int getProgress() {
        return progress;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void stop() {
        state = ProcessState.CANCELLING;
    }

    @Override
    public final Exception getError() {
        return error;
    }
}
