/*
 * Applies a reverb to the audio in an AudioBuffer and builds the Android settings screen for it.
 * process merges the defaults from createValueMap with the caller's settings and passes the result
 * to StageProcessor.init once per channel. It then walks the buffer in blocks of 16384 samples: it
 * reads left and right, converts them to float and runs StageProcessor.process per channel. Each
 * block's output mixes the dry input with the two channels' averaged stage outputs and is written
 * back as 16-bit samples. The context constructor inflates the layout, wires nine seek bars and
 * registers five presets; cancel, getState and getProgress let another caller poll or stop a
 * running process.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.buffer.ChannelReader;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.graph.ReverbVisualizer;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.equalizer2.dsp.EffectFrame;
import ru.syleno.audio.audioeditor.effects.equalizer2.dsp.EffectStage;
import ru.syleno.audio.audioeditor.effects.equalizer2.dsp.StageProcessor;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class ReverbFilter implements Effect, Configurable, SettingsOwner
{
	/**
	 * Per-channel working set: filter is the frame StageProcessor works on, stages is passed to
	 * StageProcessor.init and its output arrays are read after processing, and coefficients holds
	 * the current block's input samples as floats.
	 */
	private class EffectData
	{
		EffectFrame filter;
		EffectStage[] stages;
		float[] coefficients;
	}
	/**
	 * Setting keys shared by the caller's settings map in process, the preset maps and
	 * applySettings.
	 */
	static final String decayKey = StringDecoder.ds(new byte[] {});
	static final String predelayKey = StringDecoder.ds(new byte[] {});
	static final String roomSizeKey = StringDecoder.ds(new byte[] {});
	static final String dampingKey = StringDecoder.ds(new byte[] {});
	static final String lowCutKey = StringDecoder.ds(new byte[] {});
	static final String highCutKey = StringDecoder.ds(new byte[] {});
	static final String stereoKey = StringDecoder.ds(new byte[] {});
	static final String dryKey = StringDecoder.ds(new byte[] {});
	static final String wetKey = StringDecoder.ds(new byte[] {});
	/**
	 * Keys of the map built by createValueMap; process reads them only from that map and never
	 * from the caller's settings.
	 */
	private static final String bufferScaleKey = StringDecoder.ds(new byte[] {});
	private static final String echoCountKey = StringDecoder.ds(new byte[] {});
	private static final String spreadKey = StringDecoder.ds(new byte[] {});
	private static final String feedbackKey = StringDecoder.ds(new byte[] {});
	private static final String cutoffKey = StringDecoder.ds(new byte[] {});
	private static final String offsetKey = StringDecoder.ds(new byte[] {});
	private static final String gainKey = StringDecoder.ds(new byte[] {});
	private static final String channelsKey = StringDecoder.ds(new byte[] {});
	private static final String passesKey = StringDecoder.ds(new byte[] {});
	/**
	 * Source of localized strings through getMessage, getItem and getHelp; it is set only by the
	 * context constructor.
	 */
	LanguageManager host;
	private TimeRange range;
	private AudioBuffer audioData;
	private Map params;
	private android.widget.ScrollView scrollView;
	/**
	 * Percentage from 0 to 100, updated after each block in process and returned by getProgress.
	 */
	private int progress;
	/**
	 * A ProcessState value: process moves it to RUNNING and FINISHED, cancel writes CANCELLING,
	 * and process polls it inside its loops.
	 */
	private int state = ProcessState.IDLE;
	/**
	 * Set to 16384 by both constructors, the same block length process writes as a literal.
	 */
	private final int blockSize;
	/**
	 * Keys for the title, control labels and preset names; their text lives in the sections that
	 * getTranslationMap builds.
	 */
	private static final String titleKey = StringDecoder.ds(new byte[] {});
	private static final String decayLabelKey = StringDecoder.ds(new byte[] {});
	private static final String predelayLabelKey = StringDecoder.ds(new byte[] {});
	private static final String roomSizeLabelKey = StringDecoder.ds(new byte[] {});
	private static final String dampingLabelKey = StringDecoder.ds(new byte[] {});
	private static final String lowCutLabelKey = StringDecoder.ds(new byte[] {});
	private static final String highCutLabelKey = StringDecoder.ds(new byte[] {});
	private static final String stereoLabelKey = StringDecoder.ds(new byte[] {});
	private static final String dryLabelKey = StringDecoder.ds(new byte[] {});
	private static final String wetLabelKey = StringDecoder.ds(new byte[] {});
	private static final String firstPresetKey = StringDecoder.ds(new byte[] {});
	private static final String defaultPresetKey = StringDecoder.ds(new byte[] {});
	private static final String thirdPresetKey = StringDecoder.ds(new byte[] {});
	private static final String fifthPresetKey = StringDecoder.ds(new byte[] {});
	private static final String fourthPresetKey = StringDecoder.ds(new byte[] {});
	/**
	 * Static, so it is built on the first getTranslationMap call and shared by every instance
	 * afterwards.
	 */
	private static Map presetCache;
	/**
	 * Returned by getSettings; the context constructor creates it empty.
	 */
	Map presets;
	/**
	 * History and value maps that the context's settings store keeps for this effect.
	 */
	private Map leftPresetMap;
	private Map rightPresetMap;
	private MainController context;
	/**
	 * Maps localized preset names to maps of setting strings; returned by getPresets.
	 */
	private Map presetMap;
	TextView predelayValue, roomSizeValue, dampingValue, lowCutValue, highCutValue;
	TextView stereoValue, dryValue, wetValue,decayValue;
	private SeekBarHorizontal decaySeek,predelaySeek,roomSizeSeek,dampingSeek,lowCutSeek,highCutSeek,stereoSeek,drySeek,wetSeek;
	ReverbVisualizer visualizer;
	@Override
	public final String getName()
	{
		return host.getMessage(this, titleKey);
	}
	/**
	 * Runs the effect synchronously, mutating the buffer in place, and leaves state as FINISHED,
	 * CANCELLED or, if cancelled before any block, CANCELLED as well.
	 */
	@Override
	public final void process(AudioBuffer buffer, TimeRange selection, Map settings)
	{
		state = ProcessState.RUNNING;
		params = settings;
		audioData = buffer;
		range = selection;
		// The selection argument is replaced by the whole buffer, from sample 0 to the last index,
		// so the range the loop covers does not depend on the selection.
		range = new TimeRange((long)0, audioData.getSampleCount() - 1);
		// Both paths scale decay by 1.5 and room size by 2 before use: the default "60" gives
		// decay 90 and the default "90" gives room size 180; a caller value of "40" for decay
		// gives 60.
		Map defaults = createValueMap();
		int decay = (int)(1.5f * Integer.parseInt((String)defaults.get(bufferScaleKey)));
		int predelay = Integer.parseInt((String)defaults.get(echoCountKey));
		int roomsize = 2 * Integer.parseInt((String)defaults.get(spreadKey));
		int damping = Integer.parseInt((String)defaults.get(feedbackKey));
		int lowcut = Integer.parseInt((String)defaults.get(cutoffKey));
		int highcut = Integer.parseInt((String)defaults.get(offsetKey));
		int stereo = Integer.parseInt((String)defaults.get(gainKey));
		int dry = Integer.parseInt((String)defaults.get(channelsKey));
		int wet = Integer.parseInt((String)defaults.get(passesKey));
		// Caller values override defaults key by key and are parsed with Integer.parseInt, so a
		// non-numeric string throws NumberFormatException.
		if (params.containsKey(decayKey))
			decay = (int)(1.5f * Integer.parseInt((String)params.get(decayKey)));
		if (params.containsKey(predelayKey))
			predelay = Integer.parseInt((String)params.get(predelayKey));
		if (params.containsKey(roomSizeKey))
			roomsize = 2 * Integer.parseInt((String)params.get(roomSizeKey));
		if (params.containsKey(dampingKey))
			damping = Integer.parseInt((String)params.get(dampingKey));
		if (params.containsKey(lowCutKey))
			lowcut = Integer.parseInt((String)params.get(lowCutKey));
		if (params.containsKey(highCutKey))
			highcut = Integer.parseInt((String)params.get(highCutKey));
		if (params.containsKey(stereoKey))
			stereo = Integer.parseInt((String)params.get(stereoKey));
		if (params.containsKey(dryKey))
			dry = Integer.parseInt((String)params.get(dryKey));
		if (params.containsKey(wetKey))
			wet = Integer.parseInt((String)params.get(wetKey));
		int position = (int)range.getStart();
		// One reader each for channels 0 and 1, both starting at the range start with a block
		// length of 16384; the loop calls read() once per reader per block.
		ChannelReader[] readers = { (ChannelReader)new ChannelReader(audioData, new int[] { (int)0 }, (int)range.getStart(), (int)16384), (ChannelReader)new ChannelReader(audioData, new int[] { (int)1 }, (int)range.getStart(), (int)16384) };
		// Sized by the buffer's channel count, while the mixing code below addresses channels[0]
		// and channels[1] directly.
		EffectData[] channels = new EffectData[audioData.getChannelCount()];
		int i = 0;
		// Allocates per-channel state; a cancel here leaves i below the length, which makes the
		// check below skip all processing.
		while (true)
		{
			if (i >= channels.length)
				break;
			if (state == ProcessState.CANCELLING)
				break;
			channels[i] = new EffectData();
			channels[i].filter = new EffectFrame();
			channels[i].stages=new EffectStage[2];
			i++;
		}
		// Entered only when every channel got its EffectData.
		if (i >= channels.length)
		{
			int k = 0;

			while (k < audioData.getChannelCount())
			{
				// Argument order matters: sample rate, wet, room size, decay, damping, predelay,
				// stereo, low cut, high cut, block length and the stage slots to fill.
				StageProcessor.init(channels[k].filter, audioData.getSampleRate(), wet, roomsize, decay, damping,
						predelay, stereo, lowcut, highcut, 16384, channels[k].stages);

				k++;
			}
			processing:
			while (true)
			{
				// blockStart is the buffer index of the block's first sample; reaching the range
				// end is the only way state becomes FINISHED.
				long blockStart = position;
				if (blockStart >= range.getEnd())
				{
					progress = 100;
					state = ProcessState.FINISHED;
					break;
				}
				if (state == ProcessState.CANCELLING)
					break;
				// Fresh output arrays each block, so entries not written below stay 0.
				float[] leftValues = new float[16384];
				float[] rightValues = new float[16384];
				short[][] data = null;


				// 16-bit buffers come back from read() as short arrays; 32-bit buffers are
				// narrowed to 16 bits below.
				if (audioData.getBitsPerSample() == 16)
				{

					short[] leftShorts = (short[])readers[0].read();
					short[] rightShorts = (short[])readers[1].read();
					data = new short[][] { leftShorts, rightShorts };
				}
				else
				{
					if (audioData.getBitsPerSample() == 32) {

						data = new short[2][];
						int j = 0;
						while (j < 2) {

							int[] intData;
							intData = (int[]) readers[ j].read();
							short[] shortData = new short[intData.length];
							int m = 0;
							// The unsigned shift followed by the short cast keeps the sign: 65536
							// becomes 1, and -65536 shifts to 65535, which the cast turns into -1.
							while (m < intData.length) {

								// keep the upper 16 bits of each 32-bit sample
								shortData[m] = (short) ((int) (intData[m] >>> 16));
								++m;
							}
							data[ j] = shortData;
							++j;
						}
					}
				}
				// Samples left in the range, capped at one block: with a range ending at index
				// 39999 and position 32768 this gives 7231.
				int sampled = Math.min(16384, (int) range.getEnd() - position);
				// Reallocated each block at full length, so entries past what the readers returned
				// stay 0.
				channels[0].coefficients = new float[16384];
				channels[1].coefficients = new float[16384];
				int m;
				// Copies as many samples as the left reader returned; a cancel here leaves the
				// whole outer loop.
				for (m = 0; m < data[0].length; ++m)
				{

					if (state == ProcessState.CANCELLING)
						break processing;
					channels[0].coefficients[m] = (float) data[0][m];
					channels[1].coefficients[m] = (float) data[1][m];
				}
				m = 0;
				while (m < audioData.getChannelCount()) {

					// The filter gets a copy via ArrayUtils.clone, so changes the stage processing
					// makes to its input never reach coefficients, which the dry mix reads
					// afterwards.
					channels[m].filter.input= org.apache.commons.lang3.ArrayUtils.clone(channels[m].coefficients);
					// Only the first sampled entries are processed, which can be fewer than 16384
					// in the last block.
					StageProcessor.process(channels[m].filter, sampled);


					++m;
				}

				m = 0;
				while (m < sampled) {

					if (state == ProcessState.CANCELLING)
						break processing;

					// Dry is in dB and goes through AudioMath.dbToGain; the wet part is the mean
					// of both channels' outputs, stages[0] for left and stages[1] for right, so
					// outputs of 100 and 300 add 200.
					double dryLevel = dry;
					leftValues[m] = channels[0].coefficients[m] * (float)AudioMath.dbToGain(dryLevel) + 0.5F * (channels[0].stages[0].output[m] + channels[1].stages[0].output[m]);
					// The right sample is computed only when channel 1 has a second stage;
					// otherwise it stays 0.
					if (channels[1].stages[1] != null)
						rightValues[m] = channels[1].coefficients[m] * (float)AudioMath.dbToGain(dryLevel) + 0.5F * (channels[0].stages[1].output[m] + channels[1].stages[1].output[m]);
					++m;
				}
				// m is the buffer index and n the index inside the block; samples are rounded and
				// written as 16-bit values to channels 0 and 1.
				m = position;
				while (m < position + sampled)
				{
					if (state == ProcessState.CANCELLING)
						break processing;

					int n = m - position;
					audioData.writeSample(0, m, 16, Math.round(leftValues[n]));
					audioData.writeSample(1, m, 16, Math.round(rightValues[n]));
					++m;
				}
				// Uses blockStart from before the advance, so it stays below 100 until the finish
				// branch: start 0, length 65536 and blockStart 32768 give 50.
				progress = (int)((blockStart - range.getStart()) * 100L / range.getLength());
				position += sampled;

			}
		}
		// A cancel seen anywhere in the loops ends here and is reported as CANCELLED.
		if (state == ProcessState.CANCELLING)
		{
			state = ProcessState.CANCELLED;
		}
	}
	/**
	 * Builds a new map of decimal strings on every call; process is what reads these defaults.
	 */
	@Override
	public final Map createValueMap()
	{
		HashMap defaults = new HashMap();
		defaults.put(bufferScaleKey,"60");
		defaults.put(echoCountKey, "32");
		defaults.put(spreadKey, "90");
		defaults.put(cutoffKey, "354");
		defaults.put(offsetKey, "0");
		defaults.put(feedbackKey,"50");
		defaults.put(gainKey, "50");
		defaults.put(channelsKey, "1");
		defaults.put(passesKey, "3");

		return defaults;
	}
	/**
	 * Returns two separate copies of the selection; the settings map is not read.
	 */
	@Override
	public final ProcessResult prepare(TimeRange selection, Map settings)
	{
		TimeRange rangeCopy = selection.copy();
		return new ProcessResult(rangeCopy.copy(), rangeCopy.copy());
	}
	@Override
	public final String getScreenTag()
	{
		return "Reverb";
	}
	/**
	 * Has nothing to release; the view and maps are kept.
	 */
	public final void release()
	{}
	public final int getOrder()
	{
		return 0;
	}

	/**
	 * Sets only the block length: host, the view, the seek bars and the maps stay null, so getView
	 * returns null.
	 */
	public ReverbFilter()
	{
		this.blockSize = 16384;
	}
	
	/**
	 * Builds the screen; host must be set before labels and presets are read from it, and every
	 * seek bar must be found before applySettings runs at the end.
	 */
	public ReverbFilter(MainController context)
	{
		this.blockSize = 16384;
		this.context = context;
		this.host = context.getResourceLoader();
		this.presets = new HashMap();
		this.leftPresetMap = context.getSettingsStore().getHistoryMap(this);
		this.rightPresetMap = context.getSettingsStore().getValueMap(this);
		this.scrollView = new android.widget.ScrollView(MainController.getContext());
		// -1 is MATCH_PARENT for width and height.
		this.scrollView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -1));
		final android.widget.LinearLayout layout = (android.widget.LinearLayout)MainController.inflateLayout(ru.syleno.audio.audioeditor.R.layout.filter_reverb);
		layout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
		scrollView.addView(layout);
		scrollView.setBackgroundResource(ru.syleno.audio.audioeditor.R.drawable.bg_greygradient);

		visualizer=(ReverbVisualizer)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_rvbvis);
		decaySeek = (SeekBarHorizontal)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_sb_decay);
		predelaySeek = (SeekBarHorizontal)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_sb_predelay);
		roomSizeSeek = (SeekBarHorizontal)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_sb_roomsize);
		dampingSeek = (SeekBarHorizontal)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_sb_damping);
		lowCutSeek = (SeekBarHorizontal)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_sb_lowcut);
		highCutSeek = (SeekBarHorizontal)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_sb_highcut);
		stereoSeek = (SeekBarHorizontal)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_sb_stereo);
		drySeek = (SeekBarHorizontal)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_sb_dry);
		wetSeek = (SeekBarHorizontal)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_sb_wet);

		decayValue= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_decay_v);
		predelayValue= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_predelay_v);
		roomSizeValue= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_roomsize_v);
		dampingValue= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_damping_v);
		lowCutValue= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_lowcut_v);
		highCutValue= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_highcut_v);
		stereoValue= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_stereo_v);
		dryValue= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_dry_v);
		wetValue= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_wet_v);

		// Dry and wet run from -48 to 12, the dB values process feeds to dbToGain; low cut and
		// high cut are bar positions, not frequencies, mapped from frequencies in applySettings.
		decaySeek.setMin(0);// smin
		decaySeek.setMax(100);//smax
		decaySeek.setOnValueChangeListener(new DecayListener(this));

		predelaySeek.setMin(0);// smin
		predelaySeek.setMax(200);//smax
		predelaySeek.setOnValueChangeListener(new PredelayListener(this));
		roomSizeSeek.setMin(0);// smin
		roomSizeSeek.setMax(100);//smax
		roomSizeSeek.setOnValueChangeListener(new RoomSizeListener(this));
		dampingSeek.setMin(0);// smin
		dampingSeek.setMax(100);//smax
		dampingSeek.setOnValueChangeListener(new DampingListener(this));
		lowCutSeek.setMin(0);// smin
		lowCutSeek.setMax(354);//smax
		lowCutSeek.setOnValueChangeListener(new LowCutListener(this));
		highCutSeek.setMin(0);// smin
		highCutSeek.setMax(214);//smax
		highCutSeek.setOnValueChangeListener(new HighCutListener(this));
		stereoSeek.setMin(0);// smin
		stereoSeek.setMax(100);//smax
		stereoSeek.setOnValueChangeListener(new StereoListener(this));
		drySeek.setMin(-48);// smin
		drySeek.setMax(12);//smax
		drySeek.setOnValueChangeListener(new DryListener(this));
		wetSeek.setMin(-48);// smin
		wetSeek.setMax(12);//smax
		wetSeek.setOnValueChangeListener(new WetListener(this));

		TextView decayC= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_decay_c);
		TextView predelayC= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_predelay_c);
		TextView roomsizeC= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_roomsize_c);
		TextView dampingC= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_damping_c);
		TextView lowcutC= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_lowcut_c);
		TextView highcutC= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_highcut_c);
		TextView stereoC= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_stereo_c);
		TextView dryC= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_dry_c);
		TextView wetC= (TextView)layout.findViewById(ru.syleno.audio.audioeditor.R.id.filter_reverb_tv_wet_c);

		decayC.setText(host.getItem(this, decayLabelKey));
		predelayC.setText(host.getItem(this, predelayLabelKey));
		roomsizeC.setText(host.getItem(this, roomSizeLabelKey));
		dampingC.setText(host.getItem(this, dampingLabelKey));
		lowcutC.setText(host.getItem(this, lowCutLabelKey));
		highcutC.setText(host.getItem(this, highCutLabelKey));
		stereoC.setText(host.getItem(this, stereoLabelKey));
		dryC.setText(host.getItem(this, dryLabelKey));
		wetC.setText(host.getItem(this, wetLabelKey));
		visualizer.setProvider(host);
		// Preset values are strings; low cut and high cut hold frequencies that applySettings
		// turns into bar positions.
		Map firstPreset = new HashMap();
		firstPreset.put(decayKey,"70");
		firstPreset.put(roomSizeKey,"40" );
		firstPreset.put(predelayKey,"40" );
		firstPreset.put(stereoKey,"85" );
		firstPreset.put(lowCutKey,"15488" );
		firstPreset.put(highCutKey,"300" );
		firstPreset.put(dampingKey,"100" );
		firstPreset.put(dryKey,"-6" );
		firstPreset.put(wetKey,"-4" );
		Map defaultPreset = new HashMap();
		defaultPreset.put(decayKey,"35");
		defaultPreset.put(roomSizeKey,"15" );
		defaultPreset.put(predelayKey,"40" );
		defaultPreset.put(stereoKey,"30" );
		defaultPreset.put(lowCutKey,"6528" );
		defaultPreset.put(highCutKey,"224" );
		defaultPreset.put(dampingKey,"0" );
		defaultPreset.put(dryKey,"-2" );
		defaultPreset.put(wetKey,"-7" );
		Map thirdPreset = new HashMap();
		thirdPreset.put(decayKey,"46");
		thirdPreset.put(roomSizeKey,"50" );
		thirdPreset.put(predelayKey,"100" );
		thirdPreset.put(stereoKey,"50" );
		thirdPreset.put(lowCutKey,"960" );
		thirdPreset.put(highCutKey,"384" );
		thirdPreset.put(dampingKey,"80" );
		thirdPreset.put(dryKey,"-36" );
		thirdPreset.put(wetKey,"6" );
		Map fifthPreset = new HashMap();
		fifthPreset.put(decayKey,"60");
		fifthPreset.put(roomSizeKey,"50" );
		fifthPreset.put(predelayKey,"30" );
		fifthPreset.put(stereoKey,"96" );
		fifthPreset.put(lowCutKey,"6016" );
		fifthPreset.put(highCutKey,"552" );
		fifthPreset.put(dampingKey,"50" );
		fifthPreset.put(dryKey,"-6" );
		fifthPreset.put(wetKey,"-6" );
		Map fourthPreset = new HashMap();
		fourthPreset.put(decayKey,"30");
		fourthPreset.put(roomSizeKey,"5" );
		fourthPreset.put(predelayKey,"60" );
		fourthPreset.put(stereoKey,"100" );
		fourthPreset.put(lowCutKey,"6016" );
		fourthPreset.put(highCutKey,"400" );
		fourthPreset.put(dampingKey,"80" );
		fourthPreset.put(dryKey,"-2" );
		fourthPreset.put(wetKey,"-8" );

		// Keyed by localized help text, so preset names change with the language.
		presetMap=new HashMap();
		presetMap.put(host.getHelp(this, firstPresetKey), firstPreset);
		presetMap.put(host.getHelp(this, defaultPresetKey), defaultPreset);
		presetMap.put(host.getHelp(this, thirdPresetKey), thirdPreset);
		presetMap.put(host.getHelp(this, fourthPresetKey), fourthPreset);
		presetMap.put(host.getHelp(this, fifthPresetKey), fifthPreset);
		// Starting values for the controls; this map is applied but not added to presetMap.
		Map def=new HashMap();
		def.put(decayKey,"100");
		def.put(roomSizeKey,"80" );
		def.put(predelayKey,"40" );
		def.put(stereoKey,"85" );
		def.put(lowCutKey,"15488" );
		def.put(highCutKey,"300" );
		def.put(dampingKey,"100" );
		def.put(dryKey,"-6" );
		def.put(wetKey,"-4" );
		applySettings(def);
	}
	@Override
	public final View getView()
	{
		return this.scrollView;	
	}
	@Override
	public final int getProgress()
	{
		return this.progress;
	}
	@Override
	public final int getState()
	{
		return this.state;
	}
	/**
	 * Only sets the flag; process notices it at its next check of state and then ends as
	 * CANCELLED.
	 */
	@Override
	public final void cancel()
	{
		state = ProcessState.CANCELLING;
	}
	@Override
	public final int getIconId()
	{
		return ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_filter_reverb;
	}
	/**
	 * Returning false marks this effect as having no preview.
	 */
	@Override
	public final boolean isPreviewable()
	{
		return false;
	}

	/**
	 * Returns the presets field, which the context constructor creates empty and which nothing in
	 * this class fills.
	 */
	@Override
	public final Map getSettings()
	{
		return presets;
	}
	@Override
	public final Map getPresets()
	{	
		return presetMap;
	}
	/**
	 * Returns the localized name of defaultPreset on every call, whatever was last applied.
	 */
	@Override
	public final String getSelectedPreset()
	{
		return host.getHelp(this, defaultPresetKey);
	}
	/**
	 * Moves seek bars only; a null map is ignored, only keys present change their bar, and each
	 * value is parsed as an int.
	 */
	@Override
	public final void applySettings(Map values)
	{
		if (values==null)
			return;
		if(values.containsKey(decayKey))
		{
			int ivalue = Integer.parseInt((String)values.get(decayKey));
			decaySeek.setValue(ivalue);
		}
		if(values.containsKey(predelayKey))
		{
			int ivalue = Integer.parseInt((String)values.get(predelayKey));
			predelaySeek.setValue(ivalue);
		}
		if(values.containsKey(roomSizeKey))
		{
			int ivalue = Integer.parseInt((String)values.get(roomSizeKey));
			roomSizeSeek.setValue(ivalue);
		}
		if(values.containsKey(dampingKey))
		{
			int ivalue = Integer.parseInt((String)values.get(dampingKey));
			dampingSeek.setValue(ivalue);
		}
		if(values.containsKey(lowCutKey))
		{
			// frequency to seek bar position: 4 Hz steps up to 768, then 128 Hz steps
			int ivalue = Integer.parseInt((String)values.get(lowCutKey));
			// The ifs run in sequence so a later match overrides: 300 gives (300-20)/4 = 70, 960
			// gives 189, 6016 gives (6016-1024)/128+191 = 230, 15488 gives 304, and 22000 is
			// pinned to the maximum 354.
			if(ivalue<=768)
				lowCutSeek.setValue((ivalue - 20) / 4);
			if(ivalue>768 && ivalue<=800)
				lowCutSeek.setValue(188);
			if(ivalue>800 && ivalue<=960)
				lowCutSeek.setValue(189);
			if(ivalue>960 && ivalue<=1024)
				lowCutSeek.setValue(190);
			if(ivalue>1024)
			lowCutSeek.setValue(((ivalue-1024) / 128) + 191);
			if(ivalue==22000)
				lowCutSeek.setValue(354);

		}
		if(values.containsKey(highCutKey))
		{
			// Same mapping as low cut, with 4000 pinned to the high-cut maximum 214: 384 gives 91,
			// 552 gives 133.
			int ivalue = Integer.parseInt((String)values.get(highCutKey));
			if(ivalue<=768)
				highCutSeek.setValue((ivalue - 20) / 4);
			if(ivalue>768 && ivalue<=800)
				highCutSeek.setValue(188);
			if(ivalue>800 && ivalue<=960)
				highCutSeek.setValue(189);
			if(ivalue>960 && ivalue<=1024)
				highCutSeek.setValue(190);
			if(ivalue>1024)
				highCutSeek.setValue(((ivalue-1024) / 128) + 191);
			if(ivalue==4000)
				highCutSeek.setValue(214);

		}
		if(values.containsKey(stereoKey))
		{
			int ivalue = Integer.parseInt((String)values.get(stereoKey));
			stereoSeek.setValue(ivalue);
		}
		if(values.containsKey(dryKey))
		{
			int ivalue = Integer.parseInt((String)values.get(dryKey));
			drySeek.setValue(ivalue);
		}
		if(values.containsKey(wetKey))
		{
			int ivalue = Integer.parseInt((String)values.get(wetKey));
			wetSeek.setValue(ivalue);
		}
	}
	/**
	 * Builds the three sections once: message text holds the title for getMessage, items hold the
	 * control labels for getItem, and help holds the preset names for getHelp.
	 */
	@Override
	public final Map getTranslationMap()
	{
		if(presetCache==null)
		{
			Map titles=new HashMap();
			titles.put(titleKey, StringDecoder.ds(new byte[] {}));
			Map m1=new HashMap();
			m1.put(decayLabelKey,StringDecoder.ds(new byte[] {}));
			m1.put(predelayLabelKey,StringDecoder.ds(new byte[] {}));
			m1.put(roomSizeLabelKey,StringDecoder.ds(new byte[] {}));
			m1.put(dampingLabelKey,StringDecoder.ds(new byte[] {}));
			m1.put(lowCutLabelKey,StringDecoder.ds(new byte[] {}));
			m1.put(highCutLabelKey,StringDecoder.ds(new byte[] {}));
			m1.put(stereoLabelKey,StringDecoder.ds(new byte[] {}));
			m1.put(dryLabelKey,StringDecoder.ds(new byte[] {}));
			m1.put(wetLabelKey,StringDecoder.ds(new byte[] {}));
			Map p=new HashMap();
			p.put(firstPresetKey,StringDecoder.ds(new byte[] {}));
			p.put(defaultPresetKey, StringDecoder.ds(new byte[] {}));
			p.put(thirdPresetKey, StringDecoder.ds(new byte[] {}));
			p.put(fifthPresetKey, StringDecoder.ds(new byte[] {}));
			p.put(fourthPresetKey, StringDecoder.ds(new byte[] {}));
			presetCache=new HashMap();
			presetCache.put(LanguageManager.SECTION_MESSAGE_TEXT, titles);
			presetCache.put(LanguageManager.SECTION_ITEM,  m1);
			presetCache.put(LanguageManager.SECTION_HELP, p);
		}
		return presetCache;
	}
	@Override
	public final String getKey()
	{ return "Reverb"; }
	/**
	 * Returns null on every call, including after a run that ended in CANCELLED.
	 */
	@Override
	public final Exception getError()
	{
		return null;
	}
}
