/*
 * Describes one language package and settles where its texts come from: an external .json file, a
 * JSON asset under lang/, or the built-in strings. Both loading constructors read the whole JSON,
 * take a locale string, a display name and an author, and match the locale string against
 * Locale.getAvailableLocales() by its toString() form. The path is stored only on a match. If the
 * path stays null, or reading or parsing throws, the type falls back to LoadSource.BUILTIN.
 * LanguageManager filters its listings on getType() and re-reads the content from getPath().
 */
package ru.syleno.audio.audioeditor.lang;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.syleno.audio.audioeditor.util.StringDecoder;

// A single language package: from a file, from assets or built in
public final class LanguageFile
{
   /**
    * Package-private together with locale so LanguageManager can read them directly; it stays null
    * unless a locale match was found.
    */
   String path; // file path or asset name
   private String displayName;
   private String author;
   Locale locale;
   private int type;

   public final String getPath() { return path; }
   public final int getType() { return  type; }
   public final Locale getLocale() { return  locale; }

   public LanguageFile()
   {
   }

   // External language file
   public LanguageFile( String path )
   {
      // An empty path selects the built-in strings without touching the file system; path must not
      // be null here.
      if ( path.equals( "" ))
      {
         type = LoadSource.BUILTIN;
         this.path = path;
         return;
      }

      Locale[] lcs = Locale.getAvailableLocales();

      type = LoadSource.FILE; // by default

      File f = new File(path);
      // Missing, unreadable or non-.json paths skip parsing and leave path null, so they end as
      // BUILTIN at the check below.
      if ( f.exists() && f.canRead() && f.getPath().endsWith( ".json" ))
      {
         try
         {
            RandomAccessFile stream = new RandomAccessFile( f, "r" );
            byte[] strBuf = new byte[(int)stream.length()];
            stream.readFully( strBuf );
            stream.close();

            JSONObject data = new JSONObject( new String( strBuf, "UTF-8" ));

            // getString throws JSONException when a key is absent, and the catch below turns that
            // into BUILTIN.
            String s1 = data.getString(StringDecoder.decode(new byte[]{}));
            displayName = data.getString(StringDecoder.decode(new byte[]{}));
            author = data.getString(StringDecoder.decode(new byte[]{}));

            // The match is exact on the toString() form, e.g. ru_RU, so a file naming a locale the
            // device does not list leaves path null.
            for ( int i = 0; i < lcs.length; i ++ )
            {
               if ( s1.equals( lcs[i].toString() ))
               {
                  locale = lcs[i];
                  this.path = f.getPath();
                  break; // found
               }
            }
         }
         catch (UnsupportedEncodingException e) {
            type = LoadSource.BUILTIN; // built-in strings
            e.printStackTrace();
         } catch (IOException e1) {
            type = LoadSource.BUILTIN; // built-in strings
            e1.printStackTrace();
         } catch (JSONException e2) {
            type = LoadSource.BUILTIN; // built-in strings
            e2.printStackTrace();
         }
      }
      if ( this.path == null ) type = LoadSource.BUILTIN; // no language: not a .json file or no known locale
   }

   // Package language file
   public LanguageFile( String path, AssetManager assets )
   {
      Locale[] lcs = Locale.getAvailableLocales();

      // Names failing this suffix test are never opened: type keeps its default and path stays
      // null, so the check at the end sets BUILTIN.
      if (path.endsWith(StringDecoder.decode(new byte[]{})))
         try {
            type = LoadSource.ASSET; // by default
            InputStream stream = assets.open( "lang/" + path );
            // The buffer is sized from available() and filled with a single read call.
            byte[] strBuf = new byte[stream.available()];
            stream.read( strBuf );
            stream.close();

            JSONObject data = new JSONObject( new String( strBuf, "UTF-8" ));

            String s1 = data.getString(StringDecoder.decode(new byte[]{}));
            displayName = data.getString(StringDecoder.decode(new byte[]{}));
            author = data.getString(StringDecoder.decode(new byte[]{}));

            for ( int i = 0; i < lcs.length; i ++ )
            {
               if ( s1.equals( lcs[i].toString() ))
               {
                  locale = lcs[i];
                  // Only the bare asset name is kept, so code that opens it must prefix lang/
                  // again.
                  this.path = path;
                  break; // found
               }
            }
         } catch (UnsupportedEncodingException e) {
            type = LoadSource.BUILTIN; // built-in strings
            e.printStackTrace();
         } catch (IOException e1) {
            type = LoadSource.BUILTIN; // built-in strings
            e1.printStackTrace();
         } catch (JSONException e2) {
            type = LoadSource.BUILTIN; // built-in strings
            e2.printStackTrace();
         }
      if ( this.path == null ) type = LoadSource.BUILTIN; // no language: no known locale
   }
}
