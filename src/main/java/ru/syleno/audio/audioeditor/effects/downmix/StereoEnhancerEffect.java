/*
 * Alters the stereo image of a two-channel AudioBuffer in place, using one of two methods. The L+R
 * method mixes each channel with the inverted opposite channel; the Haas method pulls the right
 * channel earlier in time and applies per-channel gains. The constructor builds a settings panel
 * whose slider and radio listeners write string values into the values map, and getSettings
 * exposes that map. process reads the same keys from the map it is given and updates state and
 * progress as it runs; cancel sets a flag that its sample loops check. Labels and translations are
 * static and shared by all instances.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.std.MyRadioButton;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class StereoEnhancerEffect implements Effect, Configurable, SettingsOwner
{	
	/**
	 * Keys and method values shared by the listeners and process; both sides must use these same
	 * constants for a setting to reach the processing code.
	 */
	public static final String
		methodKey = StringDecoder.decode(new byte[]{}),
		lrMethodValue = StringDecoder.decode(new byte[]{}),
		haasMethodValue = StringDecoder.decode(new byte[]{}),
		effectKey = StringDecoder.decode(new byte[]{}),
		leftKey = StringDecoder.decode(new byte[]{}),
		rightKey = StringDecoder.decode(new byte[]{});
	
	/**
	 * Lookup keys for translated text; getTranslationMap files them under the item, hint and
	 * message sections that the constructor and getName query.
	 */
	private static final String
		methodLabel = StringDecoder.decode(new byte[]{}),
		effectLabel = StringDecoder.decode(new byte[]{}),
		leftLabel = StringDecoder.decode(new byte[]{}),
		rightLabel = StringDecoder.decode(new byte[]{}),
		lrLabel = StringDecoder.decode(new byte[]{}),
		haasLabel = StringDecoder.decode(new byte[]{}),
		titleLabel = StringDecoder.decode(new byte[]{});

    private AudioBuffer audioData;
    private TimeRange range;
    private int state;        
    private int progress;
    /**
     * Parameter map from the most recent process call.
     */
    private Map params;
    private MainController context;
        
    private LanguageManager translator;    
    /**
     * Built once by getTranslationMap and then shared by every instance.
     */
    private static Map localizedStrings;    
    
    /**
     * Created empty by the panel constructor; in this code only the seek and click listeners put
     * entries into it.
     */
    Map values;
    private ScrollView panel;
    private MyRadioButton lrRadio, haasRadio;
    /**
     * Package-private so the method and seek listeners can dim, enable and update these views
     * directly.
     */
    TextView leftLabelView, rightLabelView, leftValueView, rightValueView;
    private SeekBarHorizontal effectSlider;
    SeekBarHorizontal leftSlider, rightSlider;
    
    /**
     * Leaves the controller, translator, values map and views unset, so getView returns null and
     * anything using the translator or the views needs the other constructor.
     */
    public StereoEnhancerEffect()
    {	
    }
    
    /**
     * Inflates the layout inside a ScrollView, sets the translated captions, looks up the controls
     * and wires each slider and radio button to its listener.
     */
    public StereoEnhancerEffect(MainController context)
    {
    	this.context = context;
    	translator = context.getResourceLoader();
        values = new HashMap();
        panel = new ScrollView(MainController.getContext());        
        LinearLayout layout = (LinearLayout) MainController.inflateLayout(R.layout.filter_stereoenhancer);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        panel.addView(layout);
        panel.setLayoutParams(new FrameLayout.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.MATCH_PARENT));
        panel.setBackgroundResource(R.drawable.bg_greygradient);
        
        ((TextView)layout.findViewById(R.id.filter_stereoenh_tv_method_c)).setText(translator.getItem(this, methodLabel));
        ((TextView)layout.findViewById(R.id.filter_stereoenh_tv_effect_c)).setText(translator.getItem(this, effectLabel));
        
        leftLabelView = (TextView)layout.findViewById(R.id.filter_stereoenh_tv_left_c);
        leftLabelView.setText(translator.getItem(this, leftLabel));
        
        rightLabelView = (TextView)layout.findViewById(R.id.filter_stereoenh_tv_right_c);
        rightLabelView.setText(translator.getItem(this, rightLabel));               
                
        lrRadio = (MyRadioButton) layout.findViewById(R.id.filter_stereoenh_rb_method_lr);
        haasRadio = (MyRadioButton) layout.findViewById(R.id.filter_stereoenh_rb_method_haas);
        TextView effectValueView = (TextView)layout.findViewById(R.id.filter_stereoenh_tv_effect_v);
        leftValueView = (TextView)layout.findViewById(R.id.filter_stereoenh_tv_left_v);
        rightValueView = (TextView)layout.findViewById(R.id.filter_stereoenh_tv_right_v);
             
        lrRadio.setOnClickListener(new MethodLrClickListener(this));        
        
        haasRadio.setOnClickListener(new MethodHaasClickListener(this));
                    
        effectSlider = (SeekBarHorizontal) layout.findViewById(R.id.filter_stereoenh_sb_effect);
        // Strength runs from 0 to 100 in steps of 1; process divides it by 200, giving a
        // coefficient from 0 to 0.5.
        effectSlider.setMaxValue(100);
        effectSlider.setMinValue(0);
        effectSlider.setStep(1);
        effectSlider.setValue(20);
        effectSlider.setOnValueChangedListener(new EffectSeekListener(this, effectValueView));
        
        leftSlider = (SeekBarHorizontal) layout.findViewById(R.id.filter_stereoenh_sb_left);
        // Channel gains run from 0 to 200 percent, with 100 as unity; process divides by 100, so
        // 150 means 1.5 times.
        leftSlider.setMaxValue(200);
        leftSlider.setMinValue(0);
        leftSlider.setValue(100);
        leftSlider.setStep(1);
        leftSlider.setOnValueChangedListener(new LeftSeekListener(this));
        
        rightSlider = (SeekBarHorizontal) layout.findViewById(R.id.filter_stereoenh_sb_right);
        rightSlider.setMaxValue(200);
        rightSlider.setMinValue(0);
        rightSlider.setValue(100);
        rightSlider.setStep(1);        
        rightSlider.setOnValueChangedListener(new RightSeekListener(this));
                
        // Starts on L+R, the same method that createValueMap uses by default.
        lrRadio.setCheckedState(true);
        // Set after the listener is attached, replacing the 20 set above; 50 matches the default
        // in createValueMap.
        effectSlider.setValue(50);
        haasRadio.setCaption(translator.getHint(this, haasLabel));
        lrRadio.setCaption(translator.getHint(this, lrLabel));  
        // L+R was just checked, so this dims the channel-gain controls exactly as
        // MethodLrClickListener does, keeping the first view consistent with the selected method.
        if (lrRadio.isCheckedState())
        {
        	leftLabelView.setAlpha(0.5f);
	        rightLabelView.setAlpha(0.5f);
	        leftSlider.setEnabled(false);
	        rightSlider.setEnabled(false);  
	        leftValueView.setAlpha(0.5f);
	        rightValueView.setAlpha(0.5f);
        }
    }             

	/**
	 * Both parts of the result get the same new copy of the range, because the effect rewrites
	 * samples in place without changing the length; range must not be null.
	 */
	@Override
	public final ProcessResult prepare(TimeRange range, Map params) 
	{
		TimeRange t = new TimeRange(range.getStart(), range.getEnd());
		return new ProcessResult(t, t);
	}
	
   @Override
   public final String getName()
   {
      return translator.getMessage(this, titleLabel);
   }

   @Override
   public final String getScreenTag() 
   {
      return StringDecoder.decode(new byte[]{});
   }

   @Override
   public final String getKey() 
   {
      return StringDecoder.decode(new byte[]{});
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

   /**
    * Only sets the flag; the running sample loop checks it before each sample and stops, leaving
    * samples already processed changed.
    */
   @Override
   public final void cancel() 
   {
		this.state = ProcessState.CANCELLING;
   }

   @Override
   public final Exception getError() 
   {
	   return null;
   }	
   
   /**
    * Processes the samples of dataLimits, or of the whole buffer when it is null, and writes the
    * results back into audio.
    */
   @Override
   public final void process(AudioBuffer audio, TimeRange dataLimits, Map parameters) 
   {
	  state = ProcessState.RUNNING;
	  audioData = audio;
	  range = dataLimits;
	  // A null range means samples 0 to length-1, both inclusive.
	  if (range == null)
	  {
		  range = new TimeRange((long)0, audioData.getLength() - 1);
	  }
	  params = parameters;
	  
	  // effectKey has no fallback, so it must hold a numeric string; for example, "50" gives coeff
	  // 0.25.
	  float coeff = Float.parseFloat((String)params.get(effectKey)) / 200.f;
	  float coeffLeft, coeffRight;
	  // A missing channel gain defaults to 100, which is unity.
	  if (params.containsKey(rightKey))
	  {		  
		  coeffRight = Float.parseFloat((String)params.get(rightKey));
	  }
	  else
	  {
		  coeffRight = 100;
	  }
	  if (params.containsKey(leftKey))
	  {		  
		  coeffLeft = Float.parseFloat((String)params.get(leftKey));
	  }
	  else
	  {
		  coeffLeft = 100;
	  }	  
	  boolean isHaasMethod = false;
	  // Any method value other than haasMethodValue, or no value at all, selects L+R.
	  if (params.containsKey(methodKey))
	  {
		  if (((String)params.get(methodKey)).equals(haasMethodValue))
		  {
			  isHaasMethod = true;
		  }		  
	  }
	  
	  // The label lets the cancel checks inside the for loops leave the whole switch, which skips
	  // the progress = 100 line.
	  methodSwitch:
	  switch (isHaasMethod? 1 : 0)
	  {
	  case 0:
           // L+R method
	  	   progress = 0;
	  	   // Each output keeps otherCoeff of its own channel and subtracts totalCoeff of the
	  	   // other. At strength 50: coeff 0.25, totalCoeff 0.2, otherCoeff 0.8, so L=1000 and
	  	   // R=500 give L'=800-100=700 and R'=-200+400=200. At strength 100 the two factors are
	  	   // 0.4 and 0.6.
	  	   float totalCoeff = coeff * 0.8f, otherCoeff = 1 - totalCoeff; 
	  	   // The end of the range is inclusive here.
	  	   for (int i = (int)range.getStart(); i <= range.getEnd(); i++)
		   {	  
		      if (state == ProcessState.CANCELLING)
		      {
		          break methodSwitch;
		      }		  
		      // The left sample is saved before channel 0 is overwritten, so the new right sample
		      // uses the original left value; channel 1 is read only before it is written.
		      int left = audioData.getSample(0, i);
		      float temp = -(audioData.getSample(1, i)) * totalCoeff;
	  	      audioData.setSample(0, i, (int)(audioData.getSample(0, i) * otherCoeff + temp));
	  	      audioData.setSample(1, i, (int)(-left * totalCoeff + audioData.getSample(1, i) * otherCoeff));
	  	      // 100L forces long arithmetic, so (i - start) * 100 does not overflow an int on long
	  	      // ranges.
	  	      progress = (int)((i - range.getStart()) * 100L / (long)range.getLength());
		   }
	  	   progress = 100;                             
           break;
           
      case 1:
      	  // Haas effect: the right channel is shifted by up to 15 ms
	  	   progress = 0;
	  	   // duration is the number of samples per millisecond, 44.1 at 44100 Hz; lc and rc turn
	  	   // the percent gains into factors.
	  	   float duration = (float) audioData.getSampleRate() / 1000f, lc = coeffLeft / 100.0f, rc = coeffRight / 100.0f;
	  	   // The delay is coeff*30 ms. Strength 50 gives 7.5 ms, which is round(330.75) = 331
	  	   // samples at 44100 Hz; strength 100 gives the 15 ms maximum, 662 samples.
	  	   int delayLen = Math.round(coeff * 30f * duration);
	  	   // Stops delayLen samples before end so that i + delayLen stays inside the range; the
	  	   // last delayLen+1 samples, up to and including end, are not rewritten.
	  	   for (int i = (int)range.getStart(); i < range.getEnd() - delayLen; i++)
		   {	  
		      if (state == ProcessState.CANCELLING)
		      {
		          break methodSwitch;
		      }		  
		      audioData.setSample(0, i, (int)((float)audioData.getSample(0, i) * lc));
		      // The loop runs upward, so the sample read at i + delayLen has not been overwritten
		      // yet; the right channel moves earlier by delayLen samples relative to the left. The
		      // int casts truncate toward zero, with no clamping.
		      audioData.setSample(1, i, (int)((float)audioData.getSample(1, i + delayLen) * rc));
	  	      progress = (int)((i - range.getStart()) * 100 / range.getLength());
		   }
	  	   progress = 100;                             
           break;	  
	  }	  	  
      // A cancelled run ends as CANCELLED and any other run ends as FINISHED.
      if (state == ProcessState.CANCELLING)
      {
          state = ProcessState.CANCELLED;
          
      }
      else
      {
    	  state = ProcessState.FINISHED;
      }
   }

   public final String getStatusMessage() 
   {
	   return null;
   }


   @Override
   public final boolean isPreviewable() 
   {
	   return true;
   }
   
	@Override
	public final int getIconId() 
    {
        return R.drawable.toolbar_icon_filter_stereoenhance;
    }
	
	public final int getFlags()
	{
		return 0;
	}
	   
    /**
     * Returns the live values map, not a copy, so later control changes show up in it.
     */
    @Override
    public final Map getSettings() 
    {
	   return values;
    }   	
    
    /**
     * Defaults are the L+R method, strength 50 and both gains 100, the same values the constructor
     * and resetSettings put on the controls.
     */
    @Override
    public final Map createValueMap()
    { 
    	Map m = new HashMap();	    	   	
    	m.put(methodKey, lrMethodValue);
    	m.put(effectKey, "50");
    	m.put(leftKey, "100");
    	m.put(rightKey, "100");
    	return m;
    }
    		
	@Override
	public final void applySettings(Map parameters)
	{
	}

	/**
	 * Returns the controls to the createValueMap defaults and dims the channel-gain controls. It
	 * writes nothing to values itself, so the map changes only if the controls' listeners fire.
	 */
	public final void resetSettings() 
	{
		lrRadio.setCheckedState(true);
        effectSlider.setValue(50);
        leftSlider.setValue(100);
        rightSlider.setValue(100);
        leftLabelView.setAlpha(0.5f);
        rightLabelView.setAlpha(0.5f);
        leftSlider.setEnabled(false);
        rightSlider.setEnabled(false);       
        leftValueView.setAlpha(0.5f);
        rightValueView.setAlpha(0.5f);
	}

	@Override
	public final View getView()
	{
		return panel;
	}
	
	public final Map getExtraParameters() 
	{
		return null;
	}    	
	
	@Override
	public final Map getTranslationMap() 
    {
        // Built on the first call and cached in the static field for all instances; each section
        // holds the keys that the getItem, getHint and getMessage lookups above query.
        if (localizedStrings == null) 
        {
            Map labels = new HashMap();
            labels.put(methodLabel, StringDecoder.decode(new byte[]{}));
            labels.put(effectLabel, StringDecoder.decode(new byte[]{}));
            labels.put(leftLabel, StringDecoder.decode(new byte[]{}));
            labels.put(rightLabel, StringDecoder.decode(new byte[]{}));
            
            Map messages = new HashMap();
            messages.put(titleLabel, StringDecoder.decode(new byte[]{}));
            
            Map hints = new HashMap();
            hints.put(lrLabel, StringDecoder.decode(new byte[]{}));
            hints.put(haasLabel, StringDecoder.decode(new byte[]{}));
            
            
            localizedStrings = new HashMap();
            localizedStrings.put(LanguageManager.SECTION_ITEM, labels);
            localizedStrings.put(LanguageManager.SECTION_HINT_TEXT, hints);
            localizedStrings.put(LanguageManager.SECTION_MESSAGE_TEXT, messages);
          
        }
        return localizedStrings;
    } 
}
