/*
 * Stand-in (stubs/): shared helper of the replacements for the maker's native encoder wrappers
 * (OpusEnc, LameEncoderWrapper, FLACWrapper). Encodes interleaved 16-bit PCM with an FFmpeg
 * encoder (org.bytedeco:ffmpeg: libavcodec, libswresample for rate/format/channel conversion,
 * an AVAudioFifo for the encoder's frame size) and either writes a file through a libavformat
 * muxer or hands back the raw packets.
 */
package ru.syleno.wrappers.ffmpeg;

import static org.bytedeco.ffmpeg.global.avcodec.*;
import static org.bytedeco.ffmpeg.global.avformat.*;
import static org.bytedeco.ffmpeg.global.avutil.*;
import static org.bytedeco.ffmpeg.global.swresample.*;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.bytedeco.ffmpeg.avcodec.AVCodec;
import org.bytedeco.ffmpeg.avcodec.AVCodecContext;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVIOContext;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.ffmpeg.avutil.AVAudioFifo;
import org.bytedeco.ffmpeg.avutil.AVChannelLayout;
import org.bytedeco.ffmpeg.avutil.AVDictionary;
import org.bytedeco.ffmpeg.avutil.AVFrame;
import org.bytedeco.ffmpeg.swresample.SwrContext;
import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.PointerPointer;
import org.bytedeco.javacpp.ShortPointer;

public final class FFmpegAudioOutput {

    /** Codec settings made before the encoder is opened. */
    public interface Setup {
        void apply(AVCodecContext context);
    }

    private final int inChannels;
    private AVCodecContext codec;
    private AVFormatContext muxer;
    private AVStream stream;
    private SwrContext swr;
    private AVAudioFifo fifo;
    private AVFrame frame;
    private AVPacket packet;
    private int frameSize;
    private int outChannels;
    private int sampleFormat;
    private long pts;
    private int error;
    private boolean closed;
    private final ByteArrayOutputStream packets = new ByteArrayOutputStream();
    private BytePointer[] convPlanes;
    private PointerPointer convPointers;
    private int convCapacity;

    /**
     * @param codecName  FFmpeg encoder name (libopus, libmp3lame, flac)
     * @param path       output file written through the muxer guessed from its name, or null to
     *                   collect the raw packets (see take())
     * @param options    encoder options (AVOptions by name), may be null
     */
    public FFmpegAudioOutput(String codecName, String path, int inRate, int inChannels,
                             int outRate, int outChannels, Map<String, String> options, Setup setup) {
        this.inChannels = inChannels;
        this.outChannels = outChannels;
        AVCodec encoder = avcodec_find_encoder_by_name(codecName);
        if (encoder == null) {
            error = AVERROR_ENCODER_NOT_FOUND;
            closed = true;
            return;
        }
        codec = avcodec_alloc_context3(encoder);
        sampleFormat = encoder.sample_fmts().get(0);
        codec.sample_fmt(sampleFormat);
        codec.sample_rate(outRate);
        av_channel_layout_default(codec.ch_layout(), outChannels);
        codec.time_base(av_make_q(1, outRate));
        if (setup != null) setup.apply(codec);
        if (path != null) {
            muxer = new AVFormatContext(null);
            error = avformat_alloc_output_context2(muxer, null, (String) null, path);
            if (error < 0) {
                muxer = null;
                release();
                return;
            }
            if ((muxer.oformat().flags() & AVFMT_GLOBALHEADER) != 0) {
                codec.flags(codec.flags() | AV_CODEC_FLAG_GLOBAL_HEADER);
            }
        }
        AVDictionary dictionary = new AVDictionary(null);
        if (options != null) {
            for (Map.Entry<String, String> option : options.entrySet()) {
                av_dict_set(dictionary, option.getKey(), option.getValue(), 0);
            }
        }
        error = avcodec_open2(codec, encoder, dictionary);
        av_dict_free(dictionary);
        if (error < 0) {
            release();
            return;
        }
        if (muxer != null) {
            stream = avformat_new_stream(muxer, null);
            avcodec_parameters_from_context(stream.codecpar(), codec);
            stream.time_base(codec.time_base());
            if ((muxer.oformat().flags() & AVFMT_NOFILE) == 0) {
                AVIOContext io = new AVIOContext(null);
                error = avio_open(io, path, AVIO_FLAG_WRITE);
                if (error < 0) {
                    release();
                    return;
                }
                muxer.pb(io);
            }
            error = avformat_write_header(muxer, (PointerPointer) null);
            if (error < 0) {
                release();
                return;
            }
        }
        AVChannelLayout inLayout = new AVChannelLayout();
        av_channel_layout_default(inLayout, inChannels);
        swr = new SwrContext(null);
        swr_alloc_set_opts2(swr, codec.ch_layout(), sampleFormat, outRate,
                inLayout, AV_SAMPLE_FMT_S16, inRate, 0, null);
        swr_init(swr);
        frameSize = codec.frame_size() > 0 ? codec.frame_size() : 4096;
        fifo = av_audio_fifo_alloc(sampleFormat, outChannels, frameSize);
        frame = av_frame_alloc();
        packet = av_packet_alloc();
    }

    /** Negative (an AVERROR code) when the encoder or the output could not be opened. */
    public int getError() {
        return error;
    }

    /** Feeds interleaved 16-bit samples (any count of whole frames). */
    public synchronized void write(short[] interleaved, int frames) {
        if (closed) return;
        convertIn(new ShortPointer(interleaved), frames);
        while (av_audio_fifo_size(fifo) >= frameSize) {
            encodeFrame(frameSize);
        }
    }

    private void convertIn(Pointer in, int frames) {
        int capacity = swr_get_out_samples(swr, frames);
        if (capacity <= 0) return;
        if (capacity > convCapacity) {
            convCapacity = capacity;
            boolean planar = av_sample_fmt_is_planar(sampleFormat) != 0;
            int planes = planar ? outChannels : 1;
            int bytes = capacity * av_get_bytes_per_sample(sampleFormat) * (planar ? 1 : outChannels);
            convPlanes = new BytePointer[planes];
            for (int p = 0; p < planes; p++) convPlanes[p] = new BytePointer(bytes);
            convPointers = new PointerPointer(convPlanes);
        }
        PointerPointer input = in == null ? null : new PointerPointer(new Pointer[]{in});
        int n = swr_convert(swr, convPointers, convCapacity, input, in == null ? 0 : frames);
        if (n > 0) av_audio_fifo_write(fifo, convPointers, n);
    }

    private void encodeFrame(int samples) {
        frame.nb_samples(samples);
        frame.format(sampleFormat);
        frame.sample_rate(codec.sample_rate());
        av_channel_layout_copy(frame.ch_layout(), codec.ch_layout());
        av_frame_get_buffer(frame, 0);
        av_audio_fifo_read(fifo, frame.extended_data(), samples);
        frame.pts(pts);
        pts += samples;
        avcodec_send_frame(codec, frame);
        av_frame_unref(frame);
        drain();
    }

    private void drain() {
        while (avcodec_receive_packet(codec, packet) >= 0) {
            if (muxer != null) {
                packet.stream_index(stream.index());
                av_packet_rescale_ts(packet, codec.time_base(), stream.time_base());
                av_interleaved_write_frame(muxer, packet);
            } else {
                byte[] data = new byte[packet.size()];
                packet.data().get(data);
                packets.write(data, 0, data.length);
            }
            av_packet_unref(packet);
        }
    }

    /** Raw packets produced since the last call (only without a muxer). */
    public synchronized byte[] take() {
        byte[] data = packets.toByteArray();
        packets.reset();
        return data;
    }

    /** Encodes what is left, finishes the file and frees the encoder; may be called twice. */
    public synchronized void finish() {
        if (closed) return;
        convertIn(null, 0);
        while (av_audio_fifo_size(fifo) > 0) {
            encodeFrame(Math.min(frameSize, av_audio_fifo_size(fifo)));
        }
        avcodec_send_frame(codec, null);
        drain();
        if (muxer != null) av_write_trailer(muxer);
        release();
    }

    private void release() {
        closed = true;
        if (muxer != null) {
            if (muxer.pb() != null && (muxer.oformat().flags() & AVFMT_NOFILE) == 0) {
                avio_closep(muxer.pb());
            }
            avformat_free_context(muxer);
            muxer = null;
        }
        if (codec != null) {
            avcodec_free_context(codec);
            codec = null;
        }
        if (swr != null) {
            swr_free(swr);
            swr = null;
        }
        if (fifo != null) {
            av_audio_fifo_free(fifo);
            fifo = null;
        }
        if (frame != null) {
            av_frame_free(frame);
            frame = null;
        }
        if (packet != null) {
            av_packet_free(packet);
            packet = null;
        }
    }
}
