/*
 * Draws an equalizer chart on an Android View: a gain axis marked +12 to -12 in 6 dB steps, ten
 * frequency columns, and for each added curve a horizontal line at its amplitude plus a smoothed
 * line through its per-band gains. A legend with the title and curve labels runs along the bottom.
 * onLayout builds the Y-axis, X-axis, legend and plot rectangles from the view size and fixed dp
 * margins, and onDraw reads them, so drawing depends on layout having run. Curves come from
 * addBand and are changed through the two setBandGain overloads, each of which invalidates.
 * toPoint maps a band and a gain in dB into the plot, with dbRange covering half its height.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.syleno.audio.audioeditor.effects.equalizer.EqBand;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class EqCharter extends View {
  private String title;


  /**
   * Curves in insertion order; the list index is the bandIndex used by both setBandGain overloads.
   */
  private List bands=new ArrayList(3);
  private List bandIndices=new ArrayList(3);
  private float density;
  private Paint gridPaint;
  private Paint labelPaint;
  private Paint titlePaint;
  private Paint valuePaint;
  private int labelColor=Color.BLACK;
  private int bandColor=Color.parseColor(StringDecoder.ds(new byte[]{}));
  private int curveColor=Color.parseColor(StringDecoder.ds(new byte[]{}));


  private RectF yAxisRect;
  private RectF xAxisRect;
  private RectF legendRect;
  private RectF plotRect;

  private float LEFT_MARGIN;
  private float AXIS_OFFSET;
  private float BOTTOM_MARGIN;

  /**
   * Gain in dB mapped to half the plot height, so +12 reaches the top edge and -12 the bottom
   * edge.
   */
  private float dbRange=12F;


  private String[] dbLabels;


  public EqCharter(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
    this.density=this.getResources().getDisplayMetrics().density;
    // Margins are fixed at 20 dp and scaled once here; onLayout uses them to split the view into
    // regions.
    LEFT_MARGIN=this.density * 20F;
    AXIS_OFFSET=this.density * 20F;
    BOTTOM_MARGIN=this.density * 20F;

    this.title=StringDecoder.ds(new byte[]{});
    this.dbLabels=new String[]{};

    gridPaint=new Paint();
    gridPaint.setStyle(Style.FILL_AND_STROKE);
    gridPaint.setStrokeWidth(this.density);
    gridPaint.setColor(bandColor);
    // Each paint is copied from the previous one and then changed, so stroke width and style carry
    // over from gridPaint.
    labelPaint = new Paint(gridPaint);
    labelPaint.setColor(this.curveColor);
    labelPaint.setAntiAlias(true);
    labelPaint.setTextSize(this.density * 10);
    labelPaint.setStyle(Style.FILL);

    titlePaint = new Paint(labelPaint);
    titlePaint.setTextSize(this.density * 12);
    titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

    valuePaint = new Paint(this.titlePaint);
    valuePaint.setTypeface(Typeface.DEFAULT);
  }
  public final void addBand(float[] bandVals,float pre,int color,String label) {

    if (label == null) label="";
    // A missing gain array becomes ten zeros, one per frequency column, so drawBandCurve can read
    // indices 0 to 9.
    if (bandVals == null) bandVals=new float[10];
    bands.add(new Curve(bandVals,pre,color,label));
    ((Curve)bands.get(bands.size() - 1)).fillPaint.setStrokeWidth(2 * this.density);
    ((Curve)bands.get(bands.size() - 1)).linePaint.setStrokeWidth(2 * this.density);
    bandIndices.add(Integer.valueOf(bands.size() - 1));

    invalidate();
  }
  public final void setTitle(String title) {
    this.title=title;
    invalidate();
  }
  protected  void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Y axis column from 8 dp below the top down to the top of the X-axis band.
    yAxisRect=new RectF(0, 8 * this.density, LEFT_MARGIN, this.getHeight() - BOTTOM_MARGIN - AXIS_OFFSET);
    xAxisRect=new RectF(LEFT_MARGIN, this.getHeight() - BOTTOM_MARGIN - AXIS_OFFSET, this.getWidth() - (8 * this.density), (this.getHeight() - BOTTOM_MARGIN));
    legendRect=new RectF(LEFT_MARGIN , this.getHeight() - BOTTOM_MARGIN, this.getWidth() - (8 * this.density), this.getHeight() - (8 * this.density));
    // The plot shares its left edge with the axis column and ends where the X-axis band begins.
    plotRect=new RectF(LEFT_MARGIN, (8 * this.density), this.getWidth() - (8 * this.density), xAxisRect.top);
    this.invalidate();
  }
  protected void onDraw(Canvas canvas) {
    canvas.drawLine(yAxisRect.right, yAxisRect.top, yAxisRect.right, yAxisRect.bottom, gridPaint);
    // Four intervals give five ticks at quarter heights, labelled 12, 6, 0, -6, -12 as db drops by
    // 6.
    float stepSize=yAxisRect.height() / 4f;
    int db=12;
    for (int i=0; i < 5; i++) {
      canvas.drawLine(
        yAxisRect.right,
        yAxisRect.top + (stepSize * i),
        yAxisRect.right - 4 * this.density,
        yAxisRect.top + (stepSize * i),
        gridPaint);

      // Only positive values get a "+"; the baseline drops 5 dp to sit near the tick.
      canvas.drawText(
        (db > 0 ? "+" : "") + Integer.toString(db),
        yAxisRect.right - 20 * this.density,
        yAxisRect.top + (stepSize * i) + 5 * this.density,
        labelPaint);

      db-=6;
    }


    this.drawDbAxis(canvas);
    this.drawGridLines(canvas);

    for (int i=0; i < this.bands.size(); i++) {
      this.drawBandCurve(((Curve)bands.get(i)),canvas);
    }
    this.drawLegend(canvas);
  }


  private void drawDbAxis(Canvas canvas){
    canvas.drawLine(
      xAxisRect.left,
      xAxisRect.top,
      xAxisRect.right,
      xAxisRect.top,
      gridPaint);


    // Ten ticks spaced a ninth of the width apart, so the first and last fall on the rectangle
    // edges.
    float stepSize=xAxisRect.width() / 9f;
    float xPos=xAxisRect.left;
    for (int i=0; i < 10; i++) {
      canvas.drawLine(
        xPos,
        xAxisRect.top,
        xPos,
        xAxisRect.top + 4 * this.density,
        gridPaint);
      canvas.drawText(
        this.dbLabels[i],
        xPos - 7 * this.density,
        xAxisRect.top + 14 * this.density,
        labelPaint);
      xPos=xPos + stepSize;
    }
  }
  private void drawLegend(Canvas canvas) {

    String label = title;
    // Curve entries start 8 dp after the measured title width.
    float xPos = titlePaint.measureText(label) +  8f*this.density + legendRect.left;
    canvas.drawText(label,
      legendRect.left,
      legendRect.top + legendRect.height() / 2 + 5 * this.density,
      titlePaint);
    for(int i = 0; i < bands.size(); i++) {
      canvas.drawLine(
        xPos,
        legendRect.top + legendRect.height() / 2,
        xPos + 16 * this.density,
        legendRect.top + legendRect.height() / 2,
        ((Curve)bands.get(i)).linePaint);
      // Each entry is a 16 dp line sample, a 4 dp gap, the label, then 12 dp before the next
      // entry.
      xPos=xPos + 20 * this.density;
      canvas.drawText(
        ((Curve)bands.get(i)).label,
        xPos,
        legendRect.top + legendRect.height() / 2 + 5 * this.density,
        valuePaint);
      xPos=xPos + (valuePaint.measureText(((Curve)bands.get(i)).label) + 12 * this.density);
    }
  }


  private void drawGridLines(Canvas canvas){
    // The middle line of the plot is the 0 dB level in toPoint.
    canvas.drawLine(
      plotRect.left,
      plotRect.top + plotRect.height() / 2,
      plotRect.right,
      plotRect.top + plotRect.height() / 2,
      gridPaint);

    // Vertical lines use the same ninth-width spacing as the X-axis ticks, so they line up.
    float stepSize=plotRect.width() / 9f;
    float xPos=plotRect.left;

    for (int i=0; i < 10; i++) {
      canvas.drawLine(
        xPos,
        plotRect.top,
        xPos,
        plotRect.bottom ,
        gridPaint);
      xPos=xPos + stepSize;
    }
  }



  public final void clearBands() {
    this.bands.clear();
    this.invalidate();
  }
  /**
   * Sets the amplitude drawn as the flat line; an index beyond the list is ignored, but the view
   * still invalidates.
   */
  public final void setBandGain(int bandIndex, float gain) {
    if (bandIndex < bands.size()) {
      ((Curve)bands.get(bandIndex)).amplitude=gain;
    }
    invalidate();
  }

  private void drawBandCurve(Curve band,Canvas canvas){
    float[] p=this.toPoint(EqBand.EQ_32HZ,band.amplitude);
    // The flat line uses only the y from toPoint, at the curve's amplitude, and spans the full
    // plot width.
    canvas.drawLine(plotRect.left,p[1],plotRect.right,p[1],band.fillPaint);

    Path path = new Path();
    double xDraw=plotRect.left;
    for (int i=0; i < 9; i++) {
      xDraw+=1;
      float[] p1=this.toPoint(EqBand.bands()[i + 1],band.values[i]);
      float[] p2=this.toPoint(EqBand.bands()[i + 2],band.values[i + 1]);
      // Rounded pixel distance between neighbouring columns: interpolate returns one y per pixel,
      // and the path advances xDraw by one per sample.
      int drawIterator=Math.round(p2[0] - p1[0]);
      float[] ys=this.interpolate(p1[1],p2[1],drawIterator);
      if (i == 0){
        path.moveTo(plotRect.left, p1[1]);
      }
      // Starts at 1, skipping the first sample, which equals the segment's start value.
      for (int j=1; j < drawIterator; j++) {
        path.lineTo((float)xDraw, ys[j]);
        xDraw+=1;
      }

    }
    canvas.drawPath(path, band.linePaint);
  }
  private float[] interpolate(float f1,float f2,int points){
    float[] result=new float[points];
    // Cosine easing: with points 4, t is 0, 0.25, 0.5 and 0.75, giving weights 0, about 0.146, 0.5
    // and about 0.854 toward f2; t never reaches 1.
    float step=1f / points;
    for (int i=0; i < points; i++) {
      double prog=i * step;
      float pred=(float)(1.0 - Math.cos(prog * Math.PI));
      pred/=2f;
      result[i]=(f1 * (1f - pred) + (f2 * pred));
    }
    return result;
  }

  /**
   * x is plotRect.left plus a ninth of the width per step of (ordinal - 1). y = centerY -
   * (height/2/dbRange)*gain, so a 240 px plot gives 10 px per dB and +6 dB lands 60 px above
   * centre.
   */
  private float[] toPoint(EqBand band, float gain){
    float centerY = plotRect.top + plotRect.height() / 2;
    float[] result = new float[2];
    result[0] = plotRect.left +  (plotRect.width() / 9f) * (band.ordinal() - 1);
    result[1] = centerY + (-(plotRect.height() / 2 / dbRange) * gain);
    return result;
  }

  /**
   * Writes one frequency gain into a curve's values array, mapping each listed EqBand constant to
   * its position 0 to 9; invalidates only when bandIndex is within the list.
   */
  public final void setBandGain(int bandIndex, EqBand band, float gain) {

    if (bandIndex < this.bands.size()) {
      int bandIndex1=-1;
      switch (band) {
        case EQ_32HZ:
        {
          bandIndex1=0;
          break;
        }
        case EQ_64HZ:
        {
          bandIndex1=1;
          break;
        }
        case EQ_125HZ:
        {
          bandIndex1=2;
          break;
        }
        case EQ_250HZ:
        {
          bandIndex1=3;
          break;
        }
        case EQ_500HZ:
        {
          bandIndex1=4;
          break;
        }
        case EQ_1KHZ:
        {
          bandIndex1=5;
          break;
        }
        case EQ_2KHZ:
        {
          bandIndex1=6;
          break;
        }
        case EQ_4KHZ:
        {
          bandIndex1=7;
          break;
        }
        case EQ_8KHZ:
        {
          bandIndex1=8;
          break;
        }
        case EQ_16KHZ:
        {
          bandIndex1=9;
          break;
        }
      }
      // A constant not listed above leaves -1, and then nothing is written.
      if (bandIndex1 >= 0) {
        ((Curve)bands.get(bandIndex)).values[bandIndex1]=gain;
      }
      this.invalidate();
    }
  }
}
