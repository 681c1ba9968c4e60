/*
 * A bold, black, 14sp TextView for a MessageView. Its constructor decodes one drawable into a
 * bitmap, and each onDraw passes the canvas and that bitmap to b.DrawControl before the TextView
 * paints its own text.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.R;

final class BitmapTextView extends TextView
{
	private Bitmap background;
	
	private MessageView owner;
	private float density;
	
	public BitmapTextView(MessageView messageView, Context context)
	{
		super(context);
		
		owner = messageView;
		density = owner.context.getResources().getDisplayMetrics().density;
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inScaled false the bitmap keeps the resource's own pixel size and is not rescaled
		// to the screen density.
		opts.inScaled = false;
		background = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.btn1_0, opts);
		
		setTextSize(14f);
		setTextColor(Color.BLACK);
		setTypeface(null, Typeface.BOLD);
	}
	
	@Override
	protected final void onDraw(Canvas canvas)
	{	
		// The TextView's text drawing runs after this call, not before it.
		android.support.v4.media.b.DrawControl(this, canvas, background, 12);
		super.onDraw(canvas);
	}
}
