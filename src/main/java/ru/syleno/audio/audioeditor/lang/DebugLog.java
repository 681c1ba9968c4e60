/*
 * Static logging entry points that take a location tag and a message text, next to a private debug
 * switch.
 */
package ru.syleno.audio.audioeditor.lang;

public final class DebugLog
{
   private static boolean debugEnabled = false;
   public static void logWarning(String where, String what)
   {
   }

   public static void logInfo(String where, String what)
   {
   }
}
