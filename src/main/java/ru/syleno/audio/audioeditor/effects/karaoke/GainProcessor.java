/*
 * Spectrum callback handed to AudioMath.process that multiplies every bin from startIndex to
 * endIndex inclusive by one gain factor, scaling that frequency band.
 */
package ru.syleno.audio.audioeditor.effects.karaoke;

import ru.syleno.audio.audioeditor.effects.SampleProcessor;

final class GainProcessor implements SampleProcessor
{
	GainProcessor(KaraokeEffect effect, int end, int start, double factor)
	{
		owner = effect;
		endIndex = end;
		startIndex = start;
		gain = factor;
		
	}
	
	@Override
	public final void process (double[] spectrum)
	{
		int end = endIndex;
		int start = startIndex;

		// Indices are clamped to the array, so a band reaching past the spectrum is cut at its
		// edges instead of throwing; if start exceeds end, no bin changes.
		if (end >= spectrum.length)
			end = spectrum.length - 1;
		if (start < 0)
			start = 0;
		for (int i = start;i <= end;i ++)
		{
			spectrum[i] *= gain;
		}
	}
	
	private KaraokeEffect owner;
	private double gain;
	private int startIndex;
	private int endIndex;
}
