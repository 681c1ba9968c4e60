/*
 * A vertical LinearLayout with a 33dp MixerHeader above a 100dp MixerPanel. It holds two channel
 * loaders with their gains (starting at 1.0) and offsets. The channel, gain and offset setters
 * store a value and call refresh, which makes the panel update its values and then its layout.
 * Cursor and scroll changes call invalidate, which this class extends to repaint both children.
 * Progress and level are forwarded to both children, and the volume, pan and eq listeners are each
 * constructed with this mixer.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class VisualMixer extends LinearLayout implements Configurable
{
	WaveformLoader[] channels;
	float[] gains;
	int[] offsets;
	MixerHeader header;
	private MixerPanel panel;

	int minLevel = 200;

	private Context context;
	private float density;
	
	/**
	 * Static, so every VisualMixer shares the map built by the first getTranslationMap call.
	 */
	private static Map translations;

	static final String keyLeft = StringDecoder.ds(new byte[] {});
	static final String keyRight = StringDecoder.ds(new byte[] {});
	
	LanguageManager provider;
	
	public VisualMixer(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		channels = new WaveformLoader[2];
		gains = new float[2];
		offsets = new int[2];

		gains[0] = 1.0f;
		gains[1] = 1.0f;

		this.context = context;
		this.density = this.context.getResources().getDisplayMetrics().density;

		header = new MixerHeader(this, this.context);
		header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(this.density * 33f)));
		panel = new MixerPanel(this.context, this);
		panel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(this.density * 100f)));
		panel.setVolumeListener(new VolumeListener(this));
		panel.setPanListener(new PanListener(this));
		panel.setEqListener(new EqListener(this));
		// The panel starts at level 300, above the 200 floor that setLevel enforces.
		panel.setLevel(50 * 6);
		
		this.setOrientation(VERTICAL);
		this.addView(header);
		this.addView(panel);
	}
	
	public final void setFirstChannel(WaveformLoader l)
	{
		channels[0] = l;
		refresh();
	}
	
	public final void setSecondChannel(WaveformLoader l)
	{
		channels[1] = l;
		refresh();
	}
	
	/**
	 * c indexes arrays of length 2, so only 0 and 1 are valid; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void setGain(int c, float g)
	{
		gains[c] = g;
		refresh();
	}
	
	public final void setOffset(int c, int o)
	{
		offsets[c] = o;
		refresh();
	}
	
	public final int getCursor()
	{
		return cursor;
	}

	/** Moves the cursor (the mix position, in samples) and redraws. */
	public final void setCursor(int position)
	{
		cursor = position;
		invalidate();
	}

	/** Samples per pixel of the lanes. */
	public final int getScrollPosition()
	{
		return scrollPosition;
	}

	public final void setScrollPosition(long samplesPerPixel)
	{
		// The cast keeps only the low 32 bits, so values outside the int range wrap.
		scrollPosition = (int) samplesPerPixel;
		invalidate();
	}

	private int cursor;

	private int scrollPosition = 1000;

	public final void setProvider(LanguageManager provider)
	{
		this.provider = provider;
	}
	
	/**
	 * Passes the listener to the panel too, so clicks on the panel reach the same handler.
	 */
	@Override
	public void setOnClickListener(OnClickListener l)
	{
		super.setOnClickListener(l);
		this.panel.setOnClickListener(l);
	}

	/**
	 * setCursor and setScrollPosition rely on this override to repaint the header and panel, not
	 * only this layout.
	 */
	@Override
	public void invalidate()
	{
		super.invalidate();
		
		this.header.invalidate();
		this.panel.invalidate();
	}
	
	public final void setProgress(int p)
	{
		this.header.setProgress(p);
		this.panel.setProgress(p);
	}
	
	public final void setLevel(int level)
	{
		// Clamps low values, so setLevel(150) sends 200 to both children.
		if (level < minLevel)
			level = minLevel;

		this.header.setLevel(level);
		this.panel.setLevel(level);
	}
	
	/**
	 * Values are updated before layout, so the layout uses the current channels, gains and
	 * offsets.
	 */
	public final void refresh()
	{
		this.panel.updateValues();
		this.panel.updateLayout();
	}

	public final int getFirstValue()
	{
		return this.panel.getFirstValue();
	}
	
	public final int getSecondValue()
	{
		return this.panel.getSecondValue();
	}
	
	@Override
	public final Map getTranslationMap()
	{
		if(translations == null)
		{
			translations = new HashMap();
			Map texts = new HashMap();
			
			texts.put(keyLeft, StringDecoder.ds(new byte[] {}));
			texts.put(keyRight, StringDecoder.ds(new byte[] {}));
			
			translations = new HashMap();
			translations.put(LanguageManager.SECTION_MESSAGE_TEXT, texts);
		}
		
		return translations;
	}
	
	@Override
	public final String getScreenTag()
	{
		return StringDecoder.ds(new byte[] {});
	}
}
