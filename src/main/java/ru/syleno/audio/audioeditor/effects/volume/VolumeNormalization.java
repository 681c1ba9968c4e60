/*
 * Normalizes the peak level of a stretch of audio. process first scans every channel in the range
 * for the largest absolute sample, then multiplies each sample by the ratio of a target sample
 * value to that peak, rewriting the buffer in place. The target comes from the params map under
 * targetKey as a decibel string, which the constructor's slider sets between -40 and 0. The state
 * and progress fields are written by process and read through getState and getProgress; cancel
 * sets CANCELLED, which process checks once per frame and then reports as ERROR.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class VolumeNormalization implements Effect, Configurable {

	public static final String targetKey = StringDecoder.ds(new byte[]{});
	private static final String titleKey = StringDecoder.ds(new byte[]{});
	private static final String normToKey = StringDecoder.ds(new byte[]{});
	/**
	 * Static, so the lazily built translation tables are shared by every instance.
	 */
	private static Map presets;
	private AudioBuffer samples;
	private TimeRange range;
	private int progress;
	private Map params = new HashMap();
	/**
	 * Returned by getSettings; it holds only the target entry, starting at "0".
	 */
	Map defaults = new HashMap();
	private int state = ProcessState.IDLE;
	private MainController host;
	LanguageManager localizer;
	private RelativeLayout panel;
	private SeekBarHorizontal seekBar;
	TextView valueLabel;

	/**
	 * Leaves host, localizer and panel null, so getName and getView need the other constructor.
	 */
	public VolumeNormalization(){

	}

	public VolumeNormalization(MainController component){
		host = component;
		localizer = component.getResourceLoader();
		defaults.put(targetKey, "0");
		panel = (RelativeLayout)MainController.inflateLayout(R.layout.filter_volume_normalization);
		panel.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		valueLabel = (TextView) panel.findViewById(R.id.filter_volumenorm_tv_val);
		seekBar = (SeekBarHorizontal) panel.findViewById(R.id.filter_volumenorm_sb);
		// The slider covers -40 to 0 and starts at 0, matching the default target of "0".
		seekBar.setMin(-40);
		seekBar.setMax(0);
		seekBar.setListener(new NormalizationSliderListener(this));
		seekBar.setProgress(0);
		TextView normToLabel = (TextView)panel.findViewById(R.id.filter_volumenorm_tv_normto);
		normToLabel.setText(localizer.getItem(this, normToKey));
	}

	@Override
	public final String getName() {
		return localizer.getMessage(this, titleKey);
	}

	@Override
	public final void process(AudioBuffer samples, TimeRange range, Map params) {
		int maxSample = 0;
		int targetSample = 0;
		float factor;
		this.state = ProcessState.RUNNING;
		this.samples = samples;
		this.range = range;
		this.params = params;
		// A null range means the whole buffer, from frame 0 through the last frame inclusive.
		if (this.range == null) {
			this.range = new TimeRange(0L, this.samples.getLength() - 1);
		}
		this.state = ProcessState.RUNNING;
		this.progress = 0;
		processSamples: {
			// Without a target entry both passes are skipped.
			if (this.params.containsKey(targetKey)) {
				// The value is halved before rounding, so "-6" gives -3, and "-5" gives -2.5,
				// which Math.round turns into -2.
				int target = Math.round(Integer.parseInt((String) this.params.get(targetKey)) / 2.0f);
				switch (this.samples.getBitDepth()) {
					case 16:
						targetSample = (int) (32767.0 * AudioMath.toAmplitude(target));
						break;
					case 32:
						targetSample = (int) (2147483647.0 * AudioMath.toAmplitude(target));
						break;
					default:
						// For other depths the peak is 2^(depth-1)-1, so 24-bit audio gives (1L <<
						// 23) - 1 = 8388607 before the amplitude factor is applied.
						targetSample = (int) (((1L << (this.samples.getBitDepth() - 1)) - 1) * AudioMath.toAmplitude(target));
						break;
				}
				// First pass: find the peak absolute sample value in the range
				for (int i = (int) this.range.getStart(); i <= this.range.getEnd(); i++) {
					// Cancellation is checked once per frame, so a cancel stops the pass at the
					// next frame boundary.
					if (this.state == ProcessState.CANCELLED) {
						break processSamples;
					}
					for (int ch = 0; ch < this.samples.getChannelCount(); ch++) {
						int sample = Math.abs(this.samples.getSample(ch, i));
						if (sample > maxSample) {
							maxSample = sample;
						}
					}
					// The first pass fills the lower half of the 0-100 progress scale.
					this.progress = (int) (((50 * i) / this.range.getLength()));
				}
				// Second pass: scale every sample so the peak reaches the target level
				factor = ((float) targetSample) / ((float) maxSample);
				// With a target of 16000 and a peak of 8000 the factor is 2.0, so a sample of -300
				// becomes -600 after Math.round.
				for (int j = (int) this.range.getStart(); j <= this.range.getEnd(); j++) {
					if (this.state == ProcessState.CANCELLED) {
						break processSamples;
					}
					for (int ch2 = 0; ch2 < this.samples.getChannelCount(); ch2++) {
						int sample2 = Math.round(this.samples.getSample(ch2, j) * factor);
						this.samples.setSample(ch2, j, sample2);
					}
					// The second pass adds 50, moving progress through the upper half.
					this.progress = (int) ((50 * j) / this.range.getLength() + 50);
				}
				this.state = ProcessState.DONE;
			}
		}
		// A cancelled run ends in ERROR rather than DONE, so callers can tell it did not finish.
		if (this.state == ProcessState.CANCELLED) {
			this.state = ProcessState.ERROR;
		}
	}

	@Override
	public final Map getSettings() {
		return defaults;
	}

	@Override
	public final View getView() {
		return panel;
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
	public final void cancel() {
		state = ProcessState.CANCELLED;
	}

	@Override
	public final Map getTranslationMap() {
		// The message section serves getName and the item section serves the "normalize to" label.
		if (presets == null) {
			Map messages = new HashMap();
			messages.put(titleKey,
					StringDecoder.ds(new byte[]{}));
			Map items = new HashMap();
			items.put(normToKey,
					StringDecoder.ds(new byte[]{}));
			presets = new HashMap();
			presets.put(LanguageManager.SECTION_MESSAGE_TEXT, messages);
			presets.put(LanguageManager.SECTION_ITEM, items);
		}
		return presets;
	}

	@Override
	public final String getScreenTag() {
		return StringDecoder.ds(new byte[]{});
	}

	@Override
	public final ProcessResult prepare(TimeRange range, Map params) {
		// Both result ranges are copies of the input, because samples are only rewritten in place.
		return new ProcessResult(range.copy(), range.copy());
	}

	@Override
	public final void applySettings(Map params) {
	}

	public final int getOrder() {
		return 0;
	}

	@Override
	public final int getIconId() {
		return R.drawable.toolbar_icon_normalization;
	}

	public final Map getOptions() {
		return null;
	}


	@Override
	public final Exception getError() {
		return null;
	}

	public final String getErrorMessage(){
		return null;
	}

	@Override
	public final boolean isPreviewable() {
		return false;
	}
}
