/*
 * Reverses samples in a time range, either in memory through process on an AudioBuffer or chunk by
 * chunk through reverseSamples on an AudioSource. Both set state to running, cover the whole
 * length when the range is null, and move progress from 0 to 100. cancel only writes CANCELING;
 * the work loops check it and end as CANCELED. getState and getProgress read the fields these
 * loops update. getName asks the language manager for the message key, and getTranslationMap
 * supplies that key under the message-text section.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import android.view.View;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class ReverseEffect implements Effect, Configurable {
	
	/**
	 * Built on the first getTranslationMap call and shared by every instance.
	 */
	private static Map localizedStrings;
	
	private static final String MESSAGE_KEY = StringDecoder.ds(new byte[] {});
	
	private int state;
	
	private MainController controller;
	
	private TimeRange range;
	
	private int progress;
	
	private LanguageManager languageManager;
	
	private AudioBuffer buffer;
	
	@Override
	public final int getState() {
		return state;
	}
	
	@Override
	public final void cancel() {
		state = ProcessState.CANCELING;
	}
	
	@Override
	public final String getName() {
		return languageManager.getMessage(this, MESSAGE_KEY);
	}
	
	@Override
	public final int getProgress() {
		return progress;
	}
	
	@Override
	public final void process(AudioBuffer source, TimeRange range, Map options) {
		state = ProcessState.RUNNING;
		this.range = range;
		buffer = source;
		// A null range covers the whole buffer, from index 0 to the last sample.
		if (this.range == null) {
			this.range = new TimeRange(0, buffer.getLength() - 1);
		}
		state = ProcessState.RUNNING;
		int endpos, beginpos;
		endpos = (int) this.range.getEnd();
		beginpos = (int) this.range.getStart();
		progress = 0;
		// The loop has no exit test. It ends when i passes the last channel, setting progress 100
		// and FINISHED, or through the labeled break on cancel, which leaves CANCELING for the
		// check after the loop.
		Loop:for (int i = 0; ; i++) {
			if (i >= buffer.getChannelCount()) {
				progress = 100;
				state = ProcessState.FINISHED;
				break;
			}
			int z = endpos;
			// y walks forward over half the range length while z walks back from endpos, so each
			// pass swaps one mirrored pair in channel i.
			for (int y = beginpos; y < beginpos + this.range.getLength() / 2; y++) {
				if (state == ProcessState.CANCELING) {
					break Loop;
				}
				int tmp = buffer.getSample(i, z);
				buffer.setSample(i, z, buffer.getSample(i, y));
				buffer.setSample(i, y, tmp);
				// Each channel gets an equal share of progress. With 2 channels, half-length 50, y
				// 25 past beginpos and i 1, the value is 2500/100 + 50 = 75. Integer division
				// truncates each share, for example to 33 with 3 channels.
				progress = (y - beginpos) * 100 / ((int) this.range.getLength() / 2 * buffer.getChannelCount()) + (100 / buffer.getChannelCount()) * i;
				z--;
			}
		}
		if (state == ProcessState.CANCELING) {
			state = ProcessState.CANCELED;
		}
	}
	
	public ReverseEffect(MainController contr) {
		controller = contr;
		languageManager = controller.getResourceLoader();
	}
	
	public ReverseEffect() {
		
	}

	@Override
	public final Map getTranslationMap() {
		if (localizedStrings == null) {
			Map sect = new HashMap();
			sect.put(MESSAGE_KEY, StringDecoder.ds(new byte[] {}));
			localizedStrings = new HashMap();
			localizedStrings.put(LanguageManager.SECTION_MESSAGE_TEXT, sect);
		}
		return localizedStrings;
	}
	
	// Swaps mirrored chunks from both ends of the range and reverses each of them in place
	public final void reverseSamples(AudioSource source, TimeRange rng) {
		state = ProcessState.RUNNING;
		AudioBuffer[] samples = new AudioBuffer[2];
		if (rng == null) {
			rng = new TimeRange(0, source.getLength() - 1);
		}
		progress = 0;
		int chunksize = source.getBufferSize() << 2;
		long writestart, readstart;
		writestart = rng.getEnd() - chunksize + 1;
		// A chunk is four buffer sizes, and one chunk is added beyond those that fit in half the
		// range. For example, a buffer size of 1024 and a half-length of 10000 give chunks of
		// 4096, 3 of them, with a last length of 1808.
		long chunks = rng.getLength() / 2 / chunksize + 1;
		readstart = writestart;
		for (int i = 0; i < chunks; i++) {
			int len;
			if (i == chunks - 1) {
				len = (int) (rng.getLength()/2 - chunksize * i);
				// The last back chunk is shorter, so its start moves forward by the shortfall and
				// it still ends just before the previous back chunk. In the example, readstart
				// goes from end-12287 to end-9999, and the chunk covers end-9999 to end-8192.
				readstart += chunksize - len;
			} else
				len = chunksize;
			samples[0] = source.read(new TimeRange(rng.getStart() + chunksize * i, rng.getStart() + chunksize * i + len - 1));
			samples[1] = source.read(new TimeRange(readstart, readstart + len - 1));
			if (samples[0].getLength() > 0) {
				// Each chunk is reversed in place per channel by swapping index k with backindex.
				for (int j = 0; j < samples[0].getChannelCount(); j++) {
					int backindex = samples[0].getLength() - 1;
					for (int k = 0; k < samples[0].getLength()/2; k++) {
						int[] data = new int[2];
						data[0] = samples[0].getSample(j, backindex);
						data[1] = samples[1].getSample(j, backindex);
						samples[0].setSample(j, backindex, samples[0].getSample(j, k));
						samples[0].setSample(j, k, data[0]);
						
						samples[1].setSample(j, backindex, samples[1].getSample(j, k));
						samples[1].setSample(j, k, data[1]);
						backindex--;
					}
				}
				try {
					// The reversed front chunk is written at the back position and the reversed
					// back chunk at the front, which together reverse the range. A write error is
					// printed and the loop continues.
					source.write(samples[0], readstart);
					source.write(samples[1], rng.getStart() + chunksize * i);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// Moving back by the back chunk's length makes the next back chunk end just before
				// this one.
				readstart -= samples[1].getLength();
				progress = (int)(i*100/chunks);
				// Cancel is only checked after a chunk pair is written, so a canceled run leaves
				// whole chunk pairs swapped.
				if (state==ProcessState.CANCELING) {
					state = ProcessState.CANCELED;
					return;
				}
			}
		}
		progress = 100;
		state = ProcessState.FINISHED;
	}
	
	@Override
	public final ProcessResult prepare(TimeRange input, Map opts) {
		// Input and output are both copies of the input range, because reversing keeps the length.
		// A null input throws.
		return new ProcessResult(input.copy(), input.copy());
	}
	
	@Override
	public final void applySettings(Map options) {
		
	}
	
	@Override
	public final Exception getError() {
		return null;
	}
	
	public final int getFlags() {
		return 0;
	}

	public final Map getOptions() {
		return null;
	}
	
	@Override
	public final boolean isPreviewable() {
		return false;
	}
	
	@Override
	public final int getIconId() {
		return R.drawable.toolbar_icon_edit_reverse;
	}
	
	@Override
	public final String getScreenTag() {
		return StringDecoder.ds(new byte[] {});
	}

	@Override
	public final View getView() {
		return null;
	}

	@Override
	public final Map getSettings() {
		return null;
	}
	
	public final String getDescription() {
		return null;
	}
	
}
