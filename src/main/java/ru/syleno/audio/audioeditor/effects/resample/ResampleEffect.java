/*
 * Changes the sample rate and bit depth of an audio source. The constructor builds a settings
 * screen whose listeners write the chosen rate and depth as strings into settings; ApplyListener
 * then points params at that map and runs resampleToFile on a worker thread, while the host reads
 * getProgress and getState. resampleToFile converts the source in four-second chunks through one
 * SpeexResampler into a second AudioSource, then gives the source the new format and copies the
 * result back. resampleBuffer does the same conversion for one in-memory buffer, and stop is only
 * noticed between chunks of resampleToFile.
 */
package ru.syleno.audio.audioeditor.effects.resample;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.std.MyRadioButton;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;
import ru.syleno.wrappers.SpeexResampler;

/**
 * Ресемплер-фильтр, реализующий изменение разрядности и частоты дискретизации файла.
 */
public final class ResampleEffect implements FooterPanel, Task, Configurable {

    /**
     * Параметр, задающий частоту дискретизации.
     */
    public static final String SAMPLE_RATE_KEY = StringDecoder.ds(new byte[]{});

    /**
     * Параметр, задающий разрядность файла.
     */
    public static final String BITS_KEY = StringDecoder.ds(new byte[]{});

    /**
     * Key whose value is a path for the intermediate file; when present, its parent directory must
     * exist and be writable.
     */
    public static final String OUTPUT_FILE_KEY = StringDecoder.ds(new byte[]{});

    /**
     * Название фильтра.
     */
    static final String TITLE = StringDecoder.ds(new byte[]{});

    /**
     * Ключ метки нового формата.
     */
    private static final String LABEL_FORMAT = StringDecoder.ds(new byte[]{});

    // Метки на экране настройки фильтра-ресемплера
    private static final String LABEL_RATE = StringDecoder.ds(new byte[]{});

    private static final String LABEL_BITS = StringDecoder.ds(new byte[]{});
    private static final String HINT_TEXT = StringDecoder.ds(new byte[]{});

    // Подписи радиокнопок разрядности
    private static final String BIT8_LABEL = StringDecoder.ds(new byte[]{});
    private static final String BIT16_LABEL = StringDecoder.ds(new byte[]{});
    private static final String BIT32_LABEL = StringDecoder.ds(new byte[]{});
    /**
     * Translation map built once by getTranslationMap and, being static, shared by every instance.
     */
    private static Map presets;
    /**
     * host, resources and callback are package-private so the listener classes can reach them;
     * callback is set through setCallback and handed to the dialog.
     */
    MainController host;
    LanguageManager resources;
    Runnable callback;
    private AudioSource source;
    private TimeRange range; //  обрабатываемый сегмент исходного файла

    // Значения параметров, выбранные в элементах управления
    Map settings;

    private int progress;
    /**
     * State and progress are set by whichever thread runs the conversion and read through the Task
     * methods; progress goes from 0 to 100.
     */
    private int state = ProcessState.IDLE;
    private Exception error;
    /**
     * Must be non-null before resampleToFile runs; ApplyListener sets it to settings, init to its
     * argument.
     */
    Map params;    // установленные пользователем значения параметров
    private ToolbarView toolbar;
    private LinearLayout footer;
    private ScrollView scrollView;

    // Элементы управления, выбор значения пользователем которых анализируется
    private DropDownList sampleRateList;
    private MyRadioButton bit16Button;
    private MyRadioButton bit32Button;
    private MyRadioButton bit8Button;

    public ResampleEffect(MainController mainView) {
        host = mainView;
        resources = mainView.getResourceLoader();
        source = mainView.getToolbarController().getAudioSource();
        toolbar = new ToolbarView(this.host);
        toolbar.addIconButton(R.drawable.toolbar_icon_exit, new ExitListener(this));
        toolbar.addSpacer();
        toolbar.addPlainButton(R.drawable.toolbar_icon_apply, new ApplyListener(this), "");
        settings = new HashMap();

        scrollView = new ScrollView(MainController.getContext());
        LinearLayout content = (LinearLayout) MainController.inflateLayout(R.layout.filter_resampler);
        sampleRateList = (DropDownList) content.findViewById(R.id.filter_resampler_ddl_newformat_sr_v);
        bit8Button = (MyRadioButton) content.findViewById(R.id.filter_resampler_rb_newformat_sf_8bit);
        // The 8- and 24-bit buttons are hidden, leaving 16 and 32 bits to choose on screen.
        bit8Button.setVisibility(View.GONE);

        bit16Button = (MyRadioButton) content.findViewById(R.id.filter_resampler_rb_newformat_sf_16bit);
        bit32Button = (MyRadioButton) content.findViewById(R.id.filter_resampler_rb_newformat_sf_32bit);
        MyRadioButton s24bit = (MyRadioButton) content.findViewById(R.id.filter_resampler_rb_newformat_sf_24bit);
        s24bit.setVisibility(View.GONE);

        DropDownAdapter adapter = new DropDownAdapter(host);
        // Each item shows a number plus the unit text from resources and carries the rate in hertz
        // as its value, which SampleRateListener stores.
        String s = resources.getString2(LanguageManager.KEY_BUTTON);
        adapter.addItem("8 " + s, "8000");
        adapter.addItem("11 " + s, "11025");
        adapter.addItem("16 " + s, "16000");
        adapter.addItem("22 " + s, "22050");
        adapter.addItem("44.1 " + s, "44100");
        adapter.addItem("48 " + s, "48000");

        sampleRateList.setAdapter(adapter);
        // Counting from zero, index 4 is the fifth item added, 44100, matching the default
        // resampleToFile uses while params holds no rate.
        sampleRateList.selectItem(4);
        sampleRateList.setOnItemSelectedListener(new SampleRateListener(this));

        bit16Button.setOnClickListener(new Bits16Listener(this));
        bit32Button.setOnClickListener(new Bits32Listener(this));

        // Выясняем исходную разрядность файла чтоб выбрать нужную радиокнопку
        int inputBits = this.host.getToolbarController().getAudioSource().getBits();
        // Pre-checks the button that matches the source's depth; other depths check none here.
        switch (inputBits) {
            case 32:
                bit32Button.setCheckedState(true);
                break;
            case 16:
                bit16Button.setCheckedState(true);
                break;
            case 8:
                bit8Button.setCheckedState(true);
                break;
        }

        scrollView.setBackgroundResource(R.drawable.bg_greygradient);
        scrollView.addView(content);

        // Расставляем метки
        TextView formatLabel = (TextView) content.findViewById(R.id.filter_resampler_tv_newformat_c);
        formatLabel.setText(resources.getItem(this, LABEL_FORMAT));

        TextView sampleRateLabel = (TextView) content.findViewById(R.id.filter_resampler_tv_newformat_sr_c);
        sampleRateLabel.setText(resources.getItem(this, LABEL_RATE));

        TextView bitsLabel = (TextView) content.findViewById(R.id.filter_resampler_tv_newformat_sf_c);
        bitsLabel.setText(resources.getItem(this, LABEL_BITS));

        bit8Button.setCaption(resources.getHint(this, BIT8_LABEL));
        bit16Button.setCaption(resources.getHint(this, BIT16_LABEL));
        bit32Button.setCaption(resources.getHint(this, BIT32_LABEL));

        TextView hintText = new TextView(MainController.getContext());
        hintText.setTextSize(12.0f);
        hintText.setText(resources.getItem(this, HINT_TEXT));
        content.addView(hintText);
        hintText.setGravity(Gravity.CENTER);
        hintText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The cast holds because LinearLayout.LayoutParams extends MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) hintText.getLayoutParams();
        // Ten density-independent pixels above the hint, converted to pixels: at density 2.0 this
        // is 20.
        layoutParams.topMargin = Math.round(10 * MainController.getContext().getResources().getDisplayMetrics().density);
        hintText.requestLayout();

        footer = new LinearLayout(MainController.getContext());
        footer.setBackgroundResource(R.drawable.footer_background);
    }

    /**
     * Leaves host and every view null; init then supplies params and source.
     */
    public ResampleEffect() {
    }

    /**
     * Runs the conversion synchronously over the whole source, since range is cleared and the
     * range argument is not used. With host null, a result file is only created when aSettings
     * holds OUTPUT_FILE_KEY.
     */
    public final void init(Map aSettings, AudioSource audioData, TimeRange range) {
        this.params = aSettings;
        this.source = audioData;
        this.range = null;
        resampleToFile();
    }

    /**
     * Converts one in-memory buffer and returns a new AudioBuffer at the requested rate and depth;
     * a null range selects the whole buffer, frames 0 to length minus 1.
     */
    public final AudioBuffer resampleBuffer(Map params, AudioBuffer buffer, TimeRange range) {
        state = ProcessState.RUNNING;
        progress = 0;

        //  определим границы входного файла (если границы передаваемого в аргументах метода сегмента
        //  не определены, обработка будет происходить для всего файла)
        if (null == range) {
            range = new TimeRange(0, buffer.getLength() - 1);
        }

        // определяем частоту дискретизации результата, по умолчанию 44100 Гц
        int newSampleRate = 44100;
        // Values are decimal strings as stored by the listeners; a non-numeric one makes
        // Integer.parseInt throw NumberFormatException.
        if (params.get(SAMPLE_RATE_KEY) != null) {
            newSampleRate = Integer.parseInt((String) params.get(SAMPLE_RATE_KEY));
        }

        // определяем разрядность результата, по умолчанию 16 бит
        int newBits = 16;
        if (params.get(BITS_KEY) != null) {
            newBits = Integer.parseInt((String) params.get(BITS_KEY));
        }

        final int sampleRate = buffer.getSampleRate();
        final int bits = buffer.getBits();
        // A new resampler per call, built for the buffer's channel count and the source and target
        // rates.
        SpeexResampler speex = new SpeexResampler(buffer.getChannels(), sampleRate, newSampleRate, 10);
        byte[] data = buffer.getBytes(range);
        ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // One short per stored sample across all channels: 4000 bytes give 2000 shorts at 16 bits,
        // 1000 at 32 bits.
        short[] in = new short[bb.limit() / (buffer.getBits() / 8)];

        readInput(bb, bits, in);
        short[] resampled = speex.resampleInterleavedShort(in);
        // Frame count is the interleaved short count divided by channels: 882 shorts in stereo
        // make 441 frames.
        AudioBuffer result = new AudioBuffer(buffer.getChannels(), newBits, resampled.length / buffer.getChannels(), newSampleRate);

        if (newBits == 16) {
            // Two bytes per short; the ShortBuffer view writes little-endian because it takes ob's
            // byte order.
            ByteBuffer ob = ByteBuffer.allocate(resampled.length << 1).order(ByteOrder.LITTLE_ENDIAN);
            ShortBuffer tsb = ob.asShortBuffer();
            tsb.put(resampled);
            result.putBytes(ob.array(), 0);
        } else if (newBits == 32) {
            int[] tib = new int[resampled.length];
            for (int i = 0; i < tib.length; i++) {
                // Moves the 16-bit value into the upper half of the 32-bit sample with its sign
                // kept: 0x1234 becomes 0x12340000 and -1 becomes 0xFFFF0000.
                tib[i] = ((int) resampled[i]) << 16;
            }
            ByteBuffer ob = ByteBuffer.allocate(resampled.length << 2).order(ByteOrder.LITTLE_ENDIAN);
            IntBuffer tsb = ob.asIntBuffer();
            tsb.put(tib);
            result.putBytes(ob.array(), 0);
        }
        progress = 100;
        state = ProcessState.FINISHED;
        return result;
    }

    /** Reads the little-endian samples of the given depth from bb into the resampler's 16-bit input. */
    private static void readInput(ByteBuffer bb, int bits, short[] in) {
        // Each branch yields signed 16-bit values; a depth matching no branch leaves in filled
        // with zeros.
        if (bits == 16) {
            // The view keeps bb's little-endian order and fills in.length shorts from the start.
            bb.asShortBuffer().get(in);
        } else if (bits == 32) {
            bb.rewind();
            for (int i = 0; i < in.length; i++) {
                // Keeps the upper 16 bits; the short cast restores the sign the unsigned shift
                // dropped, so 0x12345678 gives 0x1234 and 0xFFFF0000 gives -1.
                in[i] = (short) (bb.getInt() >>> 16);
            }
        } else if (bits == 8) { // unsigned bytes
            for (int i = 0; i < in.length; i++) {
                // Centres unsigned 8-bit values on zero and scales them to 16 bits: 0 becomes
                // -32768, 128 becomes 0, 255 becomes 32512.
                in[i] = (short) (((bb.get() & 0xFF) - 128) << 8);
            }
        } else if (bits == 24) { // the top two of the three bytes
            for (int i = 0; i < in.length; i++) {
                // Discards the least significant byte; getShort then takes the middle byte as low
                // and the top byte as high.
                bb.get();
                in[i] = bb.getShort();
            }
        }
    }

    /**
     * Package-private so ApplyTask can call it; reads params and range, rewrites source in place
     * with the new format, and reports through state, progress and error instead of throwing.
     */
    final void resampleToFile() {
        state = ProcessState.RUNNING;
        progress = 0;

        //  определим границы входного файла (по умолчанию — весь файл)
        if (null == range) {
            range = new TimeRange(0, source.getLength() - 1);
        }

        // определяем частоту дискретизации результата, по умолчанию 44100 Гц
        int newSampleRate = 44100;
        if (params.get(SAMPLE_RATE_KEY) != null) {
            newSampleRate = Integer.parseInt((String) params.get(SAMPLE_RATE_KEY));
        }

        // определяем разрядность результата, по умолчанию 16 бит
        int newBits = 16;
        if (params.get(BITS_KEY) != null) {
            newBits = Integer.parseInt((String) params.get(BITS_KEY));
        }

        final int sampleRate = source.getSampleRate();
        final int bits = source.getBits();
        AudioSource result;

        try {
            // Expected output length in frames by the rate ratio: 441000 frames going from 44100
            // to 22050 Hz give 220500.
            long newFileLength = source.getLength() * newSampleRate / sampleRate;
            if (params.containsKey(OUTPUT_FILE_KEY)) {
                File resultFile = new File((String) params.get(OUTPUT_FILE_KEY));
                // A path with no parent directory, such as a bare file name, also fails here.
                if (resultFile.getParentFile() != null && resultFile.getParentFile().canWrite()) {
                    result = new AudioSource(newSampleRate, newBits, source.getChannels(), newFileLength, resultFile.getPath());
                } else {
                    // FileNotFoundException is an IOException, so this ends in the FAILED state
                    // set below.
                    throw new FileNotFoundException(resultFile.getPath());
                }
            } else {
                if (host != null) {
                    // Without OUTPUT_FILE_KEY the intermediate file's path comes from
                    // host.resolveFilePath.
                    File resultFile = new File(host.resolveFilePath(StringDecoder.ds(new byte[]{})));
                    result = new AudioSource(newSampleRate, newBits, source.getChannels(), newFileLength, resultFile.getPath());
                } else {
                    result = null;
                }
            }

            // размер фрагмента — 4 секунды звучания
            final long buffSrcCap = source.getSampleRate() << 2;
            // Chunks are four seconds long, rate times four frames: 176400 input frames at 44100
            // Hz and 88200 output frames at 22050 Hz.
            final long buffDestCap = result.getSampleRate() << 2;
            // One more chunk than whole chunks fit: 400000 frames at 44100 Hz give 2 plus 1, the
            // last holding 400000 minus 352800, that is 47200 frames.
            final long srcBuffCount = (source.getLength() / buffSrcCap) + 1;
            // Created once and reused for every chunk, whereas resampleBuffer builds its own per
            // call.
            SpeexResampler speex = new SpeexResampler(source.getChannels(), sampleRate, newSampleRate, 5);

            for (long i = 0; i < srcBuffCount; i++) {
                if (state == ProcessState.STOPPED) { // stopped before the clip is changed: it stays as it was
                    result.close();
                    return;
                }
                final long currOffs = i * buffSrcCap;
                final long currLen = (i == srcBuffCount - 1) ? source.getLength() - (srcBuffCount - 1) * buffSrcCap : buffSrcCap;
                if (i == srcBuffCount - 1) {
                    result.getLength();
                }
                // данные читаем из исходного файла источника
                AudioBuffer chunk = source.read(new TimeRange(currOffs, currOffs + currLen - 1));
                byte[] data = chunk.getData();
                ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                short[] in = new short[bb.limit() / (chunk.getBits() / 8)];
                readInput(bb, bits, in);
                short[] resampled = speex.resampleInterleavedShort(in);
                AudioBuffer buffer = new AudioBuffer(source.getChannels(), newBits, resampled.length / source.getChannels(), newSampleRate);
                if (newBits == 16) {
                    ByteBuffer ob = ByteBuffer.allocate(resampled.length << 1).order(ByteOrder.LITTLE_ENDIAN);
                    ShortBuffer tsb = ob.asShortBuffer();
                    tsb.put(resampled);
                    buffer.putBytes(ob.array(), 0);
                } else if (newBits == 32) {
                    int[] tib = new int[resampled.length];
                    for (int j = 0; j < tib.length; j++) {
                        tib[j] = ((int) resampled[j]) << 16;
                    }
                    ByteBuffer ob = ByteBuffer.allocate(resampled.length << 2).order(ByteOrder.LITTLE_ENDIAN);
                    IntBuffer tsb = ob.asIntBuffer();
                    tsb.put(tib);
                    buffer.putBytes(ob.array(), 0);
                }
                // Chunk i goes to i times the output chunk size, so each written chunk starts four
                // output seconds after the previous one.
                result.write(buffer, i * buffDestCap);
                // Progress counts chunks finished before this one: with 3 chunks it reads 0, 33
                // and 66, reaching 100 only after the copy-back.
                progress = (int) ((i * 100) / srcBuffCount);
            }

            // переносим результат обратно в исходный источник
            source.setFormat(newSampleRate, newBits, source.getChannels(), result.getLength());
            // Same chunk arithmetic, now in output frames: each chunk is read from result and
            // written at the same offset in source.
            final long destBuffCount = (source.getLength() / buffDestCap) + 1;
            for (long i = 0; i < destBuffCount; i++) {
                final long currLen = (i == destBuffCount - 1) ? source.getLength() - i * buffDestCap : buffDestCap;
                final long currOffs = i * buffDestCap;
                AudioBuffer buffer = result.read(new TimeRange(currOffs, currLen + currOffs - 1));
                source.write(buffer, currOffs);
            }
            // State becomes FINISHED only after the whole copy-back and the closing of the
            // intermediate source.
            result.close();
            progress = 100;
            state = ProcessState.FINISHED;
        } catch (IOException e) {
            e.printStackTrace();
            error = e;
            state = ProcessState.FAILED;
        }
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
        // Only sets the flag; resampleToFile notices it before its next source chunk.
        state = ProcessState.STOPPED;
    }

    @Override
    public final Exception getError() {
        return error;
    }

    /**
     * Builds the default texts once, grouped into dialog, item and hint sections under the
     * LanguageManager section constants; the resource lookups in the constructor and ApplyListener
     * use the same keys.
     */
    @Override
    public final Map getTranslationMap() {
        if (presets == null) {
            Map namePreset = new HashMap();
            namePreset.put(TITLE, StringDecoder.ds(new byte[]{}));

            Map labels = new HashMap();
            labels.put(LABEL_FORMAT, StringDecoder.ds(new byte[]{}));
            labels.put(LABEL_RATE, StringDecoder.ds(new byte[]{}));
            labels.put(LABEL_BITS, StringDecoder.ds(new byte[]{}));
            labels.put(HINT_TEXT, StringDecoder.ds(new byte[]{}));

            Map bitsLabels = new HashMap();
            bitsLabels.put(BIT8_LABEL, StringDecoder.ds(new byte[]{}));
            bitsLabels.put(BIT16_LABEL, StringDecoder.ds(new byte[]{}));
            bitsLabels.put(BIT32_LABEL, StringDecoder.ds(new byte[]{}));

            presets = new HashMap();
            //noinspection unchecked
            presets.put(LanguageManager.KEY_DIALOG, namePreset);
            //noinspection unchecked
            presets.put(LanguageManager.SECTION_ITEM, labels);
            //noinspection unchecked
            presets.put(LanguageManager.SECTION_HINT_TEXT, bitsLabels);
        }
        return presets;
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.ds(new byte[]{});
    }

    /**
     * Stored for ApplyListener, which passes it to showDialogSimple.
     */
    public final void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    public final View getContentView() {
        return scrollView;
    }

    @Override
    public final View getFooterView() {
        return footer;
    }

}
