/*
 * Draws a reverb response graph: a frequency axis on a piecewise kHz scale, a fan of yellow
 * vertical lines from the set frequency up to a decay-dependent point, a green triangle for the
 * tail beyond it, a red left edge and a three-row legend. setScale, setFrequency and setDecay
 * store a value and invalidate, and onDraw recomputes every position from these values and
 * graphRect, which onMeasure must set first. Paints and the shared background bitmap are made on
 * the first draw. Legend texts come from the LanguageManager if one is set, otherwise from the
 * built-in translation map.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class ReverbVisualizer extends View implements Configurable
{
	private Paint linePaint;
	private Paint fillPaint;
	private Paint axisPaint;
	private Paint labelPaint;
	private Paint leftPaint;
	
	/**
	 * Fraction set by setScale from a percentage; it sets the slope of the line heights and how
	 * far the green tail reaches.
	 */
	private float scale = 1.0f;
	private float frequency = 100f;
	private int decay = 100;
	
	/**
	 * Pixel x of the set frequency and of the end of the yellow line fan, refilled by each onDraw.
	 */
	private int[] xRange = new int[2];
	/**
	 * Pixel x range of the green triangle, starting one pixel right of the fan.
	 */
	private int[] shadeRange = new int[2];
	
	private Context context;
	
	private int redColor = Color.argb(240, 255, 16, 16);
	private int yellowColor = Color.argb(240, 255, 216, 36);
	private int greenColor = Color.argb(255, 1, 186, 140);
	private int grayColor = Color.argb(255, 232, 232, 232);
	
	private RectF graphRect;
	private RectF labelRect;
	private float density;
	
	/**
	 * Static, so it is decoded once and then shared by every instance.
	 */
	private static Bitmap backgroundBitmap;
	
	private Map translations;
	
	private final String keyFirst = StringDecoder.ds(new byte[] {});
	private final String keySecond = StringDecoder.ds(new byte[] {});
	private final String keyThird = StringDecoder.ds(new byte[] {});
	private LanguageManager provider;
	
	public final void setProvider(LanguageManager provider)
	{
		this.provider = provider;
		invalidate();
	}
	
	public ReverbVisualizer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context = context;
		density = this.context.getResources().getDisplayMetrics().density;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		density = getResources().getDisplayMetrics().density;
		
		// Insets the plot by 17dp left, 14dp top, 44dp right and 20dp bottom; at density 2 and a
		// 400x200 view this gives (34, 28, 312, 160).
		graphRect = new RectF(17f * density, 14f * density, getMeasuredWidth() - 44*density, getMeasuredHeight() - 20*density);
		labelRect = new RectF(0, getMeasuredHeight() - 20*density, getMeasuredWidth(), getMeasuredHeight());
	}
	
	private void drawLabels(Canvas canvas)
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(11 * density);
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(1.0f);
		p.setColor(Color.BLACK);
		p.setTypeface(Typeface.DEFAULT_BOLD);

		String[] names;
		
		// A set provider takes priority; otherwise the SECTION_ITEM map built lazily by
		// getTranslationMap supplies the three names.
		if (provider != null)
			names = new String[] {
					provider.getItem(this, keyFirst),
					provider.getItem(this, keySecond),
					provider.getItem(this, keyThird)
			};
		else
		{
			getTranslationMap();
			
			names = new String[] {(String) ((Map) translations.get(LanguageManager.SECTION_ITEM)).get(keyFirst), (String) ((Map) translations.get(LanguageManager.SECTION_ITEM)).get(keySecond), (String) ((Map) translations.get(LanguageManager.SECTION_ITEM)).get(keyThird)};
		}
		
		float maxWidth = 0;

		for (int i = 0; i < 3; i++)
		{
			float width = p.measureText(names[i]);

			if (width > maxWidth)
				maxWidth = width;
		}

		float top = graphRect.top;
		// The legend block is as wide as the longest name plus 30dp and sits against the right
		// edge; each row has a 10dp line followed by its text, offset 4dp.
		float width = maxWidth + 30f * density;
		float boxWidth = 10f * density;
		float left = getWidth() - width + boxWidth;

		float rowHeight = 16f * density;

		Rect bounds = new Rect();
		p.getTextBounds(names[0], 0, 1, bounds);

		// Half the height of the first character above its baseline; adding it to a row's y
		// roughly centres the text on that row's line.
		float textBaseline = Math.abs(bounds.top) / 2f;

		// Each legend row uses the paint of the shape it names: red edge, yellow lines, green
		// tail. These paints exist only after onDraw has created them.
		canvas.drawLine(getWidth() - width, top, getWidth() - width + boxWidth, top, leftPaint);
		canvas.drawText(names[0], left + 4 * density, top + textBaseline, p);
		canvas.drawLine(getWidth() - width, top + rowHeight, getWidth() - width + boxWidth, top + rowHeight, linePaint);
		canvas.drawText(names[1], left + 4 * density, top + textBaseline + rowHeight, p);
		canvas.drawLine(getWidth() - width, top + rowHeight * 2, getWidth() - width + boxWidth, top + rowHeight * 2, fillPaint);
		canvas.drawText(names[2], left + 4 * density, top + textBaseline + rowHeight * 2, p);
	}
	
	// Maps a frequency to an x position on the piecewise scale of the axis labels
	private int frequencyToX(float f)
	{
		// Piecewise linear: 500, 1000, 2000, 4500, 10000 and 22500 Hz land at 12, 25, 38, 50, 67
		// and 84 percent of the width. For left 17 and width 300, f = 1500 gives 17 + 75 + 500 *
		// 0.13 / 1000 * 300 = 111.5, rounded to 112. Values above 46000 clamp to the right edge,
		// and negative values return pixel 0 rather than the graph's left edge.
		float w = graphRect.width();
		float l = graphRect.left;
		
		if (f <= 46000 && f > 22500)
			return Math.round(l + 0.84f * w + (f - 22500) * 0.16f / 22500f * w);
		else if (f <= 22500 && f > 10000)
			return Math.round(l + 0.67f * w + (f - 10000) * 0.17f / 12500f * w);
		else if (f <= 10000 && f > 4500)
			return Math.round(l + 0.5f * w + (f - 4500) * 0.17f / 5500f * w);
		else if (f <= 4500 && f > 2000)
			return Math.round(l + 0.38f * w + (f - 2000) * 0.12f / 2500f * w);
		else if (f <= 2000 && f > 1000)
			return Math.round(l + 0.25f * w + (f - 1000) * 0.13f / 1000f * w);
		else if (f <= 1000 && f > 500)
			return Math.round(l + 0.12f * w + (f - 500) * 0.13f / 500f * w);
		else if (f <= 500 && f >= 0)
			return Math.round(l + f * 0.12f / 500f * w);
		else if (f > 46000)
			return Math.round(l + w);
		else
			return 0;
	}
	
	/**
	 * Height falls linearly from 0.9 of the graph height at the frequency's offset e to zero at e
	 * + end. For h = 100, e = 50, width 300 and scale 1, end = 250 and x = 175 gives 90 - 125 * 90
	 * / 250 = 45. Outside that span it returns 0. x is relative to graphRect.left.
	 */
	private int levelToY(float l, float freq, int x)
	{
		float h = graphRect.height();
		float start = 0.9f * h;
		
		float k = frequencyToX(freq);
		float e = k - graphRect.left;
		float end = (graphRect.width() - e) * scale;
		
		if (x >= e && x <= e + end)
			return (int)(start - (x - e) * start / end);
		else
			return 0;
	}
	
	@Override
	protected void onDraw(Canvas c)
	{
		super.onDraw(c);
		
		float start = frequencyToX(frequency);
		// Decay 100 puts the end of the fan at frequency + 600 Hz. Decay 50 puts it at frequency +
		// 350 Hz.
		float diff = 500f * (decay / 100f);
		float delta = frequencyToX(frequency + 100+diff);
		// m is continuous across its three pieces: s = 50 gives 0.2 from both sides, and s = 100
		// gives 1.0 from both sides. Scale 1.0 gives s = 150 and m = 5.
		float s = scale * 150f;
		float m = 1f;
		
		if (s >= 100f)
			m = 1f + (s - 100f) * 0.08f;
		else if (s >= 50f)
			m = 0.2f + (s - 50f) * 2f / 100f * 0.8f;
		else
			m = s / 50f * 0.2f;
		
		// With m = 5 and decay 100, the factor is 5 * (8 + 1) * 1000, so the tail ends 45000 Hz
		// above the frequency, which frequencyToX clamps to the right edge.
		float end = frequencyToX(frequency + m * (decay * 2f * 0.04f + 1f) * 1000f);
		
		xRange[0] = (int)start;
		xRange[1] = (int)delta;
		
		shadeRange[0] = xRange[1] + 1;
		shadeRange[1] = (int) end;
		
		if(backgroundBitmap == null)
			backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reverb_bg);
		
		android.support.v4.media.b.DrawControl(this, c, backgroundBitmap, 3);
		
		if(linePaint == null)
		{
			linePaint = new Paint();
			linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			linePaint.setColor(yellowColor);
			linePaint.setStrokeWidth(2.0f);
			linePaint.setAntiAlias(true);
		}

        float deltaX = 1f;

		// The step between lines grows by a decay-dependent factor from right to left
		for (float x = xRange[1]; x > xRange[0]; x -= deltaX)
		{
            // The multiplier is 2.2 - decay/100. Decay 120 keeps 1px spacing, and decay 100
            // multiplies the step by 1.2 each line: 1.2, 1.44, 1.73 and so on.
            float opacity = (1.2f - (decay / 100f)) + 1f;

            deltaX *= opacity;
			// Each line rises from the bottom by the height levelToY gives at its offset from the
			// left edge.
			c.drawLine(x, graphRect.bottom, x, graphRect.bottom - levelToY(0.9f, frequency, (int)(x - graphRect.left)), linePaint);
		}

		if (fillPaint == null)
		{
			fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			fillPaint.setColor(greenColor);
			fillPaint.setStrokeWidth(2.0f);
		}

		// The triangle runs from the bottom at the fan's end, up to the curve height there, down
		// to the bottom at the tail end, and is drawn only when that range is non-empty.
		if(shadeRange[1] > shadeRange[0])
		{
			Path p = new Path();
			p.moveTo(shadeRange[0], graphRect.bottom);
			p.lineTo(shadeRange[0], graphRect.bottom - levelToY(0.9f, frequency, (int)(shadeRange[0] - graphRect.left)));
			p.lineTo(shadeRange[1], graphRect.bottom);
			p.lineTo(shadeRange[0], graphRect.bottom);
			c.drawPath(p, fillPaint);
		}

		if (leftPaint == null)
		{
			leftPaint = new Paint();
			leftPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			leftPaint.setColor(redColor);
			leftPaint.setStrokeWidth(2.0f);
			leftPaint.setAntiAlias(true);
		}

		c.drawLine(graphRect.left, graphRect.top, graphRect.left, graphRect.bottom, leftPaint);
		
		if(axisPaint == null)
		{
			axisPaint = new Paint();
			axisPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			axisPaint.setColor(grayColor);
			axisPaint.setStrokeWidth(1.0f);
			axisPaint.setTextSize(9*density);
			axisPaint.setAntiAlias(true);
		}
		
		if(labelPaint == null)
		{
			// Copies axisPaint's colour and text size, so axisPaint must be created first.
			labelPaint = new Paint(axisPaint);
			labelPaint.setStyle(Paint.Style.FILL);
			labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}

		c.drawLine(graphRect.left, graphRect.bottom, graphRect.right, graphRect.bottom, axisPaint);
		
		float vr = 7*density;

		c.drawText("0", graphRect.left - axisPaint.measureText("0")/2, getHeight() - vr, labelPaint);
		c.drawText("", graphRect.right+22*density - axisPaint.measureText("")/2, getHeight() - vr, labelPaint);
		c.drawText("45.0", graphRect.right - axisPaint.measureText("45.0")/2, getHeight() - vr, labelPaint);
		
		// The labels sit at 1/8, 1/4, 3/8, 1/2, 2/3 and 5/6 of the width, close to frequencyToX's
		// breakpoints for 0.5, 1, 2, 4.5, 10 and 22.5 kHz. Each is centred by half its measured
		// width.
		c.drawText("0.5", graphRect.left + graphRect.width() / 8 - axisPaint.measureText("0.5")/2,getHeight() - vr, labelPaint);
		c.drawText("1.0", graphRect.left + graphRect.width() / 4 - axisPaint.measureText("1.0")/2, getHeight() - vr, labelPaint);
		c.drawText("2.0", graphRect.left + (graphRect.width() / 8)*3 - axisPaint.measureText("2.0")/2, getHeight() - vr, labelPaint);
		c.drawText("4.5", graphRect.right - graphRect.width() / 2 - axisPaint.measureText("4.5")/2, getHeight() - vr, labelPaint);
		
		c.drawText("10.0", graphRect.left + graphRect.width() / 2 + (graphRect.width() / 2)/3 - axisPaint.measureText("10.0")/2, getHeight() - vr, labelPaint);
		c.drawText("22.5", graphRect.left + graphRect.width() / 2 + ((graphRect.width() / 2)/3)*2 - axisPaint.measureText("22.5")/2, getHeight() - vr, labelPaint);
		
		// The legend comes last because it needs linePaint, fillPaint and leftPaint, which the
		// code above creates on the first draw.
		drawLabels(c);
	}
	
	public final void setScale(int s)
	{
		// 100 maps to 1.0 and 50 maps to 0.5.
		scale = (float)s / 100f;
		invalidate();
	}
	
	public final void setFrequency(int f)
	{
		frequency = f;
		invalidate();
	}
	
	public final void setDecay(int decay)
	{
		this.decay = decay;
		invalidate();
	}
	
	@Override
	public final Map getTranslationMap()
	{
		// Built once per instance on first request, then returned unchanged.
		if(translations == null)
		{
			translations = new HashMap();
			
			Map items = new HashMap();
			
			items.put(keyFirst, StringDecoder.ds(new byte[] {}));
			items.put(keySecond, StringDecoder.ds(new byte[] {}));
			items.put(keyThird, StringDecoder.ds(new byte[] {}));
			translations.put(LanguageManager.SECTION_ITEM, items);
		}
		
		return translations;
	}
	
	@Override
	public final String getScreenTag()
	{
		return StringDecoder.ds(new byte[] {});
	}
}
