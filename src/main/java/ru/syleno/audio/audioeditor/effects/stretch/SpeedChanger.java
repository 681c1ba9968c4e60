/*
 * Changes the playback speed of a selected range in an audio buffer by resampling it, using a
 * disk-backed track container as scratch space. `process` splits the buffer into up to three
 * tracks (head, selection, tail) and reads the selection back into the buffer. It then writes a
 * resized copy of the selection into a new empty track chunk by chunk, resizes the buffer and
 * reassembles head, new middle and tail. The constructor builds the settings panel, whose slider
 * and listeners fill the settings map that callers pass back as params. Callers poll `state` and
 * `progress` while `process` runs, and `cancel` only changes the state, which the chunk loop
 * checks.
 */
package ru.syleno.audio.audioeditor.effects.stretch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.cache.TrackContainer;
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
 * Изменяет скорость воспроизведения звуковых данных. 
 */
public class SpeedChanger implements Effect, Configurable {
	/**
	 * Keys into the params map: the speed as a percent string, and the directory that holds the
	 * scratch file.
	 */
	public static final String 
		speedPercentKey = StringDecoder.ds(new byte[]{}),
		tempDirKey = StringDecoder.ds(new byte[]{});
	private MainController host;
	private LanguageManager localizer;


	@Override
	public Map getSettings() {
		return extras;
	}

	/**
	 * Settings map returned by `getSettings`; the constructor seeds it with the cache directory
	 * under `tempDirKey`, and the click listener writes the slider value into it.
	 */
	Map extras;		
	private View view;
	SeekBarHorizontal slider;
	TextView valueLabel; 
	
	private Map params; 
	private File tempFile;

	private AudioBuffer audioData;
	private TimeRange range;
	
	private TrackContainer processor;
	
	/**
	 * Holds `ProcessState` values; `process` sets it to RUNNING, `cancel` sets CANCELING, and the
	 * end of `process` settles it as COMPLETED, FAILED or CANCELED.
	 */
	private int state; 
	private int progress;
	private Exception error;

	// локализация
	private static final String nameKey = StringDecoder.ds(new byte[]{}); 
	private static final String labelKey = StringDecoder.ds(new byte[]{});
			
	private static Map presets; 
	 
	@Override
	public String getName() {
		return localizer.getMessage(this, nameKey);
	}

	public String getSummary() {
		return null;
	}

	@Override
	public int getIconId() {
		return R.drawable.toolbar_icon_stretch;
	}

	@Override
	public int getProgress() {
		return progress;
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
		// Only records the request; `processChunks` checks it before each chunk, and `process`
		// turns it into CANCELED when it returns.
		state = ProcessState.CANCELING;
	}

	@Override
	public void process(AudioBuffer audioData, TimeRange range, Map params) {
		state = ProcessState.RUNNING;
		
		this.params = params;
		this.audioData = audioData;
		this.range = range;
		state = ProcessState.RUNNING;
		progress = 0;

		try {
			// Without a temp directory entry the run fails, with a `FileNotFoundException` kept in
			// `error`.
			if (this.params.containsKey(tempDirKey)) {				
				tempFile = new File((String) this.params.get(tempDirKey) + StringDecoder.ds(new byte[]{}));
				if (tempFile.getParentFile().canWrite()) {
					if (range == null) {
						// A null range means the whole buffer, from 0 to length minus 1 inclusive.
						this.range = new TimeRange(0, audioData.getLength() - 1);
					}
					
					processor = new TrackContainer(tempFile.getPath());
					int initLength = audioData.getLength(), channels = audioData.getChannels(), sampleRate = audioData.getSampleRate(), bitsPerSample = audioData.getBitsPerSample(), resultLength;
					float speed; // Во сколько раз получающийся звук короче исходного
					if (this.params.containsKey(speedPercentKey)) {
						// Converts the percent to a ratio: "150" becomes 1.5, so the selection
						// ends up 1/1.5 as long; a missing key leaves the speed at 1.
						speed = Float.parseFloat((String) this.params.get(speedPercentKey));
						speed /= 100;
					} else {
						speed = 1;
					}
					// `end` counts the samples after the selection: with length 1000 and `endPos`
					// 999 it is 0, so no tail track is made.
					long startPos = this.range.getStart(), endPos = this.range.getEnd(), end = audioData.getLength() - 1 - endPos;
					// Index of the middle track in the container; it stays 0 unless a head track
					// is added first, which makes it 1.
					int trackCount = 0;
					// 1 Разбиение данных на три трека.
					if (tempFile != null) {
						if (startPos > 1) {  	
							this.processor.addTrack(audioData, new TimeRange(0, this.range.getStart()));
							trackCount ++;
						}
						// 2 Добавление среднего трека.
						progress = 25;
						this.processor.addTrack(audioData, new TimeRange(this.range.getStart(), this.range.getEnd()));
						
						progress = 50;
						// 3 Добавление третьего трека.
						if (end > 0) {
							this.processor.addTrack(audioData, new TimeRange(this.range.getEnd() + 1, audioData.getLength() - 1));
						}			
						 
						progress = 75;
						
						// 4 Извлечение среднего трека в audioData.
						audioData.reset(audioData.getChannels(), audioData.getSampleRate(), (int) this.range.getLength(), audioData.getBitsPerSample());
						// The buffer is shrunk to the selection length before the middle track is
						// read back at offset 0, so `processChunks` sees only the selected
						// samples.
						this.processor.readAudioAt(trackCount, audioData, 0);
						// Добавление нового среднего трека.
						this.processor.addEmptyTrack(sampleRate, bitsPerSample, (int) (this.range.getLength() / speed), channels);
						// The empty track was appended last, so its index is the track count minus
						// one.
						int resultTrack = this.processor.getTrackCount() - 1;
			
						// Обработка по блокам данных.
						processChunks(audioData, processor, resultTrack, speed);
		
						// Reassembly runs only if chunk processing was neither cancelled nor
						// failed.
						if (getState() != ProcessState.CANCELING && getState() != ProcessState.FAILED) {
							// Example of the new total: a 1000-sample buffer with a 400-sample
							// selection stretched to 200 gives 1000 - 400 + 200 = 800.
							resultLength = initLength - (int) (this.range.getLength()) + (int) processor.getTrackLength(resultTrack);
							audioData.reset(audioData.getChannels(), audioData.getSampleRate(), resultLength, audioData.getBitsPerSample());
							
							progress = 80;
							
							// Считывание начального трека в фонограмму проекта.
							if (startPos > 1) {
								this.processor.readAudioAt(0, audioData, 0);
							}
							progress = 90;
								
							// Считывание конечного трека в фонограмму проекта, если этот трек существует.
							if (end > 1) {
								// Places the tail so that it ends just before the last buffer
								// position: the offset is the buffer length minus the tail length
								// minus 1.
								this.processor.readAudio(trackCount + 1, null, audioData, (int) (audioData.getLength() - this.processor.getTrackLength(trackCount + 1) - 1));
							}
							// Вставка результата на место выделенного фрагмента.
							this.processor.readAudioAt(resultTrack, audioData, (int) this.range.getStart());
							this.processor.clearTracks();
							progress = 100;
							state = ProcessState.COMPLETED;
						}
					} else state = ProcessState.COMPLETED;
				}
			} else {			
				error = new FileNotFoundException("Temp file is not specified.");
				state = ProcessState.FAILED;
			}
		} catch (IOException ex) {
			error = ex;
			state = ProcessState.FAILED;
			ex.printStackTrace();
		}
		// Turns a pending cancel into the final CANCELED state.
		if (state == ProcessState.CANCELING) state = ProcessState.CANCELED;
	}
	
	/**
	 * Initializes effect. 
	 */
	public SpeedChanger(MainController host) {
		this.host = host;
		localizer = host.getResourceLoader();	
		extras = new HashMap();

		// The default scratch directory is the app cache directory, so `process` finds
		// `tempDirKey` when the settings map is passed as params.
		extras.put(tempDirKey, MainController.getContext().getCacheDir().getPath());

		view = new LinearLayout(MainController.getContext());
		view = (ViewGroup) MainController.inflateLayout(R.layout.filter_speed_changer);
		slider = (SeekBarHorizontal) view.findViewById(R.id.scrl_filter_speed_change);
		valueLabel = (TextView) view.findViewById(R.id.filter_soundstretch_tv_speed_v);
		// The slider covers 50 to 200 percent and starts at 100, which leaves the speed unchanged.
		slider.setMin(50);
		slider.setMax(200);
		// The click listener copies the value into `extras`; the seek listener only updates the
		// label.
		slider.setOnClickListener(new SpeedClickListener(this));
		slider.setSeekListener(new SpeedSeekListener(this));
		slider.setValue(100);
		TextView l = (TextView) view.findViewById(R.id.filter_soundstretch_tv_speed_c);
		l.setText(localizer.getItem(this, labelKey));
	}
	
	@Override
	public View getView() {
		return this.view;
	}

	/**
	 * Fills track `index` of the container with a resampled copy of `source`. Output sample x of
	 * chunk k is read from source position k*chunkLength + x*speed (truncated), and the chunk is
	 * written at offset k*chunkLength/speed. Example: 16-bit data, speed 2, 150 samples. This
	 * gives chunkLength 64 and 3 chunks, with output lengths 32, 32 and 11 written at offsets 0,
	 * 32 and 64. An `IOException` sets the state to FAILED.
	 */
	private void processChunks(AudioBuffer source, TrackContainer container, int index, float speed) {
		
		try {
			// `chunkLength` is `bitsPerSample` times 4, so it is 64 frames for 16-bit data.
			int trackCount, 
				chunkLength = source.getBitsPerSample() << 2,
				initialLength = source.getLength(),
				xInner,  xGlobal;
	
			// Цикл по блокам данных трека.
			double t = initialLength; 
			// Uses ceil so a partial final chunk is still processed.
			int chunkCount = (int) java.lang.Math.ceil(t / chunkLength);
			for (trackCount = 0; trackCount < chunkCount; trackCount ++) {
				// Проверка статуса обработки.
				if (getState() ==  ProcessState.CANCELING) return;
				// Размер фрагмента данных. Для последнего блока равен остатку трека.
				int fragmentLength = (trackCount == chunkCount - 1) ?
						source.getLength() - chunkLength * trackCount :
							chunkLength;
				// The compound assignment truncates the float result back to int: 22 / 1.5 = 14.67
				// becomes 14.
				fragmentLength /= speed; 
				
				AudioBuffer fragment = new AudioBuffer(source.getChannels(), source.getBitsPerSample(), fragmentLength, source.getSampleRate());
				// Заполнение фрагмента данными, соответствующими растяжению или сжатию трека.
				for (xInner = 0; xInner < fragment.getChannels(); xInner++) {
					for (xGlobal = 0; xGlobal < fragment.getLength(); xGlobal++) {
						// With speed below 1, several output samples read the same source sample;
						// with speed above 1, source samples are skipped.
						fragment.setSample(xInner, xGlobal, source.getSample(xInner, (int) (trackCount * chunkLength + xGlobal * speed)));
					}
				}
				container.writeAudio(index, fragment, null, (int) (trackCount * (chunkLength / speed)));
			}
		} catch (IOException ex) {
			error = ex;
			state = ProcessState.FAILED;
			ex.printStackTrace();
		}
	}

	public Map getHelpText() {
		return null;
	}

	@Override
	public Map getTranslationMap() {
		// The static map is built once, on first call, and shared by every instance.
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
	
	/**
	 * Leaves `host`, `localizer`, `view` and `extras` unset; `TempoChanger` uses this form and
	 * calls only `process`, `cancel`, `getState` and `getProgress`.
	 */
	public SpeedChanger() {
		
	}


	@Override
	public String getScreenTag() {
		return StringDecoder.ds(new byte[]{});
	}

	/**
	 * Predicts the range after processing without touching audio: end = start + length/speed - 1.
	 * For example, start 100, length 400 and "200" give end 100 + 200 - 1 = 299. Returns null when
	 * the speed key is missing.
	 */
	@Override
	public ProcessResult prepare(TimeRange initialRange, Map initParams) {
		ProcessResult result;
		if (initParams != null &&  initParams.containsKey(speedPercentKey)) {
			float speed = Float.parseFloat((String) initParams.get(speedPercentKey));
			speed /= 100;
			TimeRange rangeAfter = initialRange.copy();
			rangeAfter.setEnd(rangeAfter.getStart() + (int) (rangeAfter.getLength() / speed) - 1);
			result = new ProcessResult(initialRange.copy(), rangeAfter);
		} else {
			result = null;
		}
		return result; 
	}
}
