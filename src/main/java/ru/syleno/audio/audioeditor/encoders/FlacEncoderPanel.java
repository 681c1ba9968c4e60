/*
 * FLAC encoder panel that builds a compression-level seek bar (0 to 8, default 4), whose
 * CompressionListener keeps the options map in step, and writes audio through a FLACWrapper. The
 * caller must call setParams first, which creates the wrapper and sets state to OPEN. Next comes
 * setListener once per AudioBuffer, each converted to interleaved ints. Last comes refresh, which
 * closes the wrapper and sets state to CLOSED. getType reports that state, which ChunkedEncoder
 * watches, and the three methods lock on the panel, so a close cannot run in the middle of a
 * write.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;
import ru.syleno.wrappers.FLACWrapper;

public class FlacEncoderPanel extends PanelBase implements Configurable
	{
		private MainController host;
		private LinearLayout panel;
		TextView compressionValue;

    private FLACWrapper wrapper;
    private int totalSamples;
    private int sampleRate;
    private int channels;
		/**
		 * OPEN only between setParams and refresh; setListener ignores buffers in any other state.
		 */
		private int state = EncoderState.CLOSED;
		private FilterInfo info;
		private Map settings;
		/**
		 * Filled by initPresets with three named maps holding compression levels 0, 4 and 8.
		 */
		private Map presets = new HashMap();
		/**
		 * Compression level as a string under COMPRESSION_KEY; created only when a host is given,
		 * so it stays null for the no-argument constructor.
		 */
		Map options;
		/**
		 * Static, so one translation map is shared by every instance once getTranslationMap has
		 * built it.
		 */
		private static Map extraOptionsCache;

		private SeekBarHorizontal compressionBar;

		public static final String COMPRESSION_KEY =
			StringDecoder.ds(new byte[]{});

		private static final String LABEL_KEY =
			StringDecoder.ds(new byte[]{});

		/**
		 * Builds the presets only; with no host there is no view, seek bar or options map.
		 */
		public FlacEncoderPanel()
		{
			super();
			initPresets();
		}

		public FlacEncoderPanel(MainController newHost)
		{
			super();
			host = newHost;
			initPresets();
			// Without a host no layout is inflated and panel, compressionBar and options stay
			// null, which reset checks through panel.
			if (host != null)
			{
				LanguageManager resources = host.getResourceLoader();
				options = new HashMap();
				options.put(COMPRESSION_KEY, "4");
				panel = (LinearLayout)MainController.inflateLayout(R.layout.encoder_flac);
				// Init controls
				compressionValue = (TextView)panel.findViewById(R.id.encoder_flac_tv_compression_v);
				((TextView)panel.findViewById(R.id.encoder_flac_tv_compression_c))
					.setText(resources.getItem(this, LABEL_KEY));
				compressionBar = (SeekBarHorizontal)panel.findViewById(R.id.encoder_flac_sb_compression);
				compressionBar.setMin(0);
				compressionBar.setMax(8);
				// The listener is attached before the default is set, so any change notification
				// from setValue(4) reaches the label and the options map.
				compressionBar.setOnValueChangedListener(new CompressionListener(this));
				//Default value
				compressionBar.setValue(4);
			}
		}

		@Override
		public final void applyParams(Map params)
		{
			if (params.containsKey(COMPRESSION_KEY))
			{
				// The value is parsed as a decimal int, so a non-numeric string throws
				// NumberFormatException; a missing key leaves the bar untouched.
				compressionBar.setValue(Integer.parseInt((String)params.get(COMPRESSION_KEY)));
			}
		}

		private void initPresets()
		{
			Map temp = new HashMap();
			temp.put(COMPRESSION_KEY, "0");
			presets.put("Faster", temp);
			temp = new HashMap();
			temp.put(COMPRESSION_KEY, "4");
			presets.put("Medium", temp);
			temp = new HashMap();
			temp.put(COMPRESSION_KEY, "8");
			presets.put("Max compression", temp);
		}

		@Override
		public final Map getParams()
		{
			return options;
		}

		@Override
    public final synchronized void setParams(String outputFilePath, int sampleRate, int totalSamples, int channels, Map settings)
		{
      this.totalSamples = totalSamples;
      this.sampleRate = sampleRate;
      this.channels = channels;
      this.settings = settings;
      // A null settings map is replaced by one holding level 4, and a map without the key also
      // falls back to 4.
      if (this.settings == null)
			{
    		this.settings = new HashMap();
    		this.settings.put(COMPRESSION_KEY, "4");
			}
			int compression = 4;
			if (this.settings.containsKey(COMPRESSION_KEY))
			{
				compression = Integer.parseInt((String)(this.settings.get(COMPRESSION_KEY)));
			}
			// The writer is always created with 16 bits per sample, which is why setListener
			// reduces 32-bit input to 16 bits.
			wrapper = new FLACWrapper(
        outputFilePath, sampleRate, this.channels, 16, compression
      );
			// The state turns OPEN only after the wrapper exists, so setListener never writes
			// before a wrapper is set.
			state = EncoderState.OPEN;
		}

		@Override
		public final void setListener(AudioBuffer buf)
		{
      synchronized(this)
      {
        // Buffers arriving before setParams or after refresh are dropped.
        if (state == EncoderState.OPEN)
        {
          int bit_resolution = buf.getBitResolution();
          // Only 16-bit and 32-bit buffers are written; any other resolution is skipped without
          // error.
          if (bit_resolution == 16)
          {
            // Samples are interleaved by frame at index sample * channels + channel; with 2
            // channels, sample 1 of channel 1 lands at index 3.
            int[] integer_data = new int[buf.getSampleCount() * buf.getChannelCount()];
            for (int sample = 0; sample < integer_data.length / buf.getChannelCount(); ++sample)
            {
              for (int channel = 0; channel < buf.getChannelCount(); ++channel)
              {
                integer_data[sample*buf.getChannelCount() + channel] = buf.getSample(channel, sample);
              }
            }
            wrapper.putData(integer_data);
          }
          else if (bit_resolution == 32)
          {
            // The arithmetic shift keeps the sign and drops the low 16 bits, e.g. 0x12340000
            // becomes 0x1234 and -65536 becomes -1.
            int[] integer_data = new int[buf.getSampleCount() * buf.getChannelCount()];
            for (int sample = 0; sample < integer_data.length / buf.getChannelCount(); ++sample)
            {
              for (int channel = 0; channel < buf.getChannelCount(); ++channel)
              {
                // 32-bit samples are shifted down to 16 bits
                integer_data[sample*buf.getChannelCount() + channel] = buf.getSample(channel, sample) >> 16;
              }
            }
            wrapper.putData(integer_data);
          }
        }
      }
		}

		@Override
		public final synchronized void refresh()
    {
      // Closing only when OPEN makes a second refresh, or one without setParams, do nothing beyond
      // setting CLOSED.
      if (state == EncoderState.OPEN) wrapper.close();
      state = EncoderState.CLOSED;
    }

		@Override
		public final ViewGroup getView()
		{
			return panel;
		}

		@Override
		public final int getType()
		{
			return state;
		}

		@Override
		public final FilterInfo getInfo()
		{
			// Built once per instance on the first call and reused after that.
			if (info == null)
			{
				info = new FilterInfo(
					StringDecoder.ds(new byte[]{}),
					new String[]{"flac"}, ResampleMode.SECOND,
					StringDecoder.ds(new byte[]{}),
					StringDecoder.ds(new byte[]{}),
					Category.ENCODER);
			}
			return info;
		}

		@Override
		public final Map getTranslationMap()
		{
			// Built on the first call from any instance and returned from then on; it holds one
			// section, SECTION_ITEM, mapping LABEL_KEY to its text.
			if (extraOptionsCache == null)
			{
				extraOptionsCache = new HashMap();
				Map section = new HashMap();
				section.put(LABEL_KEY,
					StringDecoder.ds(new byte[]{})
					);
				extraOptionsCache.put(LanguageManager.SECTION_ITEM, section);
			}
			return extraOptionsCache;
    }

		@Override
		public final String getScreenTag()
		{
			return StringDecoder.ds(new byte[]{});
		}

		@Override
		public final Map createValueMap()
		{
			// A fresh map on each call, holding level 4, the same default the constructor,
			// setParams and reset use.
			Map defaultMap = new HashMap();
			defaultMap.put(COMPRESSION_KEY, "4");
			return defaultMap;
		}
		@Override
		public final void reset()
		{
			// panel is null when no host was given, and compressionBar is then null too.
			if (panel != null)
			{
				compressionBar.setValue(4);
			}
		}

		@Override
		public final String getKey()
		{
			return
				StringDecoder.ds(new byte[]{});
		}
	}
