/*
 * Changes a buffer's channel count by copying whole input channels into a new buffer of the same
 * bit depth, length and sample rate. A table picks the source channel for each output channel. A
 * caller on another thread polls getProgress and getState, and can call stop, which is checked
 * between channels.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;

public final class Resampler implements Task{
	/**
	 * Progress in percent, from 0 to 100.
	 */
	private int time;
	private int state;
	public Resampler(){
		state = ProcessState.IDLE;
	}
	/**
	 * Returns the input itself when the two counts are equal, and null when cancelled. Counts
	 * outside 1 to 8 leave vars null, so the copy loop throws NullPointerException.
	 */
	public final AudioBuffer resample(AudioBuffer input, int channels){
		time = 0;
		state = ProcessState.RUNNING;
		AudioBuffer buffer = new AudioBuffer(channels,
				input.getBitsPerSample(),
				input.getLength(),
				input.getSampleRate());
		// For each output channel, the index of the input channel it is copied from
		int[] vars = null;
		switch(input.getChannels()){
		// A new int array is all zeros, so every output channel repeats mono channel 0.
		case 1:{
			switch(channels){
			case 1: return input;
			}
			vars = new int[channels];
			break;
		}
		case 2:{
			switch(channels){
			case 1: vars = new int[]{0}; break;
			case 2: return input;
			case 3: vars = new int[]{0, 1, -1}; break;
			// For example, with 2 to 4 channels, outputs 2 and 3 repeat inputs 0 and 1.
			case 4: vars = new int[]{0, 1, 0, 1}; break;
			case 5: vars = new int[]{0, 1, -1, 0, 1}; break;
			case 6: vars = new int[]{0, 1, -1, -1, 0, 1}; break;
			case 7: vars = new int[]{0, 1, -1, -1, -1, 0, 1}; break;
			case 8: vars = new int[]{0, 1, -1, -1, 0, 1, 0, 1}; break;
			}
			break;
		}
		case 3:{
			switch(channels){
			case 1: vars = new int[]{1}; break;
			case 2: vars = new int[]{0, 1}; break;
			case 3: return input;
			case 4: vars = new int[]{0, 1, 0, 1}; break;
			case 5: vars = new int[]{0, 1, -1, 0, 1}; break;
			case 6: vars = new int[]{0, 1, -1, 2, 0, 1}; break;
			case 7: vars = new int[]{0, 1, -1, 2, 2, 0, 1}; break;
			case 8: vars = new int[]{0, 1, -1, 2, 0, 1, 0, 1}; break;
			}
			break;
		}
		case 4:{
			switch(channels){
			case 1: vars = new int[]{0}; break;
			case 2: vars = new int[]{0, 1}; break;
			case 3: vars = new int[]{0, 1, -1}; break;
			case 4: return input;
			case 5: vars = new int[]{0, 1, -1, 2, 3}; break;
			case 6: vars = new int[]{0, 1, -1, -1, 2, 3}; break;
			case 7: vars = new int[]{0, 1, -1, -1, -1, 2, 3}; break;
			case 8: vars = new int[]{0, 1, -1, -1, 2, 3, 2, 3}; break;
			}
			break;
		}
		case 5:{
			switch(channels){
			case 1: vars = new int[]{0}; break;
			case 2: vars = new int[]{0, 1}; break;
			case 3: vars = new int[]{0, 1, -1}; break;
			case 4: vars = new int[]{0, 1, 3, 4}; break;
			case 5: return input;
			case 6: vars = new int[]{0, 1, 2, -1, 3, 4}; break;
			case 7: vars = new int[]{0, 1, 2, -1, 2, 3, 4}; break;
			case 8: vars = new int[]{0, 1, 2, -1, 3, 4, 3, 4}; break;
			}
			break;
		}
		case 6:{
			switch(channels){
			case 1: vars = new int[]{0}; break;
			case 2: vars = new int[]{0, 1}; break;
			case 3: vars = new int[]{0, 1, 3}; break;
			case 4: vars = new int[]{0, 1, 4, 5}; break;
			case 5: vars = new int[]{0, 1, 2, 4, 5}; break;
			case 6: return input;
			case 7: vars = new int[]{0, 1, 2, 3, 2, 4, 5}; break;
			case 8: vars = new int[]{0, 1, 2, 3, 4, 5, 4, 5}; break;
			}
			break;
		}
		case 7:{
			switch(channels){
			case 1: vars = new int[]{0}; break;
			case 2: vars = new int[]{0, 1}; break;
			case 3: vars = new int[]{0, 1, 3}; break;
			case 4: vars = new int[]{0, 1, 4, 5}; break;
			case 5: vars = new int[]{0, 1, 2, 5, 6}; break;
			case 6: vars = new int[]{0, 1, 2, 3, 5, 6}; break;
			case 7: return input;
			case 8: vars = new int[]{0, 1, 2, 3, 5, 6, 5, 6}; break;
			}
			break;
		}
		case 8:{
			switch(channels){
			case 1: vars = new int[]{0}; break;
			case 2: vars = new int[]{0, 1}; break;
			case 3: vars = new int[]{0, 1, 3}; break;
			case 4: vars = new int[]{0, 1, 4, 5}; break;
			case 5: vars = new int[]{0, 1, 2, 4, 5}; break;
			case 6: vars = new int[]{0, 1, 2, 3, 4, 5}; break;
			case 7: vars = new int[]{0, 1, 2, 3, 2, 4, 5}; break;
			case 8: return input; 
			}
			break;
		}
		}
		for(int i = 0; i< channels; i++){
			// Integer division: with 3 channels, progress reads 0, 33 and 66 before the final 100.
			time = (i*100)/channels;
			// The check runs only before each channel, so a stop takes effect only after the
			// current channel has been copied.
			if(state == ProcessState.CANCELLING){
				state = ProcessState.CANCELLED;
				return null;
			}
			for (int k = 0; k < buffer.getLength(); k++) {
				buffer.setSample(i, k, input.getSample(vars[i], k));
			}
		}
		time = 100;
		state = ProcessState.DONE;
		return buffer;
	}
	@Override
	public final int getProgress() {
		return time;
	}
	@Override
	public final int getState() {
		return state;
	}
	@Override
	public final void stop() {
		// This only sets a flag, which resample reads at the next channel boundary. A later call
		// to resample sets the state back to RUNNING.
		state = ProcessState.CANCELLING;	
	}
	@Override
	public final Exception getError() {
		// There is nothing to report, because resample never records an exception.
		return null;
	}
}
