/*
 * Mutable holder for an audio source, a channel index, a sample position and a volume; the
 * constructor leaves volume at zero.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import ru.syleno.audio.audioeditor.lang.AudioSource;

public final class ProcessingState
{
	public AudioSource chunk;
	public int channel = 0;
	public long position = 0;
	public float volume = 0;
	
	public ProcessingState(AudioSource chunk, int channel, long position)
	{
		this.chunk = chunk;
		this.channel = channel;
		this.position = position;
	}
}
