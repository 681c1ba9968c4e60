/*
 * On each timer tick it posts a PositionUpdater to the UI thread. The document context must be an
 * Activity, or the cast throws ClassCastException.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.app.Activity;

import java.util.TimerTask;

final class PositionTimerTask extends TimerTask 
{
   final ButtonHandler handler;
   
   PositionTimerTask(ButtonHandler handler)
   {this.handler=handler;}
   
   @Override
   public final void run() 
   {
      ((Activity)handler.footer.owner.document.getContext()).runOnUiThread(new PositionUpdater(this));
   }//public final void run()
}//final class PositionTimerTask extends TimerTask
