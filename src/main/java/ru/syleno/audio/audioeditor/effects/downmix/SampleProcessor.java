/*
 * Callback contract: an implementation receives an AudioBuffer and works on it.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;

public interface SampleProcessor 
{
   public void process(AudioBuffer buffer);
}
