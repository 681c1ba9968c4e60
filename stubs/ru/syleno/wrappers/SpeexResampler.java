/*
 * Stand-in (stubs/) for the maker's speexdsp resampler wrapper, which cannot be had.
 * Replaces ru.syleno.wrappers.SpeexResampler with the members the app calls
 * (effects.resample.ResampleEffect, encoders.WavResampleWriter): streaming resampling of
 * interleaved 16-bit samples with org.bytedeco:ffmpeg's libswresample. The speex quality 0..10
 * picks the filter length; the filter state is kept between calls and, like speex, each call
 * returns no more than its input's share at the rate ratio (at equal rates, as many frames as it
 * was given): the filter latency comes first, and what is held back comes out in later calls.
 */
package ru.syleno.wrappers;

import static org.bytedeco.ffmpeg.global.avutil.*;
import static org.bytedeco.ffmpeg.global.swresample.*;

import org.bytedeco.ffmpeg.avutil.AVChannelLayout;
import org.bytedeco.ffmpeg.swresample.SwrContext;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.PointerPointer;
import org.bytedeco.javacpp.ShortPointer;

public final class SpeexResampler {

    private static final int[] FILTER_SIZES = {8, 16, 32, 48, 64, 80, 96, 128, 160, 192, 256};

    private final int channels;
    private final int inRate;
    private final int outRate;
    private final SwrContext swr;

    public SpeexResampler(int channels, int inRate, int outRate, int quality) {
        this.channels = channels;
        this.inRate = inRate;
        this.outRate = outRate;
        AVChannelLayout layout = new AVChannelLayout();
        av_channel_layout_default(layout, channels);
        swr = new SwrContext(null);
        swr_alloc_set_opts2(swr, layout, AV_SAMPLE_FMT_S16, outRate, layout, AV_SAMPLE_FMT_S16, inRate, 0, null);
        int filterSize = FILTER_SIZES[Math.max(0, Math.min(10, quality))];
        av_opt_set_int(swr, "filter_size", filterSize, 0);
        swr_init(swr);
        swr_inject_silence(swr, filterSize / 2);
    }

    /** Interleaved input at inRate; returns interleaved output at outRate. */
    public synchronized short[] resampleInterleavedShort(short[] interleavedIn) {
        int frames = interleavedIn.length / channels;
        int capacity = (int) av_rescale_rnd(frames, outRate, inRate, AV_ROUND_DOWN);
        ShortPointer out = new ShortPointer((long) capacity * channels);
        ShortPointer in = new ShortPointer(interleavedIn);
        int n = swr_convert(swr, new PointerPointer(new Pointer[]{out}), capacity, new PointerPointer(new Pointer[]{in}), frames);
        if (n < 0) n = 0;
        short[] result = new short[n * channels];
        out.get(result, 0, result.length);
        out.close();
        in.close();
        return result;
    }
}
