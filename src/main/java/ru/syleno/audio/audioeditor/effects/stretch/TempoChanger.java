/*
 * Changes the tempo of a selection by chaining two effects on the same buffer. A `SpeedChanger`
 * first resamples the range by the tempo percent, then a `PitchShifter` runs over the resized
 * range with the inverse ratio. The constructor builds a slider panel whose listener writes the
 * percent into the settings map, which callers pass back as params. `getProgress` averages the two
 * stages, and `cancel` forwards to whichever stages exist.
 */
package ru.syleno.audio.audioeditor.effects.stretch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Изменяет темп выделенного фрагмента трека: изменение скорости
 * с последующей обработкой с обратным коэффициентом.
 * 
 * Пользователь указывает темп в процентах.
 */
public class TempoChanger implements Effect, Configurable  {
	/**
	 * Params key for the tempo, given as a percent string.
	 */
	public static final String tempoPercentKey = StringDecoder.ds(new byte[]{});
	private LinearLayout view;
	private LanguageManager localizer;
	TextView valueLabel; 
	private SeekBarHorizontal slider;
	Map extras;

	/**
	 * Key under which the constructor stores the cache directory; `process` forwards that entry to
	 * the speed stage under `SpeedChanger`'s own key.
	 */
	private static String tempDirKey = StringDecoder.ds(new byte[]{});
	private MainController host;
	
	private Map params;
	private AudioBuffer audioData;
	private TimeRange range;

	private PitchShifter tempoStage;
	private SpeedChanger speedStage;
	
	private int state = ProcessState.IDLE;
	private int[] progressRef = new int[1];
	// локализация
	private static final String nameKey = StringDecoder.ds(new byte[]{}); 
	private static final String labelKey = StringDecoder.ds(new byte[]{});
			
	private static Map presets; 

	public TempoChanger() {
	}
	 
	@Override
	public String getName() {
		return localizer.getMessage(this, nameKey);
	}

	public String getSummary() {
		return null;
	}

	@Override
	public int getIconId() {
		return R.drawable.toolbar_icon_tempo;
	}

	@Override
	public int getProgress() {
		// Averages the two stages: a speed stage at 100 and a pitch stage at 50 give 75. Before
		// the stages exist it returns 0.
		int result;
		if ((tempoStage != null) && (speedStage != null)) {
			result = (tempoStage.getProgress() + speedStage.getProgress()) / 2; 
		} else {
			result = 0;
		}
		return result;
	}

	@Override
	public boolean isPreviewable() {
		return false;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public Exception getError() {
		return null;
	}

	public int getKind() {
		return 0;
	}

	@Override
	public void cancel() {
		if (tempoStage != null) {
			tempoStage.cancel();
		}
		if (speedStage != null) {
			speedStage.cancel();
		}
		state = ProcessState.CANCELING;
	}

	@Override
	public void process(AudioBuffer audioData, TimeRange range, Map params) {
		state = ProcessState.RUNNING;
		
		this.audioData = audioData;
		this.range = range;
		// A null range means the whole buffer.
		if (this.range == null) {
			this.range = new TimeRange(0, this.audioData.getLength() - 1);
		}
		this.params = params;
		if (this.params != null) {
			int tempoPercent = 100;
			if (this.params.containsKey(tempoPercentKey)) {
				tempoPercent = Integer.parseInt((String) this.params.get(tempoPercentKey));
			}
			// A zero percent skips both stages.
			if (tempoPercent != 0) {
				tempoStage = new PitchShifter();
				Map boundsParams = new HashMap();
				boundsParams.put(PitchShifter.KEY_EXTRA, "");
				// The ratio is the inverse of the tempo: 200% gives 0.50. It is formatted with two
				// decimals in the US locale so the decimal separator is always a dot.
				float ratio = (100f / tempoPercent);
				boundsParams.put(PitchShifter.KEY_RATIO, String.format(Locale.US, "%.2f", ratio));
				
				speedStage = new SpeedChanger();
				Map speedParams = new HashMap();
				Math.round(ratio * 100f);
				speedParams.put(SpeedChanger.speedPercentKey, this.params.get(tempoPercentKey));
				speedParams.put(SpeedChanger.tempDirKey, this.params.get(tempDirKey));
				
				// Kept so the pitch stage's range can follow the length change made by the speed
				// stage.
				int lengthBefore = this.audioData.getLength();
				speedStage.process(this.audioData, this.range, speedParams);
				
				// Shifts the range end by the length change: start 100, end 499 in a 1000-sample
				// buffer at 200% leaves 800 samples, so the end becomes 299.
				tempoStage.process(this.audioData, new TimeRange(this.range.getStart(), this.range.getEnd() + this.audioData.getLength() - lengthBefore), boundsParams);
				
				// Completes unless either stage reports CANCELED.
				if ((speedStage.getState() != ProcessState.CANCELED) && (tempoStage.getState() != ProcessState.CANCELED) ) {
					progressRef[0] = 100;
					state = ProcessState.COMPLETED;					
				} else {
					state = ProcessState.CANCELING;
				}
			}
		}
		
		if (state == ProcessState.CANCELING) state = ProcessState.CANCELED;		
	}	

	public TempoChanger(MainController host) {
		this.host = host;
		localizer = host.getResourceLoader();
		if (this.host != null) {
			extras = new HashMap();
			view = (LinearLayout) MainController.inflateLayout(R.layout.filter_tempo_changer);
			this.valueLabel = (TextView) view.findViewById(R.id.filter_tempo_tv_tempo_v);
			this.slider = (SeekBarHorizontal) view.findViewById(R.id.filter_tempo_sb_tempo);
			// The slider covers 50 to 300 percent and starts at 100.
			slider.setMin(50);
			slider.setMax(300);
			slider.setSeekBarListener(new TempoSeekListener(this));
			slider.setValue(100);
			Map extras = getSettings();
			// The default scratch directory for the speed stage is the app cache directory.
			extras.put(tempDirKey, MainController.getContext().getCacheDir().getPath());
			TextView l = (TextView) view.findViewById(R.id.filter_tempo_tv_tempo_c);
			l.setText(localizer.getItem(this, labelKey));
		}
	}

	@Override
	public Map getSettings() {
		return extras;
	}

	@Override
	public View getView() {
		return view;
	}
	
	@Override
	public Map getTranslationMap() {
		if (presets == null) {
			Map 
				defaultNameKey = new HashMap(), 
				defaultLabelKey = new HashMap();
			defaultNameKey.put(nameKey, StringDecoder.ds(new byte[]{}));
			defaultLabelKey.put(labelKey, StringDecoder.ds(new byte[]{}));
			presets = new HashMap();
			presets.put(LanguageManager.SECTION_MESSAGE_TEXT, defaultNameKey);
			presets.put(LanguageManager.SECTION_ITEM, defaultLabelKey);
		}
		return presets;
	}

	@Override
	public void applySettings(Map presetContainer) {
	}

	@Override
	public String getScreenTag() {
		return StringDecoder.ds(new byte[]{});
	}

	/**
	 * Predicts the range after processing: end = start + length/(tempo/100) - 1, so a 400-sample
	 * selection at 200% becomes 200 samples long. Returns null when the tempo key is missing.
	 */
	@Override
	public ProcessResult prepare(TimeRange initialRange, Map initParams) {
		ProcessResult result;
		if (initParams != null && initParams.containsKey(tempoPercentKey)) {
			float tempo = Float.parseFloat((String) initParams.get(tempoPercentKey));
			tempo /= 100;
			TimeRange rangeAfter = initialRange.copy();
			rangeAfter.setEnd(rangeAfter.getStart() + (int) (rangeAfter.getLength() / tempo) - 1);
			result = new ProcessResult(initialRange.copy(), rangeAfter);
		} else {
			result = null;
		}
		return result;
	}
}
