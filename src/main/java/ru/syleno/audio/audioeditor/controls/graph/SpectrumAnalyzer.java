/*
 * Draws two horizontal level meters, one per entry of levels, as rows of 3px segments with 2px
 * gaps coloured green, yellow and red by position; a level of 100 fills the width. updateLevels
 * keeps only rises and redraws when one occurs. The constructor schedules a SpectrumRefreshTask
 * every 50 ms, and startUpdates schedules a SpectrumUpdateTask on the same period with a
 * SpectrumSource; stopUpdates cancels the timer held in refreshTimer.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

import ru.syleno.audio.audioeditor.lang.SpectrumSource;

public class SpectrumAnalyzer extends View
{
	int[] levels;
	
	private final int barWidth;
	private final int barGap;
	private final int barThickness;
	
	private final int lowColor;
	private final int midColor;
	private final int highColor;
	
	private Paint lowPaint;
	private Paint midPaint;
	private Paint highPaint;
	
	private final int lowThreshold;
	private final int highThreshold;
	
	private Timer refreshTimer;
	
	private Context context;
	
	public SpectrumAnalyzer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		barWidth = 3;
		barGap = 2;
		barThickness = 3;
		
		lowColor = Color.parseColor("#ff1bb01b");
		midColor = Color.argb(255, 234, 226, 1);
		highColor = Color.argb(255, 208, 11, 11);
		
		lowThreshold = 75;
		highThreshold = 95;
		
		this.context = context;
		
		levels = new int[2];
		
		lowPaint = new Paint();
		midPaint = new Paint();
		highPaint = new Paint();
		
		lowPaint.setColor(lowColor);
		lowPaint.setStyle(Paint.Style.FILL);
		
		midPaint.setColor(midColor);
		midPaint.setStyle(Paint.Style.FILL);
		
		highPaint.setColor(highColor);
		highPaint.setStyle(Paint.Style.FILL);
		
		Timer refreshTimer = new Timer();
		Handler h = new Handler();
		
		refreshTimer.schedule(new SpectrumRefreshTask(this, h), 0, 50);
	}
	
	public final void updateLevels(int[] l)
	{
		// Arrays of any other length are ignored, so callers must pass exactly one value per
		// meter.
		if(l == null || l.length != levels.length)
			return;
		
		boolean invalidated = false;
		
		for(int i = 0; i < levels.length; i++)
		{
			// Only rises are copied, so a lower value leaves the held level unchanged.
			if(l[i] > levels[i])
			{
				invalidated = true;
				levels[i] = l[i];
			}
		}
		
		if(invalidated)
			invalidate();
	}
	
	public final void startUpdates(SpectrumSource s)
	{
		Handler h = new Handler();
		refreshTimer = new Timer();
		
		refreshTimer.schedule(new SpectrumUpdateTask(this, h, s), 0, 50);
	}
	
	public final void stopUpdates()
	{
		if(refreshTimer != null)
		{
			refreshTimer.purge();
			refreshTimer.cancel();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Number of segments that fit across the width: 500px gives 500 / 5 = 100.
		int absLen = getWidth() / (barWidth + barGap);
		
		getHeight();
		
		Math.round((float)100/(float)absLen);
		
		// With 100 segments, indices below 75 use lowPaint, 75 to 94 midPaint, and 95 onward
		// highPaint.
		int high = Math.round(((float)lowThreshold * (float)absLen) * 0.01f);
		int mid = Math.round(((float)highThreshold * (float)absLen) * 0.01f);
		
		// Splits the height between the meters with a 3px gap: 43px gives (43 - 3) / 2 = 20 per
		// row.
		int barHeight = (getHeight() - (barThickness*(levels.length - 1)))/levels.length;
		
		int yOffset = 0;
		
		for(int i = 0; i < levels.length; i++)
		{
			int xOffset = 0;
			// This is integer arithmetic, so the division by 100 truncates before Math.round.
			// Level 80 with 100 segments draws 80 of them.
			int barLength = Math.round(levels[i] * (getWidth()/(barWidth + barGap)) / 100);
			
			for(int j = 0; j < barLength; j++)
			{
				Paint p = midPaint;
				
				if(j < high)
					p = lowPaint;
				else if(j >= high && j < mid)
				{
					// the middle color stays
				}
				else if(j >= mid)
					p = highPaint;
				
				Rect r = new Rect(xOffset, yOffset, xOffset + barWidth, yOffset + barHeight);
				canvas.drawRect(r, p);
				
				xOffset += barWidth + barGap;
			}
			
			yOffset += barHeight + barThickness;
		}
	}
}
