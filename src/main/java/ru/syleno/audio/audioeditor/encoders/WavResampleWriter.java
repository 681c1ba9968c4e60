/*
 * Builds a settings panel for choosing an output sample rate and bit depth, then writes audio
 * buffers into a little-endian PCM WAV file in that format. The panel's drop-down and radio-button
 * listeners store the choices as decimal strings in outputParams, which getParams hands out and
 * setParams reads back. setParams opens the file, builds a resampler when the chosen rate differs
 * from the source rate, and writes a header whose sizes are provisional. Each setListener call
 * converts one buffer and appends its samples while counting bytes; refresh then closes the stream
 * and patches both size fields. Calls must follow that order, and all three synchronize on the
 * writer.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.buffer.BufferInterleaver;
import ru.syleno.audio.audioeditor.controls.std.MyRadioButton;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;
import ru.syleno.wrappers.SpeexResampler;

public class WavResampleWriter extends PanelBase implements Configurable {
    /**
     * Key under which the chosen output rate is stored in outputParams; SampleRateListener writes
     * it and setParams parses it.
     */
    public static String RATE_KEY = StringDecoder.ds(new byte[]{});

    /**
     * Key for the chosen bit depth; the four Depth listeners write "8", "16", "24" or "32" under
     * it, and setParams parses it back.
     */
    public static String BITS_KEY = StringDecoder.ds(new byte[]{});

    /**
     * Lookup keys for the panel's label texts; getTranslationMap pairs each with its default text,
     * and the constructor fetches the localized text through settings.
     */
    private static final String LABEL_TEXT = StringDecoder.ds(new byte[]{});
    private static final String LABEL_SAMPLE_RATE = StringDecoder.ds(new byte[]{});
    private static final String LABEL_SAMPLE_FORMAT = StringDecoder.ds(new byte[]{});
    private static final String LABEL_8BIT = StringDecoder.ds(new byte[]{});
    private static final String LABEL_16BIT = StringDecoder.ds(new byte[]{});
    private static final String LABEL_24BIT = StringDecoder.ds(new byte[]{});
    private static final String LABEL_32BIT = StringDecoder.ds(new byte[]{});

    /**
     * Static, so it is built on the first getTranslationMap call and then shared by every
     * instance.
     */
    private static Map cachedParamLabels;
    private MyRadioButton button24;
    private MyRadioButton button8;
    private MyRadioButton button16;
    private MyRadioButton button32;
    /**
     * Frame count writeHeader assumes for the first size fields; refresh later overwrites them, so
     * it does not limit how much can be written.
     */
    private int bufferSize = 8192;
    /**
     * Starts as the source rate given to setParams and becomes the target rate if the params name
     * one; setListener compares each buffer's rate with it.
     */
    private int sampleRate;
    /**
     * Set by writeHeader to the frame count behind the first size fields; nothing else here reads
     * it.
     */
    private int channels;
    /**
     * Target depth that picks the conversion branch in setListener; only 8, 16, 24 and 32 have a
     * branch.
     */
    private int bitsPerSample;
    private int channelCount;
    private DataOutputStream output;
    /**
     * Reopened by refresh to patch the sizes, so it must still name the file setParams created.
     */
    private String filePath;
    /**
     * Running total of PCM bytes appended since setParams; refresh turns it into the two size
     * fields.
     */
    private int dataBytesWritten = 0;
    private LanguageManager settings;
    private DropDownList sampleRateList;
    private MainController host;
    private ScrollView rootView;
    private Map params;
    /**
     * Package-private so the listener classes can write into it; getParams returns this same map.
     */
    Map outputParams;
    /**
     * Gates setListener, since only READY lets buffers through; getType reports it.
     */
    private int state = EncoderState.IDLE;
    private WavHeader header;
    /**
     * Created by setParams only when the target rate differs from the source rate; it converts
     * interleaved 16-bit samples.
     */
    private SpeexResampler resampler;

    public WavResampleWriter() {

    }

    /**
     * Inflates the panel, wires each control to a listener that records its choice in
     * outputParams, sets localized texts, and preselects the current source's format.
     */
    public WavResampleWriter(MainController mainController) {
        this.host = mainController;
        this.outputParams = new HashMap();
        this.settings = this.host.getResourceLoader();
        this.rootView = new ScrollView(MainController.getContext());
        LinearLayout mainLayout = (LinearLayout) MainController.inflateLayout(R.layout.filter_resampler);
        this.rootView.addView(mainLayout);
        this.sampleRateList = (DropDownList) mainLayout.findViewById(R.id.filter_resampler_ddl_newformat_sr_v);
        button8 = (MyRadioButton) mainLayout.findViewById(R.id.filter_resampler_rb_newformat_sf_8bit);
        button16 = (MyRadioButton) mainLayout.findViewById(R.id.filter_resampler_rb_newformat_sf_16bit);
        button24 = (MyRadioButton) mainLayout.findViewById(R.id.filter_resampler_rb_newformat_sf_24bit);
        button32 = (MyRadioButton) mainLayout.findViewById(R.id.filter_resampler_rb_newformat_sf_32bit);
        DropDownAdapter sampleRateAdapter = new DropDownAdapter(this.host);
        // Suffix appended to every rate label; each item's key is the rate in hertz as a decimal
        // string, and the order of the addItem calls fixes the indices used by selectItem below.
        String khz =  this.settings.getString2(LanguageManager.KEY_BUTTON);
        sampleRateAdapter.addItem("8 " + khz, "8000");
        sampleRateAdapter.addItem("11 " + khz, "11025");
        sampleRateAdapter.addItem("16 " + khz, "16000");
        sampleRateAdapter.addItem("22 " + khz, "22050");
        sampleRateAdapter.addItem("44.1 " + khz, "44100");
        sampleRateAdapter.addItem("48 " + khz, "48000");
        sampleRateAdapter.addItem("88.2 " + khz, "88200");
        sampleRateAdapter.addItem("96 " + khz, "96000");
        sampleRateAdapter.addItem("176.4 " + khz, "");
        sampleRateAdapter.addItem("192 " + khz, "");
        this.sampleRateList.setDropDownAdapter(sampleRateAdapter);
        this.sampleRateList.setOnSelectedListener(new SampleRateListener(this));
        button8.setCheckedChangeListener(new Depth8Listener(this));
        button16.setCheckedChangeListener(new Depth16Listener(this));
        button24.setCheckedChangeListener(new Depth24Listener(this));
        button32.setCheckedChangeListener(new Depth32Listener(this));
        // The three labels come from the item section and the button captions from the hint
        // section, matching the two sections getTranslationMap builds.
        TextView labelHost = mainLayout.findViewById(R.id.filter_resampler_tv_newformat_c);
        TextView labelSR = mainLayout.findViewById(R.id.filter_resampler_tv_newformat_sr_c);
        TextView labelSF = mainLayout.findViewById(R.id.filter_resampler_tv_newformat_sf_c);
        labelHost.setText(settings.getItem(this, LABEL_TEXT));
        labelSR.setText(settings.getItem(this, LABEL_SAMPLE_RATE));
        labelSF.setText(settings.getItem(this, LABEL_SAMPLE_FORMAT));
        button8.setCaption(settings.getHint(this, LABEL_8BIT));
        button16.setCaption(settings.getHint(this, LABEL_16BIT));
        button24.setCaption(settings.getHint(this, LABEL_24BIT));
        button32.setCaption(settings.getHint(this, LABEL_32BIT));
        // A source with at least one frame supplies the defaults; otherwise index 4 (44.1 kHz) and
        // 16-bit are selected.
        AudioSource frag = this.host.getToolbarController().getCurrentSource();
        if (frag != null && frag.getLength() > 0) {
            // Only 16 and 32 bits have a matching button preselected; any other source depth
            // leaves the depth buttons as they are.
            switch (frag.getBitDepth()) {
                case 16: {
                    this.button16.setCheckedState(true);
                    break;
                } case 32 : {
                    this.button32.setCheckedState(true);
                    break;
                }
            }
            // Maps the source rate to its item index, for example 44100 to 4; a rate outside the
            // list leaves the selection unchanged.
            switch (frag.getSampleRate()) {
                case 8000: {
                    this.sampleRateList.selectItem(0);
                    break;
                }
                case 11025: {
                    this.sampleRateList.selectItem(1);
                    break;
                }
                case 16000: {
                    this.sampleRateList.selectItem(2);
                    break;
                }
                case 22050: {
                    this.sampleRateList.selectItem(3);
                    break;
                }
                case 44100: {
                    this.sampleRateList.selectItem(4);
                    break;
                }
                case 48000: {
                    this.sampleRateList.selectItem(5);
                    break;
                }
                case 88200: {
                    this.sampleRateList.selectItem(6);
                    break;
                }
                case 96000: {
                    this.sampleRateList.selectItem(7);
                    break;
                }
                case 176400: {
                    this.sampleRateList.selectItem(8);
                    break;
                }
                case 192000: {
                    this.sampleRateList.selectItem(9);
                }
            }

        } else {
            this.sampleRateList.selectItem(4);
            this.button16.setCheckedState(true);
        }
    }

    // Writes a 44-byte PCM WAV header; the size fields are patched in refresh()
    private WavHeader writeHeader(DataOutputStream output, int numChannels, int sampleRate, int bitsPerSample,
                                  int bufferSize) {
        // Fills only the plain PCM fields; the extensible-format fields of WavHeader keep their
        // defaults.
        WavHeader header = new WavHeader(this);
        header.numChannels = numChannels;
        header.sampleRate = sampleRate;
        // Each branch uses bytes per sample = bits / 8, so 44100 Hz stereo 16-bit gives byteRate
        // 44100*2*2 = 176400 and blockAlign 4. Sizes assume bufferSize frames, so 8192 such frames
        // give dataSize 32768 and riffSize 32804, the 36 covering the header bytes after the RIFF
        // size field. A depth outside these four leaves the fields zero.
        switch (bitsPerSample) {
            case 8:
                header.bitsPerSample = 8;
                header.byteRate = header.sampleRate * header.numChannels;
                header.blockAlign = header.numChannels;
                this.channels = bufferSize;
                header.riffSize = header.blockAlign * this.channels + 36;
                header.dataSize = header.blockAlign * this.channels;
                break;
            case 16:
                header.bitsPerSample = 16;
                header.byteRate = header.sampleRate * header.numChannels * 2;
                header.blockAlign = header.numChannels * 2;
                this.channels = bufferSize;
                header.riffSize = header.blockAlign * this.channels + 36;
                header.dataSize = header.blockAlign * this.channels;
                break;
            case 24:
                header.bitsPerSample = 24;
                header.byteRate = header.sampleRate * header.numChannels * 3;
                header.blockAlign = header.numChannels * 3;
                this.channels = bufferSize;
                header.riffSize = header.blockAlign * this.channels + 36;
                header.dataSize = header.blockAlign * this.channels;
                break;
            case 32:
                header.bitsPerSample = 32;
                header.byteRate = header.sampleRate * header.numChannels * 4;
                header.blockAlign = header.numChannels * 4;
                this.channels = bufferSize;
                header.riffSize = header.blockAlign * this.channels + 36;
                header.dataSize = header.blockAlign * this.channels;
                break;
        }
        // "RIFF", "WAVE", "fmt " and "data" chunk ids read as little-endian ints
        header.riffId = 1179011410;
        header.waveId = 1163280727L;
        // Format code 1 marks integer PCM, and fmtSize 16 is the length of the fmt body that
        // follows.
        header.audioFormat = 1;
        header.fmtId = 544501094L;
        header.fmtSize = 16L;
        header.dataId = 1635017060L;
        // DataOutputStream writes big-endian, so every value is byte-reversed first to get WAV's
        // little-endian order; the int casts keep the low 32 bits of the long fields.
        try {
            output.writeInt(Integer.reverseBytes(header.riffId));
            output.writeInt(Integer.reverseBytes((int) header.riffSize));
            output.writeInt(Integer.reverseBytes((int) header.waveId));
            output.writeInt(Integer.reverseBytes((int) header.fmtId));
            output.writeInt(Integer.reverseBytes((int) header.fmtSize));
            output.writeShort(Short.reverseBytes((short) header.audioFormat));
            output.writeShort(Short.reverseBytes((short) header.numChannels));
            output.writeInt(Integer.reverseBytes((int) header.sampleRate));
            output.writeInt(Integer.reverseBytes((int) header.byteRate));
            output.writeShort(Short.reverseBytes((short) header.blockAlign));
            output.writeShort(Short.reverseBytes((short) header.bitsPerSample));
            output.writeInt(Integer.reverseBytes((int) header.dataId));
            output.writeInt(Integer.reverseBytes((int) header.dataSize));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * Opens the output file and writes its header; it must run before any setListener call, and
     * FileOutputStream truncates an existing file, so each call restarts from an empty file.
     */
    @Override
    public synchronized final void setParams(
            String filePath,
            int sampleRate,
            int bitsPerSample,
            int channelCount,
            Map params
    ) {
        // Stores the source format first; the two lookups below may replace rate and depth with
        // the panel's choices.
        this.filePath = filePath;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.channelCount = channelCount;
        this.params = params;
        // A null map is treated as empty, which keeps the source format unchanged.
        if (this.params == null) {
            this.params = new HashMap();
        }

        // Values must be decimal strings; Integer.parseInt throws NumberFormatException on any
        // other text.
        if (this.params.containsKey(RATE_KEY)) {
            this.sampleRate = Integer.parseInt((String) this.params.get(RATE_KEY));
        }

        if (this.params.containsKey(BITS_KEY)) {
            this.bitsPerSample = Integer.parseInt((String) this.params.get(BITS_KEY));
        }

        // The parameter is the source rate and the field is now the target, so asking for 22050
        // from 44100 builds a 44100-to-22050 resampler; equal rates build none.
        if (this.sampleRate != sampleRate) {
            this.resampler = new SpeexResampler(channelCount, sampleRate, this.sampleRate, 7);
        }
        this.output = null;
        // Starts a fresh byte count, so refresh patches sizes for this file alone.
        this.dataBytesWritten = 0;
        try {
            this.output = new DataOutputStream(
                    new BufferedOutputStream(
                            new FileOutputStream(filePath)
                    )
            );
            // The header goes out at once with sizes for bufferSize frames; it is 44 bytes, so
            // sample data starts at byte 44.
            this.header = this.writeHeader(
                    this.output,
                    this.channelCount,
                    this.sampleRate,
                    this.bitsPerSample,
                    this.bufferSize
            );
            this.state = EncoderState.READY;
        } catch (FileNotFoundException e) {
            this.state = EncoderState.FAILED;
            e.printStackTrace();
        }
    }

    /**
     * Converts one AudioBuffer to the target rate and depth and appends it; call it once per
     * buffer, in the order the samples should appear, between setParams and refresh.
     */
    @Override
    public final void setListener(AudioBuffer buffer) {
        synchronized(this) {
            // Nothing is written unless setParams succeeded and no earlier write failed.
            if (this.state != EncoderState.READY) {
                return;
            } else {
                Object buf = null;
                // At equal rates the interleaver builds one array of all frames; the casts below
                // need it to be short[] for a 16-bit buffer and int[] for a 32-bit one.
                if (this.sampleRate == buffer.getSampleRate()) {
                    buf = new BufferInterleaver(buffer, null, 0, buffer.getFrameCount()).interleave();

                }
                else {
                    // Otherwise samples are interleaved by hand, frame i and channel j landing at
                    // i*channels+j, so stereo frame 3, channel 1 goes to index 7.
                    switch (buffer.getBitDepth()) {
                        case 16: {
                            short[] data = new short[buffer.getFrameCount() * buffer.getChannelCount()];
                            for (int i = 0; i < buffer.getFrameCount(); i++) {
                                for (int j = 0; j < buffer.getChannelCount(); j++) {
                                    data[i * buffer.getChannelCount() + j] =
                                            (short) (buffer.getSample(j, i));
                                }
                            }
                            // The resampled array's length can differ from the input's, so the
                            // byte counts below use buf's own length.
                            buf = this.resampler.resampleInterleavedShort(data);
                            break;
                        }
                        case  32: {
                            // The resampler works on 16-bit samples, so keep the top half and scale back
                            short[] d1 = new short[buffer.getFrameCount() * buffer.getChannelCount()];
                            for (int i = 0; i < buffer.getFrameCount(); i++) {
                                for (int j = 0; j < buffer.getChannelCount(); j++) {
                                    d1[i * buffer.getChannelCount() + j] =
                                            (short) (buffer.getSample(j, i) >> 16);
                                }
                            }
                            short[] data = this.resampler.resampleInterleavedShort(d1);
                            int[] ll= new int[data.length];
                            // Shifting back leaves the low 16 bits zero, so 0x12345678 returns as
                            // 0x12340000.
                            for (int i = 0; i < ll.length; i++) {
                                ll[i] = (data[i]) << 16;
                            }
                            buf = ll;
                            break;
                        }
                    }
                }
                try {
                    // Converts each interleaved sample to the target depth and appends it
                    // little-endian; the byte count grows by samples times bytes per sample.
                    switch(this.bitsPerSample) {
                        case  8: {
                            switch (buffer.getBitDepth()) {
                                case 16: {
                                    for (int i = 0; i < ((short[]) buf).length; i++) {
                                        // 8-bit WAV samples are unsigned, so the top byte is
                                        // offset by 128: -32768 becomes 0, 0 becomes 128 and 32767
                                        // becomes 255.
                                        this.output.writeByte((((short[]) buf)[i] >> 8) + 128);
                                    }
                                    this.dataBytesWritten += ((short[]) buf).length;
                                    break;
                                }
                                case 32: {
                                    for (int i = 0; i < ((int[]) buf).length; i++) {
                                        // Same offset, applied to the top byte of a 32-bit sample.
                                        this.output.writeByte((((int[]) buf)[i] >> 24) + 128);
                                    }
                                    this.dataBytesWritten += ((int[]) buf).length;
                                }
                            }
                            break;
                        } case 16: {
                            switch (buffer.getBitDepth()) {
                                case  16: {
                                    for (int i = 0; i < ((short[]) buf).length; i++) {
                                        this.output.writeShort(Short.reverseBytes(((short[]) buf)[i]));
                                    }
                                    // Two bytes per sample, so 1024 samples add 2048.
                                    this.dataBytesWritten += ((short[]) buf).length << 1;
                                    break;
                                } case  32: {
                                    for (int i = 0; i < ((int[]) buf).length; i++) {
                                        // Keeps the upper 16 bits of each 32-bit sample.
                                        this.output.writeShort(Short.reverseBytes((short) (((int[]) buf)[i] >> 16)));
                                    }
                                    this.dataBytesWritten += ((int[]) buf).length << 1;
                                }
                            }


                            break;
                        } case  24: {
                            // One 3-byte scratch array is reused for every sample of this call.
                            byte[] idata = new byte[3];
                            switch (buffer.getBitDepth()) {
                                case 32: {
                                    for (int i = 0; i < ((int[]) buf).length; i++) {
                                        // Takes bits 8 to 31, lowest byte first, and drops the
                                        // lowest byte, so 0x12345678 is written as 56 34 12.
                                        idata[0] = (byte) ((((int[]) buf)[i] >>> 8) & 0xFF);
                                        idata[1] = (byte) ((((int[]) buf)[i] >>> 16) & 0xFF);
                                        idata[2] = (byte) ((((int[]) buf)[i] & 0xFF000000) >>> 24);
                                        this.output.write(idata);
                                    }
                                    this.dataBytesWritten += ((int[]) buf).length * 3;
                                    break;
                                } case 16: {
                                    // The 16-bit value fills the upper two bytes and byte 0 keeps
                                    // the zero it was created with, so 0x1234 is written as 00 34
                                    // 12, that is 0x123400.
                                    for (int i = 0; i < ((short[]) buf).length; i++) {
                                        idata[1] = (byte) ((short[]) buf)[i];
                                        idata[2] = (byte) ((((short[]) buf)[i] >>> 8) & 0xFF);
                                        this.output.write(idata);
                                    }
                                    this.dataBytesWritten += ((short[]) buf).length * 3;
                                }
                            }

                            break;
                        } case  32: {
                            switch (buffer.getBitDepth()) {
                                case 16: {
                                    for (int i = 0; i < ((short[]) buf).length; i++) {
                                        // Moves the 16-bit value into the top half, so 0x1234
                                        // becomes 0x12340000 before the byte reversal.
                                        this.output.writeInt(Integer.reverseBytes(((short[]) buf)[i] << 16));
                                    }
                                    this.dataBytesWritten += ((short[]) buf).length << 2;
                                    break;
                                } case 32: {
                                    for (int i = 0; i < ((int[]) buf).length; i++) {
                                        this.output.writeInt(Integer.reverseBytes(((int[]) buf)[i]));
                                    }
                                    this.dataBytesWritten += ((int[]) buf).length << 2;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                } catch (IOException e) {
                    // A failed write blocks all later buffers, since setListener returns early
                    // unless the state is READY.
                    this.state = EncoderState.FAILED;
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final Map getParams() {
        // Returns the same map the panel listeners fill, so later control changes show up in it.
        return this.outputParams;
    }

    /**
     * Finalizes the file; without it the header keeps the sizes computed for bufferSize frames.
     */
    @Override
    public synchronized final void refresh() {
        try {
            // Does nothing until setParams has created a stream.
            if (this.output != null) {
                this.output.flush();
                // Flushing and closing first puts every buffered sample in the file before its
                // sizes are rewritten through a second handle.
                this.output.close();
                WavHeader header = this.header;
                int dataBytesWritten1 = this.dataBytesWritten;
                // Sizes come from the counted bytes, so 1000 data bytes give riffSize 1036 and
                // dataSize 1000.
                long riffSize = dataBytesWritten1 + 36;
                long dataSize = dataBytesWritten1;
                RandomAccessFile file = null;
                try {
                    // Patch the RIFF chunk size at offset 4 and the data chunk size at offset 40
                    file = new RandomAccessFile(this.filePath, "rw");
                    file.skipBytes(4);
                    file.writeInt(Integer.reverseBytes((int) riffSize));
                    // After the 4-byte write the pointer sits at 8, so skipping 32 lands on the
                    // data size field.
                    file.skipBytes(32);
                    file.writeInt(Integer.reverseBytes((int) dataSize));
                    file.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Map createValueMap() {
        return null;
    }

    @Override
    public final ViewGroup getView() {
        return this.rootView;
    }

    @Override
    public final int getType() {
        // Reports the writer's state rather than a fixed type, so callers can tell READY from
        // FAILED after setParams.
        return this.state;
    }

    @Override
    public final void applyParams(Map params) {

    }

    @Override
    public final FilterInfo getInfo() {
        // Builds a fresh descriptor on each call, with "wav" as its only item.
        return new FilterInfo(StringDecoder.ds(new byte[]{}), new String[]{"wav"}, ResampleMode.SECOND, StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}), Category.FIRST);
    }

    @Override
    public final Map getTranslationMap() {
        // Built once, with item-section labels for the three texts and hint-section labels for the
        // four depth captions, the same sections the constructor reads.
        if (cachedParamLabels == null) {
            Map lm = new HashMap();
            lm.put(LABEL_TEXT, StringDecoder.ds(new byte[]{}));
            lm.put(LABEL_SAMPLE_RATE, StringDecoder.ds(new byte[]{}));
            lm.put(LABEL_SAMPLE_FORMAT, StringDecoder.ds(new byte[]{}));
            Map ld = new HashMap();
            ld.put(LABEL_8BIT, StringDecoder.ds(new byte[]{}));
            ld.put(LABEL_16BIT, StringDecoder.ds(new byte[]{}));
            ld.put(LABEL_24BIT, StringDecoder.ds(new byte[]{}));
            ld.put(LABEL_32BIT, StringDecoder.ds(new byte[]{}));
            cachedParamLabels = new HashMap();
            cachedParamLabels.put(LanguageManager.SECTION_ITEM, lm);
            cachedParamLabels.put(LanguageManager.SECTION_HINT_TEXT, ld);
        }
        return cachedParamLabels;
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.ds(new byte[]{});
    }

    @Override
    public final void reset() {
        // Restores the defaults the constructor picks when no usable source exists: 16-bit and
        // list index 4, which is 44.1 kHz.
        this.button16.setCheckedState(true);
        this.sampleRateList.selectItem(4);
    }

    @Override
    public final String getKey() {
        return StringDecoder.ds(new byte[]{});
    }
}
