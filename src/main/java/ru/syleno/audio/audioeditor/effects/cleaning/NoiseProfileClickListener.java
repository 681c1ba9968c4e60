/*
 * Builds a noise profile from the current selection on click. It reads up to a capped span of
 * audio and runs analyze with the default FFT window and a size of 2048. It then derives a
 * thresholded copy using the lowDbKey setting and plots both as two series on the lowDbSeek chart
 * before enabling further controls.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.graph.Charter;
import ru.syleno.audio.audioeditor.effects.FftWindow;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class NoiseProfileClickListener implements View.OnClickListener {
	private NoiseReduction noiseReduction;
	private int firstColor;
	private float strokeWidth;
	private int secondColor;

	NoiseProfileClickListener(NoiseReduction reduction, int color1, float width, int color2) {
		noiseReduction = reduction;
		firstColor = color1;
		strokeWidth = width;
		secondColor = color2;
	}

	@Override
	public final void onClick(View v) {
		noiseReduction.strings = noiseReduction.highCheck.getSelection();
		long len = noiseReduction.strings.getLength();
		// the analysed fragment is limited to twice the frame rate
		if (len > noiseReduction.host.getToolbarController().getAudioFile().getFrameRate() << 1) len = noiseReduction.host.getToolbarController().getAudioFile().getFrameRate() << 1;
		// The range end is inclusive, hence the -1: with a frame rate of 44100, a start of 1000
		// and a capped length of 88200 read frames 1000 to 89199.
		AudioBuffer frame = noiseReduction.host.getToolbarController().getAudioFile().read(new TimeRange(noiseReduction.strings.getStart(), noiseReduction.strings.getStart() + len - 1));
		noiseReduction.highCheckKey = NoiseReduction.analyze(frame, null, FftWindow.DEFAULT_WINDOW, 2048);
		// A missing lowDbKey entry falls back to 0.
		noiseReduction.lowCutCaption = NoiseReduction.threshold(noiseReduction.highCheckKey, NoiseReduction.intParam(noiseReduction.params, NoiseReduction.lowDbKey, 0));
		NoiseReduction.updateCursor(noiseReduction, noiseReduction.strings.getStart());

		Charter charter = noiseReduction.lowDbSeek;
		// Only element [0][0] of each analysis result becomes a series, converted together with
		// the file's sample rate.
		charter.addSeries(noiseReduction.highDbText, 
				NoiseReduction.toSeries(noiseReduction, noiseReduction.highCheckKey[0][0], noiseReduction.host.getToolbarController().getAudioFile().getSampleRate()),
				firstColor, strokeWidth);
		noiseReduction.lowDbSeek.addSeries(noiseReduction.lowDbText, 
				NoiseReduction.toSeries(noiseReduction, noiseReduction.lowCutCaption[0][0], noiseReduction.host.getToolbarController().getAudioFile().getSampleRate()),
				secondColor, strokeWidth);
		NoiseReduction.refresh(noiseReduction);

		noiseReduction.highCutCaption.setEnabled(true);
		noiseReduction.keyMaps.setEnabled(true);
		noiseReduction.lowCheck.invalidate();

	}
}
