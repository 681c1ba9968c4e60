/*
 * Runs an encode as a Task. encode opens the given PanelBase with setParams, passes the source
 * range to its setListener in buffers of at most 8192 units, then calls refresh on it. The
 * progress and state fields are what getProgress and getState report. stop sets state to
 * CANCELLED, which ends the loop before the next block. getError always returns null.
 */
package ru.syleno.audio.audioeditor.encoders;

import java.util.Map;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.TimeRange;

public final class ChunkedEncoder implements Task
	{
		private int progress;
		private int state = ProcessState.IDLE;
		private final int blockSize;

		public ChunkedEncoder()
		{
			super();
			blockSize = 8192;
		}

		// Feeds the source range to the encoder block by block, updating the progress
		public final void encode(String fileName, AudioSource source, TimeRange range, 
			PanelBase encoderPanel, Map options)
		{
			state = ProcessState.RUNNING;
			progress = 0;
			// A null range means the whole source, from 0 to length minus one.
			if (range == null) range = new TimeRange(0, source.getLength() - 1);
			long chunkBegin = range.getStart(), chunkEnd;
			encoderPanel.setParams(fileName, source.getSampleRate(), source.getBitsPerSample(), source.getChannelCount(), options);
			while (state == ProcessState.RUNNING && encoderPanel.getType() == EncoderState.OPEN
				&& chunkBegin < range.getEnd())
			{
				chunkEnd = chunkBegin + blockSize;
				TimeRange chunkRange = new TimeRange(chunkBegin, chunkEnd - 1);
				// The last block is clipped to the range end, e.g. range 0..19999 gives blocks
				// 0..8191, 8192..16383 and 16384..19999.
				if (chunkRange.getEnd() > range.getEnd()) chunkRange.setEnd(range.getEnd());
				encoderPanel.setListener(source.getBuffer(chunkRange));
				chunkBegin = chunkEnd;
				// Percent done, truncated toward zero; if getLength is 20000, the first block
				// gives 8192 * 0.005 = 40.96, stored as 40.
				progress = (int)((chunkBegin - range.getStart()) * (100.0 / range.getLength()));
			}
			// A panel that left the OPEN state while the task was still running marks the run
			// FAILED; refresh is then called whatever the outcome, and only a run still RUNNING
			// reaches 100 and FINISHED.
			if (state == ProcessState.RUNNING && encoderPanel.getType() != EncoderState.OPEN) state = ProcessState.FAILED;
			encoderPanel.refresh();
			if (state != ProcessState.RUNNING) return;
			progress = 100;
			state = ProcessState.FINISHED;
		}

		@Override
		public final int getProgress()
		{
			return progress;
		}

		@Override
		public final int getState()
		{
			return state;
		}
		@Override
		public final void stop()
		{
			state = ProcessState.CANCELLED;
		}
		@Override
		public final Exception getError()
		{
			return null;
		}
	}
