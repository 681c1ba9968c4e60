/*
 * Stand-in (stubs/): shared helper of the replacements for the maker's native wrappers
 * (FFmpegDecoder, OpusFileDecoder). Opens an audio file with FFmpeg (org.bytedeco:ffmpeg:
 * libavformat + libavcodec) and decodes its best audio stream to planar 16-bit samples
 * (libswresample) at the stream's own rate.
 */
package ru.syleno.wrappers.ffmpeg;

import static org.bytedeco.ffmpeg.global.avcodec.*;
import static org.bytedeco.ffmpeg.global.avformat.*;
import static org.bytedeco.ffmpeg.global.avutil.*;
import static org.bytedeco.ffmpeg.global.swresample.*;

import org.bytedeco.ffmpeg.avcodec.AVCodec;
import org.bytedeco.ffmpeg.avcodec.AVCodecContext;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.ffmpeg.avutil.AVChannelLayout;
import org.bytedeco.ffmpeg.avutil.AVFrame;
import org.bytedeco.ffmpeg.swresample.SwrContext;
import org.bytedeco.javacpp.PointerPointer;
import org.bytedeco.javacpp.ShortPointer;

/**
 * The constructor opens the file, picks its best audio stream and opens a decoder; on any failure
 * error holds the negative code and the input reads as ended. next() feeds that stream's packets
 * to the decoder until a frame comes out, converts it with a libswresample context built from the
 * first frame, and advances position; after the last packet it drains the decoder. seek() reopens
 * the file to go back and decodes forward, keeping the rest of the block that crosses the target
 * in pending, which read() hands out before decoding more. close() frees the FFmpeg objects and
 * marks the end.
 */
public final class FFmpegAudioInput {

    static {
        av_log_set_level(AV_LOG_ERROR);
    }

    private final String path;
    private AVFormatContext format;
    private AVCodecContext codec;
    private AVStream stream;
    private int streamIndex = -1;
    private AVPacket packet;
    private AVFrame frame;
    private SwrContext swr;
    private ShortPointer[] outPlanes;
    private PointerPointer outPointers;
    private int outCapacity;
    private boolean inputDone;
    private boolean eof;
    private int error;
    private long position;
    private int channels;
    private int sampleRate;

    public FFmpegAudioInput(String path) {
        this.path = path;
        open();
    }

    private void open() {
        inputDone = false;
        eof = false;
        position = 0;
        format = new AVFormatContext(null);
        error = avformat_open_input(format, path, null, null);
        if (error < 0) {
            format = null;
            eof = true;
            return;
        }
        error = avformat_find_stream_info(format, (PointerPointer) null);
        if (error >= 0) {
            error = av_find_best_stream(format, AVMEDIA_TYPE_AUDIO, -1, -1, (PointerPointer) null, 0);
        }
        if (error < 0) {
            close();
            return;
        }
        streamIndex = error;
        stream = format.streams(streamIndex);
        AVCodec decoder = avcodec_find_decoder(stream.codecpar().codec_id());
        if (decoder == null) {
            error = AVERROR_DECODER_NOT_FOUND;
            close();
            return;
        }
        codec = avcodec_alloc_context3(decoder);
        avcodec_parameters_to_context(codec, stream.codecpar());
        codec.pkt_timebase(stream.time_base());
        error = avcodec_open2(codec, decoder, (PointerPointer) null);
        if (error < 0) {
            close();
            return;
        }
        channels = codec.ch_layout().nb_channels();
        sampleRate = codec.sample_rate();
        packet = av_packet_alloc();
        frame = av_frame_alloc();
        error = 0;
    }

    /** Negative (an AVERROR code) when the file could not be opened or has no decodable audio. */
    public int getError() {
        return error;
    }

    public int getChannels() {
        return channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /** Container duration in microseconds. */
    public long getDuration() {
        return format == null ? 0 : Math.max(format.duration(), 0);
    }

    public long getBitrate() {
        return format == null ? 0 : format.bit_rate();
    }

    public String getFormatName() {
        return format == null ? "" : format.iformat().name().getString();
    }

    /** Stream length in frames without the encoder delay, or -1 when unknown. */
    public long getStreamFrames() {
        if (stream == null || stream.duration() == AV_NOPTS_VALUE) return -1;
        long frames = av_rescale_q(stream.duration(), stream.time_base(), av_make_q(1, sampleRate));
        return frames - stream.codecpar().initial_padding();
    }

    public boolean isEof() {
        return eof;
    }

    public long getPosition() {
        return position;
    }

    /** Next decoded block, one short[] per channel; null at the end of the stream. */
    public synchronized short[][] next() {
        if (codec == null || eof) return null;
        while (true) {
            int result = avcodec_receive_frame(codec, frame);
            if (result >= 0) {
                short[][] planes = convert(frame);
                av_frame_unref(frame);
                if (planes[0].length > 0) {
                    position += planes[0].length;
                    return planes;
                }
                continue;
            }
            if (result == AVERROR_EOF || inputDone) {
                eof = true;
                return null;
            }
            result = av_read_frame(format, packet);
            if (result < 0) {
                avcodec_send_packet(codec, null);
                inputDone = true;
                continue;
            }
            if (packet.stream_index() == streamIndex) {
                avcodec_send_packet(codec, packet);
            }
            av_packet_unref(packet);
        }
    }

    private short[][] convert(AVFrame frame) {
        if (swr == null) {
            AVChannelLayout out = new AVChannelLayout();
            av_channel_layout_default(out, channels);
            SwrContext context = new SwrContext(null);
            swr_alloc_set_opts2(context, out, AV_SAMPLE_FMT_S16P, sampleRate,
                    frame.ch_layout(), frame.format(), frame.sample_rate(), 0, null);
            swr_init(context);
            swr = context;
        }
        int capacity = swr_get_out_samples(swr, frame.nb_samples());
        if (capacity > outCapacity) {
            outCapacity = capacity;
            outPlanes = new ShortPointer[channels];
            for (int c = 0; c < channels; c++) outPlanes[c] = new ShortPointer(capacity);
            outPointers = new PointerPointer(outPlanes);
        }
        int n = swr_convert(swr, outPointers, outCapacity, frame.extended_data(), frame.nb_samples());
        if (n < 0) n = 0;
        short[][] planes = new short[channels][n];
        for (int c = 0; c < channels; c++) outPlanes[c].get(planes[c], 0, n);
        return planes;
    }

    /** Moves to the given frame: back by reopening the file, forward by decoding and dropping. */
    public synchronized long seek(long target) {
        if (target < position) {
            close();
            open();
        }
        while (position < target) {
            long before = position;
            short[][] planes = next();
            if (planes == null) break;
            long over = position - target;
            if (over > 0) {
                // keep the tail of this block for the next read
                pending = new short[channels][];
                int skip = (int) (target - before);
                for (int c = 0; c < channels; c++) {
                    pending[c] = java.util.Arrays.copyOfRange(planes[c], skip, planes[c].length);
                }
                position = target;
            }
        }
        return position;
    }

    private short[][] pending;

    /** Like next(), but first hands out what a seek left over. */
    public synchronized short[][] read() {
        if (pending != null) {
            short[][] planes = pending;
            pending = null;
            position += planes[0].length;
            return planes;
        }
        return next();
    }

    public synchronized void close() {
        if (swr != null) {
            swr_free(swr);
            swr = null;
        }
        if (codec != null) {
            avcodec_free_context(codec);
            codec = null;
        }
        if (format != null) {
            avformat_close_input(format);
            format = null;
        }
        if (packet != null) {
            av_packet_free(packet);
            packet = null;
        }
        if (frame != null) {
            av_frame_free(frame);
            frame = null;
        }
        outCapacity = 0;
        pending = null;
        eof = true;
    }
}
