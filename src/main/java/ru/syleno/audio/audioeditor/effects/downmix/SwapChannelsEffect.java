/*
 * Exchanges the left and right samples of every frame in an AudioBuffer in place. It has no
 * controls or settings. process does not read its range or parameter arguments, and it checks a
 * flag set by cancel before each frame; prepare copies the given range into the result.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/* Swaps the left and right channels of the whole buffer */

public class SwapChannelsEffect implements Effect, Configurable
{
   private static final String
		nameKey = StringDecoder.decode(new byte[]{});
    
    private AudioBuffer audioData;
    private int state = ProcessState.IDLE;        
    private int progress;
    private MainController context;
        
    private LanguageManager translator;    
    /**
     * Built once by getTranslationMap and shared by every instance.
     */
    private static Map localizedStrings;         
   
    /**
     * Leaves the translator unset, so getName needs the other constructor.
     */
    public SwapChannelsEffect()
    {
    }
	
    public SwapChannelsEffect(MainController context)
    {
    	this.context = context;        
    	translator = context.getResourceLoader();
    }
    
    @Override
    public final String getName()
    {
       return translator.getMessage(this, nameKey);
    }

    @Override
    public final String getScreenTag() 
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
   
    @Override
    public final void process(AudioBuffer audio, TimeRange dataLimits, Map parameters) 
    {
       audioData = audio;
       // Progress stays 0 while the loop runs and is set to 100 only when the run is not
       // cancelled.
       state = ProcessState.RUNNING;
       progress = 0;
       for (int i = 0; i < audioData.getLength(); i++)
       {	  
          if (state == ProcessState.CANCELLING)
	      {
              break;
          }
          // The left sample is saved before channel 0 is overwritten; without it, both channels
          // would end up holding the right sample.
          int left = audioData.getSample(0, i);
          audioData.setSample(0, i, audioData.getSample(1, i));
          audioData.setSample(1, i, left);
       }
       // On cancel, frames before the stop point stay swapped, the rest are unchanged, and state
       // becomes CANCELLED.
       if (state == ProcessState.CANCELLING)
       {
          state = ProcessState.CANCELLED;
       }
       else
       {
          progress = 100;
          state = ProcessState.FINISHED;
       }
    }

    @Override
    public final ProcessResult prepare(TimeRange range, Map parameters)
    {
       // A null range gives a null result; otherwise each part of the result gets its own copy of
       // the range.
       if (range != null)
       {
          TimeRange t = range.copy();
          return new ProcessResult(t, t.copy());
       }
       return null;
    }

    @Override
    public final void applySettings(Map parameters)
    {
    }
    
	@Override
	public final int getIconId() 
    {
        return R.drawable.toolbar_icon_swapchannels;
    }
	
	public final int getFlags()
	{
		return 0;
	}
	   
    @Override
    public final Map getSettings() 
    {
	   return null;
    }   	
              
    /**
     * Returns null because the effect has no controls.
     */
    @Override
    public final View getView()
    {
        return null;
    }    	
    
	public final Map getExtraParameters() 
	{
		return null;
	}  
	
	@Override
	public final Map getTranslationMap()
    {
        // Built on the first call and cached; only the message section is filled, with the name
        // that getName looks up.
        if (localizedStrings == null) 
        {
           Map labels = new HashMap();
           labels.put(nameKey, StringDecoder.decode(new byte[]{}));
           localizedStrings = new HashMap();
           localizedStrings.put(LanguageManager.SECTION_MESSAGE_TEXT, labels);
          
        }
        return localizedStrings;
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
}
