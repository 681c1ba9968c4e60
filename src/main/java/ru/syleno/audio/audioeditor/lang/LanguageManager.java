/*
 * Keeps the active language's flat strings and per-screen text overrides, and answers text lookups
 * from UI code. The constructor fills the built-in defaults first. It then loads the language
 * saved in settings or, failing that, the one matching the device locale, and writes the choice
 * back. listLanguages scans the settings language directory and then assets/lang, keeping only
 * entries that did not fall back to BUILTIN. loadLanguage re-reads the chosen source, replaces the
 * strings map and files each custom section under its screen tag. The getX methods then resolve an
 * item from the sender's translation map and let a screen-tag override win.
 */
package ru.syleno.audio.audioeditor.lang;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class LanguageManager implements Serializable
{
   // Settings
   private MainController settings;
   /**
    * Read once in the constructor and scanned by listLanguages, so a later settings change is not
    * seen by this instance.
    */
   private String languageDirectory;

   // Loaded language package and its strings
   private String languageTitle;
   /**
    * These metadata fields are filled with optString by loadLanguage, so absent metadata keys do
    * not throw.
    */
   private String languageAuthor;
   private String languageVersion;

   /**
    * Flat key-to-text map served by getString2; loadLanguage replaces it as a whole on each load.
    */
   private Map strings = new HashMap();
   /**
    * Filled by the constructor and copied, not shared, into strings when the built-in language is
    * chosen.
    */
   private Map defaultStrings = new HashMap(); // built-in strings

   /**
    * Each section map goes from screen tag to a map of item to text. loadLanguage puts entries per
    * screen tag without clearing first, so a tag absent from a newly loaded file keeps its earlier
    * map.
    */
   private Map itemSections = new HashMap();
   private Map descriptionSections = new HashMap();
   private Map hintSections = new HashMap();
   private Map captionSections = new HashMap();
   private Map menuSections = new HashMap();
   private Map footerSections = new HashMap();
   private Map messageSections = new HashMap();
   private Map helpSections = new HashMap();

   // Keys
   public static final String KEY_TITLE = StringDecoder.decode(new byte[]{});
   public static final String KEY_BUTTON = StringDecoder.decode(new byte[]{});
   public static final String KEY_LABEL = StringDecoder.decode(new byte[]{});
   public static final String KEY_DIALOG = StringDecoder.decode(new byte[]{});
   public static final String KEY_MESSAGE = StringDecoder.decode(new byte[]{});
   private static String KEY_MENU = StringDecoder.decode(new byte[]{});
   private static String KEY_HINT = StringDecoder.decode(new byte[]{});
   public static final String KEY_ERROR = StringDecoder.decode(new byte[]{});
   public static final String KEY_WARNING = StringDecoder.decode(new byte[]{});
   public static final String KEY_INFO = StringDecoder.decode(new byte[]{});
   public static final String KEY_TOOLTIP = StringDecoder.decode(new byte[]{});
   public static final String KEY_HEADER = StringDecoder.decode(new byte[]{});
   public static final String KEY_FOOTER = StringDecoder.decode(new byte[]{});
   private static String KEY_ACTION = StringDecoder.decode(new byte[]{});
   // Global keys of units (getString2)
   public static final String UNIT_KB = StringDecoder.decode(new byte[]{});
   public static final String UNIT_MB = StringDecoder.decode(new byte[]{});
   public static final String UNIT_BITS = StringDecoder.decode(new byte[]{});
   public static final String BITRATE_UNIT = StringDecoder.decode(new byte[]{});
   /**
    * Section names serve two purposes: they are keys into sender.getTranslationMap(), and they
    * name the sections inside a language file's custom sections.
    */
   public static final String SECTION_ITEM = StringDecoder.decode(new byte[]{});
   public static final String SECTION_CAPTION = StringDecoder.decode(new byte[]{});
   public static final String SECTION_MENU = StringDecoder.decode(new byte[]{});
   public static final String SECTION_DESCRIPTION = StringDecoder.decode(new byte[]{});
   public static final String SECTION_HINT_TEXT = StringDecoder.decode(new byte[]{});
   public static final String SECTION_FOOTER_TEXT = StringDecoder.decode(new byte[]{});
   public static final String SECTION_MESSAGE_TEXT = StringDecoder.decode(new byte[]{});
   public static final String SECTION_HELP = StringDecoder.decode(new byte[]{});

   /**
    * Top-level metadata keys read by loadLanguage.
    */
   private final String NAME_KEY = StringDecoder.decode(new byte[]{});
   private final String AUTHOR_KEY = StringDecoder.decode(new byte[]{});
   private final String VERSION_KEY = StringDecoder.decode(new byte[]{});

   /**
    * Runs decode once when the class loads and discards the result.
    */
   static
   {
      StringDecoder.decode(new byte[]{});
   }

   public LanguageManager( MainController pSettings )
   {
      settings = pSettings;
      // Must be set before findLanguage runs below, since listLanguages scans this directory.
      languageDirectory = settings.getSettingsStore().getLanguageDirectory();

      // Fill built-in strings
      defaultStrings.put(KEY_TITLE, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_BUTTON, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_LABEL, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_DIALOG, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_MESSAGE, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_MENU, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_HINT, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_ERROR, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_WARNING, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_INFO, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_TOOLTIP, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_HEADER, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_FOOTER, StringDecoder.decode(new byte[]{}));
      defaultStrings.put(KEY_ACTION, StringDecoder.decode(new byte[]{}));

      // The defaults above must already be filled, because loading a BUILTIN source copies them; a
      // saved source takes priority over the device locale.
      LanguageFile lfile = settings.getSettingsStore().getLanguageSource();

      // get saved language
      if ( lfile != null )
      {
         // Language from settings
         loadLanguage( lfile );
         // The same object is stored back after loading.
         settings.getSettingsStore().setLanguageSource( lfile );
         return;
      }

      // get default language
      lfile = findLanguage( Locale.getDefault().toString() );

      // findLanguage returns a built-in LanguageFile when nothing matches, so this branch runs for
      // every device locale.
      if ( lfile != null )
      {
         loadLanguage(lfile);
         settings.getSettingsStore().setLanguageSource( lfile );
      }
   }

   /**
    * File entries come first, then assets. Each candidate is parsed in full by its LanguageFile
    * constructor, so the cost of a call grows with the number of files.
    */
   public final List listLanguages()
   {
      List languages = new ArrayList();

      // In the language directory from settings
      File dir = new File(languageDirectory);
      if (dir.exists() && dir.isDirectory() && dir.canRead())
      {
         for (File f : dir.listFiles())
         {
            LanguageFile lang = new LanguageFile (f.getPath());

            // Entries that fell back to BUILTIN are dropped, so the built-in language never
            // appears in this list.
            if (lang.getType() != LoadSource.BUILTIN)
               languages.add(lang);
         }
      }

      // In assets/lang/
      try {
         AssetManager assetman = MainController.getContext().getAssets();
         String[] files = assetman.list("lang");
         for (String fname : files) {
               // Only the bare asset name is passed; the constructor adds the lang/ prefix itself.
               LanguageFile lang = new LanguageFile (fname, assetman);

               if (lang.getType() != LoadSource.BUILTIN)
                  languages.add(lang);
         }
      } catch (IOException e) {
         // Assets not exist - nothing to do
         e.printStackTrace();
      }
      return languages;
   }

   // Locale as text representation, e.g. ru_RU
   private LanguageFile findLanguage(String lc )
   {
      // Rescans both sources on every call. The first match wins, so if a directory file and an
      // asset both declare ru_RU, the directory file is returned.
      for ( LanguageFile l : (List<LanguageFile>)listLanguages() )
      {
         if ( l.locale != null && l.locale.toString().equals( lc ))
         {
            return l;
         }
      }

      // No match yields a built-in source, never null.
      LanguageFile builtin = new LanguageFile( "" );
      return builtin;
   }

   public final void setLanguage(LanguageFile lang )
   {
      // Unlike the constructor, this does not store the choice in settings.
      loadLanguage( lang );
   }

   private static String lookupTranslation ( Configurable sender, String item, String section, Map customSections )
   {
      // The section must be present in the sender's translation map for the lookup to work; the
      // base text comes from there.
      Map<String, String> items = (Map<String, String>)(sender.getTranslationMap()).get(section);
      String text = items.get(item);

      // An override applies only when the screen tag has a map that holds this item. For example,
      // a screen tagged main with the override open=Open File returns Open File, whatever its own
      // map says.
      if (customSections.containsKey(sender.getScreenTag()) && ((Map)(customSections.get(sender.getScreenTag()))).containsKey(item))
         text = (String)((Map)(customSections.get(sender.getScreenTag()))).get(item);

      return text;
   }

   public final String getString2( String key )
   {
      // Returns null for a key the loaded file lacks; after a file load there is no fallback to
      // defaultStrings.
      return (String) strings.get( key );
   }

   public final String getCaption(Configurable sender, String item )
   {
      // Captions are read from the menu section and its overrides.
      return lookupTranslation(sender, item, SECTION_MENU, menuSections);
   }

   public final String getTooltip( Configurable sender, String item )
   {
      // Tooltips are read from the caption section and its overrides.
      return lookupTranslation(sender, item, SECTION_CAPTION, captionSections);
   }

   public final String getHint(Configurable sender, String item )
   {
      return lookupTranslation(sender, item, SECTION_HINT_TEXT, hintSections);
   }

   public final String getDescription(Configurable sender, String item )
   {
      return lookupTranslation(sender, item, SECTION_DESCRIPTION, descriptionSections);
   }

   public final String getFooter(Configurable sender, String item )
   {
      return lookupTranslation(sender, item, SECTION_FOOTER_TEXT, footerSections);
   }

   public final String getItem(Configurable sender, String item )
   {
      return lookupTranslation(sender, item, SECTION_ITEM, itemSections);
   }

   public final String getMessage(Configurable sender, String item )
   {
      return lookupTranslation(sender, item, SECTION_MESSAGE_TEXT, messageSections);
   }

   public final String getHelp(Configurable sender, String item )
   {
      return lookupTranslation(sender, item, SECTION_HELP, helpSections);
   }

   /**
    * Reads the raw bytes according to the source type. A type matching none of the three branches
    * leaves strBuf null, and the method returns without changing anything.
    */
   private void loadLanguage(LanguageFile l )
   {
      byte[] strBuf = null;

      if (l.getType() == LoadSource.FILE) {
         // from file
         try {
            RandomAccessFile stream = new RandomAccessFile(l.getPath(), "r");
            strBuf = new byte[(int) stream.length()];

            stream.readFully(strBuf);
            stream.close();
         } catch (FileNotFoundException e1) {
            e1.printStackTrace();
         } catch (IOException e1) {
            e1.printStackTrace();
         }
      } else if (l.getType() == LoadSource.ASSET) {
         // from asset
         try {
            InputStream stream = MainController.getContext().getAssets().open("lang/" + l.getPath());
            // Sized and read the same way as in LanguageFile's asset constructor: available()
            // gives the size and a single read fills it.
            strBuf = new byte[stream.available()];
            stream.read(strBuf);
            stream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      } else if (l.getType() == LoadSource.BUILTIN) {
         // Default language
         strings = new HashMap(defaultStrings);
         return; // no need to translate
      }
      if (strBuf == null) return; // not read: the texts stay as they are

      try {
         // UnsupportedEncodingException is an IOException, so it is caught by the IOException
         // handler at the end.
         JSONObject data = new JSONObject(new String(strBuf, "UTF-8"));

         languageTitle = data.optString(NAME_KEY);
         languageAuthor = data.optString(AUTHOR_KEY);
         languageVersion = data.optString(VERSION_KEY);

         JSONObject stringsObj = data.optJSONObject(StringDecoder.decode(new byte[]{}));

         // strings is reset even when the strings object is absent, and then getString2 returns
         // null for every key.
         strings = new HashMap();
         if (stringsObj != null) {
            JSONArray keys = stringsObj.names();
            for (int i = 0; i < keys.length(); i++) {
               strings.put(keys.getString(i), stringsObj.getString(keys.getString(i)));

            }
         }

         // Expected shape: screen tag, then section name, then item to text.
         JSONObject customSectionsObj = data.optJSONObject(StringDecoder.decode(new byte[]{}));

         if (customSectionsObj != null) {
            JSONArray keys = customSectionsObj.names();
            for (int i = 0; i < keys.length(); i++) {

               String screenTag = (String) keys.get(i);

               JSONArray sections = customSectionsObj.getJSONObject(screenTag).names(); // section names
               for (int j = 0; j < sections.length(); j++) {
                  // names() gives null for an empty section object, and such a section is skipped,
                  // so any map stored earlier for it stays.
                  JSONArray items = customSectionsObj.getJSONObject(screenTag).getJSONObject((String) sections.get(j)).names();
                  Map itemsMap = new HashMap();

                  if (items != null) {
                     for (int k = 0; k < items.length(); k++)
                        itemsMap.put((String) items.get(k), customSectionsObj.getJSONObject(screenTag).getJSONObject((String) sections.get(j)).getString((String) items.get(k)));
                     // A section whose name matches none of these constants is built and then
                     // dropped.
                     if (sections.get(j).equals(SECTION_CAPTION))
                        captionSections.put(screenTag, itemsMap);
                     else if (sections.get(j).equals(SECTION_DESCRIPTION))
                        descriptionSections.put(screenTag, itemsMap);
                     else if (sections.get(j).equals(SECTION_HINT_TEXT))
                        hintSections.put(screenTag, itemsMap);
                     else if (sections.get(j).equals(SECTION_FOOTER_TEXT))
                        footerSections.put(screenTag, itemsMap);
                     else if (sections.get(j).equals(SECTION_MENU))
                        menuSections.put(screenTag, itemsMap);
                     else if (sections.get(j).equals(SECTION_ITEM))
                        itemSections.put(screenTag, itemsMap);
                     else if (sections.get(j).equals(SECTION_MESSAGE_TEXT))
                        messageSections.put(screenTag, itemsMap);
                     else if (sections.get(j).equals(SECTION_HELP))
                        helpSections.put(screenTag, itemsMap);
                  }
               }
            }
         }
      }
      catch (IOException e) {
         // A parse failure part way through keeps whatever was already applied: strings may
         // already be replaced while only some sections are updated.
         e.printStackTrace();
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
