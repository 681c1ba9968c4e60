/*
 * Stand-in (stubs/) for the maker's libvorbis/libogg wrapper, which cannot be had.
 * Replaces ru.syleno.wrappers.vorbis.VorbisEncoder with the members encoders.VorbisEncoderPanel
 * calls, encoding with com.github.axet:jvorbis (libvorbis' own API in Java, with
 * com.github.axet:jogg). Every call returns the completed Ogg pages as byte[]s, which the panel
 * writes to its file; releaseEncoder() ends the stream and appends the last pages to that file
 * itself, since the panel only closes the file after it.
 */
package ru.syleno.wrappers.vorbis;

import com.github.axet.libogg.Jogg_packet;
import com.github.axet.libogg.Jogg_page;
import com.github.axet.libogg.Jogg_stream_state;
import com.github.axet.libvorbis.Jvorbis_block;
import com.github.axet.libvorbis.Jvorbis_comment;
import com.github.axet.libvorbis.Jvorbis_dsp_state;
import com.github.axet.libvorbis.Jvorbis_info;
import com.github.axet.libvorbis.Jvorbis_pcm;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class VorbisEncoder {

    private String fileName;
    private Jvorbis_info info;
    private Jvorbis_dsp_state dsp;
    private Jvorbis_block block;
    private Jogg_stream_state stream;

    public VorbisEncoder() {
    }

    /** quality on libvorbis' scale -0.1 .. 1.0 (clamped); returns the header pages. */
    public List startVbrMode(String fileName, int channels, int sampleRate, float quality) {
        this.fileName = fileName;
        info = new Jvorbis_info();
        info.vorbis_info_init();
        info.vorbis_encode_init_vbr(channels, sampleRate, Math.max(-0.1f, Math.min(1.0f, quality)));
        return start();
    }

    /** Bitrates in bit/s, -1 = unset; note the order max, min, average. */
    public List startManagedMode(String fileName, int channels, int sampleRate, long maxBps, long minBps, long avgBps) {
        this.fileName = fileName;
        info = new Jvorbis_info();
        info.vorbis_info_init();
        info.vorbis_encode_init(channels, sampleRate, (int) maxBps, (int) avgBps, (int) minBps);
        return start();
    }

    private List start() {
        dsp = new Jvorbis_dsp_state();
        dsp.vorbis_analysis_init(info);
        block = new Jvorbis_block();
        dsp.vorbis_block_init(block);
        stream = new Jogg_stream_state();
        stream.ogg_stream_init(new Random().nextInt());
        Jvorbis_comment comment = new Jvorbis_comment();
        comment.vorbis_comment_init();
        Jogg_packet header = new Jogg_packet();
        Jogg_packet commentHeader = new Jogg_packet();
        Jogg_packet codeHeader = new Jogg_packet();
        dsp.vorbis_analysis_headerout(comment, header, commentHeader, codeHeader);
        stream.ogg_stream_packetin(header);
        stream.ogg_stream_packetin(commentHeader);
        stream.ogg_stream_packetin(codeHeader);
        List pages = new ArrayList();
        Jogg_page page = new Jogg_page();
        while (stream.ogg_stream_flush(page) != 0) {
            pages.add(bytes(page));
        }
        return pages;
    }

    /** One float[] per channel on the 16-bit scale; returns the pages completed so far. */
    public List sendNextData(float[][] planar) {
        int frames = planar[0].length;
        Jvorbis_pcm buffer = dsp.vorbis_analysis_buffer(frames);
        for (int c = 0; c < planar.length; c++) {
            float[] out = buffer.pcm[c];
            for (int i = 0; i < frames; i++) out[buffer.pcmret + i] = planar[c][i] / 32768f;
        }
        dsp.vorbis_analysis_wrote(frames);
        return pages();
    }

    private List pages() {
        List pages = new ArrayList();
        Jogg_packet packet = new Jogg_packet();
        Jogg_page page = new Jogg_page();
        while (dsp.vorbis_analysis_blockout(block)) {
            block.vorbis_analysis(null);
            block.vorbis_bitrate_addblock();
            while (dsp.vorbis_bitrate_flushpacket(packet)) {
                stream.ogg_stream_packetin(packet);
                while (stream.ogg_stream_pageout(page) != 0) {
                    pages.add(bytes(page));
                }
            }
        }
        return pages;
    }

    private static byte[] bytes(Jogg_page page) {
        byte[] data = new byte[page.header_len + page.body_len];
        System.arraycopy(page.header_base, page.header, data, 0, page.header_len);
        System.arraycopy(page.body_base, page.body, data, page.header_len, page.body_len);
        return data;
    }

    /** Ends the stream and appends its last pages to the file. */
    public boolean releaseEncoder() {
        if (dsp == null) return false;
        dsp.vorbis_analysis_wrote(0);
        List pages = pages();
        Jogg_page page = new Jogg_page();
        while (stream.ogg_stream_flush(page) != 0) {
            pages.add(bytes(page));
        }
        boolean written = true;
        try (FileOutputStream out = new FileOutputStream(fileName, true)) {
            for (Object data : pages) out.write((byte[]) data);
        } catch (IOException e) {
            e.printStackTrace();
            written = false;
        }
        stream.ogg_stream_clear();
        block.vorbis_block_clear();
        dsp.vorbis_dsp_clear();
        info.vorbis_info_clear();
        dsp = null;
        return written;
    }
}
