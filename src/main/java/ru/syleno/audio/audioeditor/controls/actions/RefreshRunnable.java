/*
 * Calls generate on the given WaveformLoader on whatever thread runs it, for example a background
 * Thread.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class RefreshRunnable implements Runnable
{
   private DirectCutter owner;
   private ru.syleno.audio.audioeditor.lang.WaveformLoader action;
   
   RefreshRunnable(DirectCutter owner, ru.syleno.audio.audioeditor.lang.WaveformLoader action)
   {
      this.owner=owner;
      this.action=action;
   }//constructor

   @Override
   public final void run()
   {action.generate();}
}//final class RefreshRunnable
