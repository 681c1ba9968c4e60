/*
 * Keeps settings values and named histories in memory, keyed by each SettingsOwner's key, together
 * with the language source and the history options, and mirrors them to a JSON file in the app's
 * files folder. The constructor runs load, which rebuilds all of this from the file. Callers then
 * read and change the maps through the getters and setters, and call save or saveToFile to write
 * them back. Only String and List values survive a save and a later load, and an owner's histories
 * are written only if that owner also has a values entry.
 */
package ru.syleno.audio.audioeditor.lang;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.syleno.audio.audioeditor.R;

import static ru.syleno.audio.audioeditor.util.StringDecoder.ds;

public final class SettingsStore implements Serializable {
    private File settingsFile;
    private final String cacheDirName = ds(new byte[]{});
    private final String settingsFileName = ds(new byte[]{});
    private LanguageFile languageSource;
    private boolean historyEnabled = true;
    /**
     * load does not reset this field, so a reload that does not read it keeps the current value.
     */
    private long maxHistorySize = 400000000;
    /**
     * Maps an owner key to a map from value name to a String or a List of Strings as load builds
     * it, though setValue accepts any object.
     */
    private Map values = new HashMap();
    /**
     * Maps an owner key to a map from history name to a map of entry names to values.
     */
    private Map histories = new HashMap();
    private Context context;
    /**
     * Neither load nor saveToFile touches these strings, so changes made through getSlots last
     * only as long as this object.
     */
    private final String[] slots = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};

    public SettingsStore(Context context) {
        super();
        this.context = context;
        load();
    }

    public void load() {
        // Clears all state first, so a reload replaces the maps rather than merging into them, and
        // a missing or unreadable file leaves empty maps, no language source and history enabled.
        this.values.clear();
        this.histories.clear();
        this.languageSource = null;
        this.historyEnabled = true;

        this.settingsFile = new File(this.context.getFilesDir().getPath() + "/" + this.settingsFileName);
        File cacheDir = new File(this.context.getFilesDir().getPath() + "/" + this.cacheDirName);
        if(!cacheDir.exists())
        {
            // mkdir creates only the last folder, which is enough because getFilesDir makes sure
            // the files folder exists.
            cacheDir.mkdir();
        }
        if(this.settingsFile.exists()&&this.settingsFile.canRead())
        {
            // Failures below are only printed; whatever was filled in before the failing call
            // stays, and everything after it keeps the defaults set above.
            try {
                FileInputStream in = new FileInputStream(this.settingsFile);
                byte[] data = new byte[(int)this.settingsFile.length()];
                in.read(data);
                // Decodes the bytes with the charset named by ds and parses the whole text as one
                // JSON object.
                String jsonString =new String(data, ds(new byte[]{}));
                JSONObject jobj = new JSONObject(jsonString);
                String type = jobj.optString("lang_type");
                String filename = jobj.optString("lang_file");
                if(!android.support.v4.media.b.isConverter()) {
                    // These are read only when isConverter() on b returns false. getBoolean and
                    // getLong throw if a key is absent, and the catch then skips everything after
                    // this point, so the language source and all values stay unloaded.
                    this.historyEnabled = jobj.getBoolean("historyEnabled");
                    this.maxHistorySize = jobj.getLong("maxHistorySize");
                }
                // An unknown or absent lang_type leaves languageSource null; this includes a file
                // that saveToFile wrote for an unlisted type code.
                if(type.equals("local_file"))
                    this.languageSource = new LanguageFile(filename);
                else
                if(type.equals("asset"))
                    this.languageSource = new LanguageFile(filename, this.context.getAssets());
                else
                if(type.equals("default"))
                    this.languageSource = new LanguageFile("");
                // The top-level values object is required, or no owner is loaded. Each owner's own
                // values object is required too, and an owner without one ends the load at that
                // owner. Its histories object is optional.
                JSONObject values = jobj.getJSONObject(ds(new byte[]{}));
                Iterator keys = values.keys();
                while(keys.hasNext())
                {
                    String pak = (String) keys.next();
                    JSONObject ouvalues = values.getJSONObject(pak).getJSONObject(ds(new byte[]{}));
                    JSONObject ouhists = values.getJSONObject(pak).optJSONObject(ds(new byte[]{}));
                    Iterator valuesItr = ouvalues.keys();
                    Map vmap = new HashMap();
                    while(valuesItr.hasNext())
                    {
                        String valueName  = (String)valuesItr.next();
                        Object jvalue = ouvalues.get(valueName);
                        // Only strings and arrays are kept, so numbers, booleans, nulls and nested
                        // objects are dropped. Array items are read with getString.
                        if(jvalue instanceof String)
                            vmap.put(valueName,ouvalues.getString(valueName));
                        else if(jvalue instanceof JSONArray)
                        {
                            JSONArray jarray = (JSONArray) jvalue;
                            List arr = new ArrayList();
                            for(int i = 0; i < jarray.length(); i++)
                                arr.add(jarray.getString(i));
                            vmap.put(valueName, arr);
                        }
                    }
                    // The owner's map is stored even when it is empty, so saveToFile writes it
                    // back and its histories with it.
                    this.values.put(pak, vmap);
                    if(ouhists!=null)
                    {
                        Iterator historyNamesItr = ouhists.keys();
                        Map oumap = new HashMap();
                        while(historyNamesItr.hasNext())
                        {
                            String historyName = (String)historyNamesItr.next();
                            Map HistoryMap = new HashMap();
                            Iterator strentriesItr = ouhists.getJSONObject(historyName).keys();
                            while(strentriesItr.hasNext())
                            {
                                String strentryName  = (String)strentriesItr.next();
                                // Entries are read with getString, so entry values come back as
                                // strings.
                                HistoryMap.put(strentryName,ouhists.getJSONObject(historyName).getString(strentryName));
                            }
                            oumap.put(historyName, HistoryMap);
                        }
                        this.histories.put(pak, oumap);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getSettingsPath()
    {
        // Builds the same path that load and save use for the settings file.
        return this.context.getFilesDir().getPath() + "/" + this.settingsFileName;
    }

    @Deprecated
    public Map getValueMap(SettingsOwner owner) {
        // Creates the owner's map from createValueMap on first use and returns the stored map
        // itself, so edits made by callers change the settings directly.
        String key = owner.getKey();
        if(!this.values.containsKey(key))
        {
            this.values.put(key, owner.createValueMap());
        }
        return (Map)this.values.get(key);
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
    }
    public void setMaxHistorySize(long value)
    {
        this.maxHistorySize = value;
    }
    public long getMaxHistorySize()
    {
        return this.maxHistorySize;
    }
    /**
     * Returns null when the owner has no entry or the value is not a List; it never creates an
     * entry.
     */
    public List getListValue(SettingsOwner owner, String key) {
        String name = owner.getKey();
        if(this.values.containsKey(name))
        {
            Object data = ((Map)this.values.get(name)).get(key);
            if(data instanceof List)
                return (List)data;
        }
        return null;
    }

    public String getStringValue(SettingsOwner owner, String key) {
        String name = owner.getKey();
        // For a known owner, a value that is not a String gives null. For an unknown owner, it
        // first stores the map from createValueMap and then returns that map's entry for key.
        if(this.values.containsKey(name))
        {
            Object data = ((Map)this.values.get(name)).get(key);
            if(data instanceof String)
                return (String)data;
            else
                return null;
        }
        else
        {
            this.values.put(name,owner.createValueMap());
            return (String)((Map)this.values.get(name)).get(key);
        }
    }

    public void setValue(SettingsOwner owner, String key, Object data) {
        String name = owner.getKey();
        // A new owner gets an empty map here, not the defaults from createValueMap. saveToFile
        // writes only String and List values, so other objects are lost on save.
        if(!this.values.containsKey(name))
        {
            this.values.put(name,new HashMap());
        }
        ((Map)this.values.get(name)).put(key, data);
    }

    @Deprecated
    public Map getHistoryMap(SettingsOwner owner) {
        String key = owner.getKey();
        // Creates an empty history map for an unknown owner and returns the stored map itself.
        if(!this.histories.containsKey(key))
        {
            this.histories.put(key, new HashMap());
        }
        return (Map)this.histories.get(key);
    }
    public Map getHistory(SettingsOwner owner,String key)
    {
        String name = owner.getKey();
        if(this.histories.containsKey(name))
        {
            // Returns null when the owner or the named history is absent, and otherwise the stored
            // map itself.
            return (Map)((Map)this.histories.get(name)).get(key);
        }
        else
        {
            return null;
        }
    }

    public Set getHistoryKeys(SettingsOwner owner) {
        String name = owner.getKey();
        if(this.histories.containsKey(name))
        {
            // Returns the live key set, so removing a key from it removes that history; returns
            // null for an unknown owner.
            return ((Map)this.histories.get(name)).keySet();
        }
        else
        {
            return null;
        }
    }

    public void removeHistory(SettingsOwner owner,String key)
    {
        String name = owner.getKey();
        if(this.histories.containsKey(name)&&((Map)this.histories.get(name)).containsKey(key))
        {
            ((Map)this.histories.get(name)).remove(key);
        }
    }

    public void setHistory(SettingsOwner owner, String key, Map value) {
        String name = owner.getKey();
        if(!this.histories.containsKey(name))
        {
            this.histories.put(name,new HashMap());
        }
        // The owner also needs a values entry because saveToFile walks only the keys of values;
        // without it this history would not be written.
        if(!this.values.containsKey(name))
        {
            this.values.put(name,new HashMap());
        }
        ((Map)this.histories.get(name)).put(key, value);
    }

    /**
     * Drops both the values and the histories of one owner key; absent keys are ignored.
     */
    public void removeEntries(String key) {
        if(this.values.containsKey(key))
            this.values.remove(key);
        if(this.histories.containsKey(key))
            this.histories.remove(key);
    }

    public void save()
    {
        // Passing null selects the default settings file in the files folder.
        this.saveToFile(null);
    }
    public void saveToFile(String filename)
    {
        File file = null;
        if(filename==null)
            file = new File(this.context.getFilesDir().getPath() + "/" + this.settingsFileName);
        else
            file = new File(filename);
        // Creates any missing parent folders, then returns without writing when the parent folder
        // can't be written.
        if(!file.getParentFile().exists())
        {
            file.getParentFile().mkdirs();
        }
        if(!file.getParentFile().canWrite())
            return;
        JSONObject json = new JSONObject();
        try {

            // Records the app name and version from string resources under keys from ds.
            json.put(ds(new byte[]{}), context.getString(R.string.app_name));
            json.put(ds(new byte[]{}), context.getString(R.string.ver));
            if(this.languageSource!=null) {
                json.put("lang_file", this.languageSource.getPath());
                // language type codes: 1 = local file, 2 = asset, 3 = default
                switch (this.languageSource.getType()) {
                    case 1:
                        json.put("lang_type", "local_file");
                        break;
                    case 2:
                        json.put("lang_type", "asset");
                        break;
                    case 3:
                        json.put("lang_type", "default");
                        break;
                }
            }
            // Written under the same isConverter() condition on b that load checks, so the two
            // stay in step.
            if(!android.support.v4.media.b.isConverter()) {
                json.put("historyEnabled", this.historyEnabled);
                json.put("maxHistorySize", this.maxHistorySize);
            }
        } catch (JSONException e0) {
            e0.printStackTrace();
        }
        JSONObject mainValues = new JSONObject();
        Set varentries = this.values.keySet();

        Iterator iter = varentries.iterator();

        // Each owner is written in its own try, so a JSONException drops only that owner and the
        // loop goes on.
        while(iter.hasNext())
        {
            String name = (String)iter.next();
            JSONObject insideJSON = new JSONObject();
            JSONObject values = new JSONObject();
            Set variablenames = ((Map)this.values.get(name)).keySet();
            try {
                for (Object variablenamese : variablenames) {
                    String variablename = (String) variablenamese;
                    // Null names are skipped, and so are values other than String or List.
                    if (variablename != null) {
                        Object jsonvalue = ((Map) this.values.get(name)).get(variablename);
                        if (jsonvalue instanceof String)
                            values.put(variablename, ((Map) this.values.get(name)).get(variablename));
                        else if (jsonvalue instanceof List) {
                            JSONArray jarray = new JSONArray();
                            List temp = (List) jsonvalue;
                            for (int i = 0; i < temp.size(); i++)
                                jarray.put(i, temp.get(i));
                            values.put(variablename, jarray);
                        }
                    }
                }
                // Each owner's values and histories go under keys from ds, and an empty histories
                // object is written when the owner has none.
                insideJSON.put(ds(new byte[]{}), values);
                JSONObject JSONHistories = new JSONObject();
                if (this.histories.containsKey(name)) {
                    Set historynames = ((Map) this.histories.get(name)).keySet();
                    for (Object historynamese : historynames) {
                        String historyname = (String) historynamese;
                        JSONObject historyjson = new JSONObject();
                        Set sourceMapNames = ((Map) ((Map) this.histories.get(name)).get(historyname)).keySet();
                        for (Object aSourceMapNamese : sourceMapNames) {
                            String asource = (String) aSourceMapNamese;
                            historyjson.put(asource, ((Map) ((Map) this.histories.get(name)).get(historyname)).get(asource));
                        }
                        JSONHistories.put(historyname, historyjson);
                    }
                }
                insideJSON.put(ds(new byte[]{}), JSONHistories);
                mainValues.put(name, insideJSON);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            json.put(ds(new byte[]{}), mainValues);
            // Opens without append, so the file is replaced, then writes the JSON as UTF-8 with an
            // indent of 2 spaces.
            FileOutputStream out = new FileOutputStream(file.getPath(),false);
            out.write(json.toString(2).getBytes("utf-8"));
            out.flush();
            out.close();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCacheDirPath() {
        // This is the same folder that load creates if it is missing.
        return this.context.getFilesDir()+"/"+this.cacheDirName;
    }

    public void setLanguageSource(LanguageFile src)
    {
        this.languageSource = src;
    }
    public LanguageFile getLanguageSource()
    {
        return this.languageSource;
    }

    public String[] getSlots() {
        // Returns the field itself, so callers change the store's own array.
        return slots;
    }

    /** The folder where LanguageManager looks for language files (*.json): a folder of its own in the program's files folder. */
    public String getLanguageDirectory() {
        return this.context.getFilesDir().getPath() + "/lang";
    }

    /** The file extensions that AudioDecoder.createDecoder can open. */
    public String[] getAudioExtensions() {
        // Builds a new array on each call; the extensions are lowercase and have no dot.
        return new String[]{"aac", "mp1", "mp2", "mp3", "m4a", "alac", "flac", "ac3", "mpc", "ogg", "opus", "aiff", "aif", "wav", "amr"};
    }
}
