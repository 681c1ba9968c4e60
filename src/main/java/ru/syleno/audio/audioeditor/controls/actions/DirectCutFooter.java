/*
 * Builds the cut editor's footer from a layout and wires its navigation buttons, position slider
 * and play/pause button to listeners. Fields shared with those listeners live here: the timer, the
 * spectrum, the play/pause button, the exit toolbar shown during playback, and the playing flag.
 * The flag follows the play-selection toggle on that toolbar. The owner pushes cursor, length and
 * selection values into the text views through the show and set methods.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Timer;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.audio.PositionSliderHorizontal;
import ru.syleno.audio.audioeditor.controls.graph.SpectrumAnalyzer;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.PlayPauseButton;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;

class DirectCutFooter implements ru.syleno.audio.audioeditor.controls.std.ToggleListener 
{
   final DirectCutter owner;
   private PositionSliderHorizontal positionSlider;
   private Button toStartButton;
   private Button toEndButton;
   private Button toPrevMarkerButton;
   private Button toNextMarkerButton;
   private TextView cursorText;
   private TextView lengthText;
   private TextView selStartText;
   private TextView selLengthText;
   PlayPauseButton playPauseButton;
   SpectrumAnalyzer spectrum;
   private ViewGroup container;
   ToolbarView exitBar;
   /**
    * True while the play-selection toggle is on. PositionUpdater then keeps playback inside the
    * selection, and PlayFromStartClickListener seeks to the selection start instead of sample 0.
    */
   boolean playing;
   /**
    * Assigned by ButtonHandler on each play start and cancelled on stop or when playback
    * completes; it is null until the first play.
    */
   Timer timer;
   
   public DirectCutFooter(DirectCutter owner)
   {
      this.owner=owner;
      playing=false;
      container=(ViewGroup)owner.document.inflateLayout(R.layout.footer_directcut);
      
      positionSlider=(PositionSliderHorizontal)container.findViewById(R.id.footer_directcut_psl_positionslider);
      toStartButton=(Button)container.findViewById(R.id.footer_directcut_btn_toselstart);
      toEndButton=(Button)container.findViewById(R.id.footer_directcut_btn_toselend);
      toPrevMarkerButton=(Button)container.findViewById(R.id.footer_directcut_btn_toprevmarker);
      toNextMarkerButton=(Button)container.findViewById(R.id.footer_directcut_btn_tonextmarker);
      
      cursorText=(TextView)container.findViewById(R.id.footer_directcut_tv_timecodes_cursor);
      lengthText=(TextView)container.findViewById(R.id.footer_directcut_tv_timecodes_length);
      selStartText=(TextView)container.findViewById(R.id.footer_directcut_tv_timecodes_selstart);
      selLengthText=(TextView)container.findViewById(R.id.footer_directcut_tv_timecodes_sellen);
      playPauseButton=(PlayPauseButton)container.findViewById(R.id.footer_directcut_btn_playpause);
      
      spectrum=(SpectrumAnalyzer)container.findViewById(R.id.footer_directcut_spa);

      
      playPauseButton.setOnStateChangeListener(new ButtonHandler(this,owner));
      
      toStartButton.setOnClickListener(new ToStartClickListener(this,owner));
      toStartButton.setIcon(R.drawable.toolbar_icon_directcut_tostart);
      toEndButton.setOnClickListener(new ToEndClickListener(this,owner));
      toEndButton.setIcon(R.drawable.toolbar_icon_directcut_toend);
      
      toPrevMarkerButton.setOnClickListener(new ToPrevMarkerClickListener(this,owner));
      toPrevMarkerButton.setIcon(R.drawable.toolbar_icon_position_toprevmarker);
      // Both marker buttons start disabled; updateButtons or setControlsEnabled turns each one on
      // only when DirectCutter finds a marker in that direction.
      toPrevMarkerButton.setEnabled(false);
      
      toNextMarkerButton.setOnClickListener(new ToNextMarkerClickListener(this,owner));
      toNextMarkerButton.setIcon(R.drawable.toolbar_icon_position_tonextmarker);
      toNextMarkerButton.setEnabled(false);
      
      positionSlider.setOnSeekListener(new SeekSliderListener(this,owner));
      
      // The field is null when the object is built, so each footer builds its own exit toolbar
      // here.
      if (exitBar==null)
      {
         exitBar=new ToolbarView(owner.document);
         exitBar.addIconButton(R.drawable.toolbar_icon_exit, new DirectCutPlaybackExitClickListener(this));
         exitBar.addSpacer();
         exitBar.addPlainButton(R.drawable.toolbar_icon_playback_tostart, new PlayFromStartClickListener(this), owner.stringProvider.getHint(owner, DirectCutter.timeFormatKey));
         // No click listener is passed; the button works as a toggle, and its state reaches
         // onToggle below.
         ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton btnPlaySel=exitBar.addPlainButton(R.drawable.toolbar_icon_directcut_playselection, (android.view.View.OnClickListener)null, owner.stringProvider.getHint(owner, DirectCutter.sizeFormatKey));
         btnPlaySel.setToggle(true);
         btnPlaySel.setToggleListener(this);
      }//if exitBar == null
   }//constructor
   
   public final void setCursor(ru.syleno.audio.audioeditor.controls.Timecode timecode)
   {cursorText.setText("P "+timecode.toString());}
   
   public final android.view.View getView()
   {return container;}
   
   public final void updateButtons()
   {
      toPrevMarkerButton.setEnabled(DirectCutter.findPreviousMarker(owner)!=null);
      toNextMarkerButton.setEnabled(DirectCutter.findNextMarker(owner)!=null);
   }//public final void updateButtons()
   
   public final void showSelection(ru.syleno.audio.audioeditor.lang.TimeRange newSelection)
   {
      if (newSelection==null)
      {
         // A null selection shows placeholder timecodes rather than leaving the old values on
         // screen.
         selStartText.setText("S --:--:--.--");
         selLengthText.setText("L --:--:--.--");
         return;
      }//if selection is null
      else
      {
         // Start and length are sample counts; each is converted to a timecode using the
         // document's sample rate.
         selStartText.setText("S "+ru.syleno.audio.audioeditor.controls.Timecode.fromSamples(newSelection.getStart(), owner.audioDocument.getSampleRate()).toString());
         selLengthText.setText("L "+ru.syleno.audio.audioeditor.controls.Timecode.fromSamples(newSelection.getLength(), owner.audioDocument.getSampleRate()).toString());
         return;
      }//else selection is not null
   }//public final void showSelection(ru.syleno.audio.audioeditor.lang.TimeRange newSelection)
   
   public final void showLength(long length)
   {lengthText.setText("L "+ru.syleno.audio.audioeditor.controls.Timecode.fromSamples(length, owner.audioDocument.getSampleRate()));}
   
   /**
    * Enables or disables every control as one group; the marker buttons still need a marker to
    * exist before they are enabled.
    */
   public final void setControlsEnabled(boolean value)
   {
      playPauseButton.setEnabled(value);
      positionSlider.setEnabled(value);
      toStartButton.setEnabled(value);
      toEndButton.setEnabled(value);
      
      //marker buttons are enabled only if controls are enabled and the marker exists
      toNextMarkerButton.setEnabled(value&&(DirectCutter.findNextMarker(owner)!=null));
      toPrevMarkerButton.setEnabled(value&&(DirectCutter.findPreviousMarker(owner)!=null));
      
      cursorText.setEnabled(value);
      lengthText.setEnabled(value);
      selStartText.setEnabled(value);
      selLengthText.setEnabled(value);
   }//public final void setControlsEnabled(boolean value)

   @Override
   public void onToggle(boolean newPlaying) 
   {playing=newPlaying;}
}//public class DirectCutFooter
