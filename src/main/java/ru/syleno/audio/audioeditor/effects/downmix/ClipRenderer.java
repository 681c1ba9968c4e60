/*
 * Holds an ordered list of clips, each a ProcessingState with an AudioSource, a source channel, an
 * offset and a volume, and renders them as a Task. process() rebuilds the current track with one
 * channel per clip, then copies each clip, scaled by its volume, into its own channel at its
 * offset, block by block. renderTo() mixes a window of all clips into a new buffer and hands it to
 * a SampleProcessor. Both methods update the status, progress and error fields that the Task
 * getters report.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;

public final class ClipRenderer implements Task
{
  /**
   * A raw list of ProcessingState. A clip's list index is also the output channel that process and
   * renderTo write it to.
   */
  private List clips = new ArrayList(); // список наложенных фрагментов
  private MainController host;
  /**
   * bytesPerSecond is a fixed block size, in positions, for each read and write in process. It is
   * not derived from the track format.
   */
  private int status = ProcessState.IDLE, progress, bytesPerSecond = 176400;
  private Exception error; // ошибка, возникшая при обработке

  /**
   * Starts with one clip per channel of the current track, each reading that channel of the track
   * itself at offset 0. A two-channel track gives clips 0 and 1.
   */
  public ClipRenderer(final MainController host)
  {
    this.host = host;
    final AudioSource deck = host.getToolbarController().getTrack();
    for (int idx = 0; idx < deck.getChannelCount(); idx++)
    {
      this.clips.add(new ProcessingState(deck, idx, 0));
    }
  }

  /**
   * These accessors use List.get, so an index outside 0..size-1 throws IndexOutOfBoundsException.
   */
  public final float getVolume(final int index)
  {
    return ((ProcessingState) this.clips.get(index)).volume;
  }

  public final long getOffset(final int index)
  {
    return ((ProcessingState) this.clips.get(index)).position;
  }

  public final ProcessingState getClip(final int index)
  {
    return (ProcessingState) this.clips.get(index);
  }

  // замена фрагмента с сохранением его громкости
  public final void replaceClip(final AudioSource chunk, final int channel, final int ordinal, final long offset)
  {
    // An ordinal outside the list is ignored without error. Otherwise the new clip takes over the
    // old clip's volume.
    if (ordinal >= 0 && ordinal < this.clips.size())
    {
      final float vol = ((ProcessingState) this.clips.get(ordinal)).volume;
      this.clips.set(ordinal, new ProcessingState(chunk, channel, offset));
      ((ProcessingState) this.clips.get(ordinal)).volume = vol;
    }
  }

  // вставка фрагмента в позицию ordinal
  public final void insertClip(final AudioSource chunk, final int channel, final int ordinal, final long offset)
  {
    // List.add shifts later clips up by one, which also moves their output channel. An ordinal
    // below 0 or above size throws IndexOutOfBoundsException.
    this.clips.add(ordinal, new ProcessingState(chunk, channel, offset));
  }

  // общая длина всех фрагментов
  public final long getTotalLength()
  {
    // The result is the furthest clip end (offset plus chunk length), not a sum. Clips of length
    // 1000 at offset 200 and length 500 at offset 900 give max(1200, 1400) = 1400. An empty list
    // gives 0, and a negative offset pulls its clip's end earlier.
    long length = 0;

    for (int idx = 0; idx < this.clips.size(); idx++)
    {
      if (((ProcessingState) this.clips.get(idx)).chunk
          .getLength()
          + ((ProcessingState) this.clips.get(idx)).position > length)
      {
        length = ((ProcessingState) this.clips.get(idx)).chunk
            .getLength()
            + ((ProcessingState) this.clips.get(idx)).position;
      }
    }

    return length;
  }

  // удаление всех фрагментов
  public final void clear()
  {
    this.clips.clear();
  }

  // запись всех фрагментов в дорожку, каждый фрагмент в свой канал
  public final void process()
  {
    // Reset before any work so the getters describe this run, and the previous run's error is
    // cleared.
    this.status = ProcessState.RUNNING;
    this.progress = 0;
    this.error = null;

    // поиск самого дальнего конца клипа
    AudioSource deck = this.host.getToolbarController().getTrack();
    // This is the same maximum as getTotalLength, and it becomes the new track length.
    long end = 0;
    for (int idx = 0; idx < this.clips.size(); idx++)
    {
      if (((ProcessingState) this.clips.get(idx)).chunk.getLength()
          + ((ProcessingState) this.clips.get(idx)).position > end)
      {
        end = ((ProcessingState) this.clips.get(idx)).chunk.getLength()
            + ((ProcessingState) this.clips.get(idx)).position;
      }
    }

    try
    {
      // если исходный сегмент является целью
      boolean usesSource = false;
      // Reference comparison: only clips whose chunk is this exact track object count.
      for (int idx = 0; idx < this.clips.size(); idx++)
      {
        if (((ProcessingState) this.clips.get(idx)).chunk == deck)
        {
          usesSource = true;
          break;
        }
      }

      // The track is about to be reinitialized, so clips still reading from it are first pointed
      // at a temporary copy. Otherwise they would read from the track after it has been
      // reinitialized.
      if (usesSource)
      {
        // создаём копию исходного сегмента во временном файле
        final AudioSource copy = deck
            .createCopy(
                null,
                this.host.resolveFilePath(
                    "ch_map.tmp"));

        // подменяем источник
        for (int idx = 0; idx < this.clips.size(); idx++)
        {
          if (((ProcessingState) this.clips.get(idx)).chunk == deck)
          {
            ((ProcessingState) this.clips.get(idx)).chunk = copy;
          }
        }
      }

      // пересоздание целевой дорожки: по каналу на клип, длиной до
      // конца самого дальнего клипа
      deck.reinitialize(deck.getSampleRate(), deck.getBitDepth(), this.clips.size(),
          end);
    }
    catch (final IOException e1)
    {
      // A failure while copying or reinitializing ends the run as FAILED before any clip is
      // written.
      this.error = e1;
      this.status = ProcessState.FAILED;
      e1.printStackTrace();
      return;
    }

    try
    {
      for (int idx = 0; idx < this.clips.size(); idx++)
      {
        // Both ranges start as the whole clip, 0..length-1. The offset tests below shift or trim
        // them.
        final TimeRange source = new TimeRange(0,
            ((ProcessingState) this.clips.get(idx)).chunk.getLength() - 1);
        final TimeRange target = new TimeRange(0,
            ((ProcessingState) this.clips.get(idx)).chunk.getLength() - 1);

        // The gain factor comes from the clip's volume via AudioMath.volumeToGain and is computed
        // once per clip.
        final double rollingFactor = AudioMath
            .volumeToGain(((ProcessingState) this.clips
                .get(idx)).volume);

        // при отрицательном смещении обрезается начало исходного
        // диапазона, назначение начинается с нуля
        if (((ProcessingState) this.clips.get(idx)).position < 0)
        {
          source.setStart(-((ProcessingState) this.clips
              .get(idx)).position);
          source.setEnd(((ProcessingState) this.clips
              .get(idx)).chunk.getLength()
              + ((ProcessingState) this.clips
                  .get(idx)).position - 1);
          target.setEnd(((ProcessingState) this.clips
              .get(idx)).chunk.getLength()
              + ((ProcessingState) this.clips
                  .get(idx)).position - 1);
        }

        // при положительном смещении сдвигается диапазон назначения
        if (((ProcessingState) this.clips.get(idx)).position > 0)
        {
          // A positive offset keeps the whole source and moves the target: a clip of length 1000
          // at offset 200 gives target 200..1199.
          target.setStart(((ProcessingState) this.clips
              .get(idx)).position);
          target.setEnd(((ProcessingState) this.clips
              .get(idx)).position
              + ((ProcessingState) this.clips
                  .get(idx)).chunk.getLength()
              - 1);
        }

        // The block count adds one to the quotient: a source length of 400000 gives 400000/176400
        // + 1 = 3 blocks.
        final long total = source.getLength() / this.bytesPerSecond + 1;

        // обработка блоками по bytesPerSecond отсчётов
        for (int i = 0; i < total; i++)
        {
          long range = this.bytesPerSecond;
          // The last block takes the remainder, here 400000 - 2*176400 = 47200.
          if (i == total - 1)
          {
            range = source.getLength()
                - this.bytesPerSecond * i;
          }

          // Block i of the clip and block i of the track are read at the same distance from their
          // range starts.
          final AudioBuffer s = ((ProcessingState) this.clips
              .get(idx)).chunk
              .read(new TimeRange(source.getStart()
                  + this.bytesPerSecond
                  * i,
                  source.getStart()
                      + this.bytesPerSecond
                      * i
                      + range - 1));
          final AudioBuffer t = deck
              .read(new TimeRange(target.getStart()
                  + this.bytesPerSecond * i,
                  target.getStart()
                      + this.bytesPerSecond
                      * i
                      + range - 1));

          // A block where either read returned null is skipped and not written back.
          if (s != null && t != null)
          {
            // Only channel idx of the track block is overwritten, so other channels keep what
            // earlier clips wrote. The cast to long drops the fraction.
            for (int k = 0; k < t.getSampleCount(); k++)
            {
              // значение клипа, умноженное на коэффициент громкости,
              // пишется в канал с номером клипа
              final long scale = (long) (s
                  .getSample(
                      ((ProcessingState) this.clips
                          .get(idx)).channel,
                      k)
                  * rollingFactor);
              t.setSample(idx, k, scale);
            }

            // запись результата в целевой сегмент
            deck.write(t, target.getStart()
                + this.bytesPerSecond * i);
          }

          // Each clip gets an equal share of 100. With 2 clips of 4 blocks each, clip 1 at block 1
          // gives 50 + 1*50/4 = 62.5, stored as 62.
          this.progress = (int) ((idx * 100F / this.clips
              .size()) + i
              * (100F / this.clips.size()) / total);

          // Cancellation is checked after each block. By the time the run stops, the track has
          // already been reinitialized and partly written.
          if (this.status == ProcessState.CANCEL_REQUESTED)
          {
            this.status = ProcessState.CANCELLED;
            return;
          }
        }
      }
    }
    catch (final IOException ioe)
    {
      // Read or write errors are stored for getError, and the run ends as FAILED.
      this.error = ioe;
      this.status = ProcessState.FAILED;
      ioe.printStackTrace();
      return;
    }

    this.progress = 100;
    this.status = ProcessState.FINISHED;
  }

  // сведение всех клипов в один буфер длиной length, начиная с позиции position
  public final void renderTo(final SampleProcessor processor,
                             final long position,
                             final int length)
  {
    // renderTo uses the current track only for its bit depth and sample rate. The buffer has one
    // channel per clip and holds length samples.
    this.status = ProcessState.RUNNING;
    this.progress = 0;
    this.error = null;

    final AudioSource deck = this.host.getToolbarController().getTrack();

    final AudioBuffer buffer = new AudioBuffer(this.clips.size(),
        deck.getBitDepth(), length,
        deck.getSampleRate());

    for (int i = 0; i < this.clips.size(); i++)
    {
      // This is the window in clip coordinates, the output position minus the clip offset.
      // Position 300, clip offset 500 and length 400 give -200..199.
      final TimeRange source = new TimeRange(position
          - ((ProcessingState) this.clips.get(i)).position,
          position
              - ((ProcessingState) this.clips.get(i)).position
              + length - 1);

      final TimeRange target = new TimeRange(0, length - 1);

      // коэффициент громкости
      final double scale = AudioMath.volumeToGain(((ProcessingState) this.clips
          .get(i)).volume);

      // если начало исходного отрицательно,
      // начало исходного ставится в 0, а назначение сдвигается
      if (source.getStart() < 0)
      {
        // In that example the target start becomes 200 and the source start becomes 0, so the clip
        // lands 200 samples into the buffer.
        target.setStart(-source.getStart());
        source.setStart(0);
      }
      else
      {
        // A window starting at or past the clip's end contributes nothing to this clip's channel.
        if (source.getStart() >= ((ProcessingState) this.clips
            .get(i)).chunk.getLength())
        {
          continue;
        }
      }

      // если конец исходного выходит за клип,
      // то корректировка размера фрагмента назначения
      if (source.getEnd() >= ((ProcessingState) this.clips.get(i)).chunk
          .getLength())
      {
        // The source is trimmed to the clip's last sample, and the target end is pulled in to
        // cover the same number of samples.
        source.setEnd((((ProcessingState) this.clips.get(i)).chunk
            .getLength()) - 1);
        target.setEnd(target.getStart() + source.getLength() - 1);
      }

      // Empty ranges are skipped before any read.
      if (source.getLength() == 0 || target.getLength() == 0)
      {
        continue;
      }

      final AudioBuffer s = ((ProcessingState) this.clips.get(i)).chunk
          .read(source);

      if (s != null)
      {
        // k walks the buffer from target start to target end while l walks the block read from 0.
        // Each scaled sample goes to channel i.
        for (int start = (int) target.getStart(), end = (int) target
            .getEnd(), k = start, l = 0; k <= end; k++, l++)
        {
          final double value = s.getSample(
              ((ProcessingState) this.clips.get(i)).channel, l)
              * scale;
          buffer.setSample(i, k, (long) value);
        }
      }

      // Progress steps once per clip, and renderTo never checks for cancellation.
      this.progress = (int) (((i + 1) * 100) / this.clips.size());
    }

    // The processor receives the buffer once, after every clip has been placed.
    processor.process(buffer);

    this.progress = 100;
    this.status = ProcessState.FINISHED;
  }

  @Override
  public final int getProgress()
  {
    return this.progress;
  }

  @Override
  public final int getState()
  {
    return this.status;
  }

  @Override
  public final Exception getError()
  {
    return this.error;
  }

  @Override
  public final void stop()
  {
    // This only requests cancellation. process notices it at the end of its current block, and
    // renderTo never reads it.
    this.status = ProcessState.CANCEL_REQUESTED;
  }

}
