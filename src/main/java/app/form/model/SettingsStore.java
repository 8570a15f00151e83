/*
 * Keeps the current form's settings in one process-wide map, keyed by setting key in insertion
 * order, and works on it only through static methods. setSettings installs a map and at once
 * overlays values saved in SharedPreferences, and savePreferences writes them back under the same
 * name from TempFileNames. applyIntentExtras lets the launching Intent override values through
 * prefixed extra keys. areRequiredSet checks that required settings are filled, and toJsonArray
 * exports the filled values. The only shared state is the singleton's map field, which clearAll
 * and setSettings replace rather than mutate.
 */
package app.form.model;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import app.App;
import app.StringIds;

import org.json.JSONException;
import org.json.JSONObject;

import biz.talronix.fasp.util.TempFileNames;
import biz.talronix.android.util.StringUtils;

public class SettingsStore
{
    /**
     * getSettings hands out this map's values() view. Once clearAll or setSettings swaps the
     * field, collections fetched earlier still show the old map.
     */
    private LinkedHashMap settings = new LinkedHashMap(); // map of setting key => Setting object
    /**
     * The instance is created when the holder class is first used, and JVM class initialization
     * makes that creation happen once.
     */
    private static abstract class InstanceHolder
    {
        private static final SettingsStore instance = new SettingsStore();

        static SettingsStore getInstance()
        {
            return instance;
        }
    }

    private SettingsStore()
    {}

    public static void applyIntentExtras(Activity activity)
    {
        if (!App.getInstance().isPremium()) { return; }

        Bundle intentExtras = getIntentExtras(activity);
        if (intentExtras == null) { return; }

        // Extra keys are this prefix plus a setting key. For example, with prefix "p." the extra
        // "p.name" sets the setting keyed "name".
        String prefix = activity.getString(StringIds.extrasPrefix);
        HashMap extras = findMatchingExtras(intentExtras, prefix);
        // This is null only when the bundle has no keys at all. Otherwise the map may be empty,
        // and the loop below then changes nothing.
        if (extras == null) { return; }

        Collection settings = getSettings();

        for (Object setting: settings) {
            Setting s = (Setting)setting;
            String settingKey = prefix + s.getKey();
            // Extras with no matching setting are ignored. setValue dispatches to the subclass, so
            // for example a BooleanChoiceSetting also updates its checked state.
            if (extras.containsKey(settingKey)) {
                s.setValue((String)extras.get(settingKey));
            }
        }
    }

    /**
     * Here a setting counts as required when isRequired is true, and each subclass decides what
     * hasValue means.
     */
    public static boolean areRequiredSet()
    {
        Collection settings = getSettings();
        for (Object o: settings) {
            Setting setting = (Setting)o;
            // Stops at the first required setting that is unfilled. An empty store returns true.
            if (setting.isRequired() && !setting.hasValue()) {
                return false;
            }
        }

        return true;
    }

    public static void clearAll()
    {
        // Assigns a fresh map instead of clearing the old one, which matters for collections
        // fetched earlier from getSettings.
        InstanceHolder.getInstance().settings = new LinkedHashMap();
    }

    public static Setting getSetting(String key)
    {
        return (Setting)InstanceHolder.getInstance().settings.get(key);
    }

    private static Bundle getIntentExtras(Activity activity)
    {
        // A null activity, intent or bundle all come out as null, which applyIntentExtras treats
        // as having no overrides.
        if (activity == null) { return null; }
        Intent intent = activity.getIntent();
        if (intent == null) { return null; }
        return intent.getExtras();
    }

    public static org.json.JSONArray toJsonArray() throws JSONException {

        org.json.JSONArray jsonArray = new org.json.JSONArray();

        Iterator<Setting> it = getSettings().iterator();
        while (it.hasNext()) {
            Setting setting = it.next();
            JSONObject json = new JSONObject();
            String key = setting.getKey();
            String value = setting.getValue();
            // An InstalledSetting is always exported, as "Yes" or "No" depending on file presence.
            // Other settings are exported only when their value is not empty. For example, a:"x",
            // b:"" and an installed c give [{"a":"x"},{"c":"Yes"}], in map order.
            if (setting instanceof InstalledSetting) {
                if (setting.hasValue()) {
                    json.put(key, "Yes");
                } else {
                    json.put(key, "No");
                }
            } else if (StringUtils.isNotEmpty(value)) {
                json.put(key, value);
            }
            // Settings that put nothing into the object are left out of the array.
            if (json.has(key)) {
                jsonArray.put(json);
            }
        }

        return jsonArray;
    }

    private static HashMap findMatchingExtras(Bundle intentExtras, String prefix)
    {
        Set<String> keys = intentExtras.keySet();
        if (keys == null || keys.size() < 1) { return null; }
        return copyStrings(intentExtras, filterByPrefix(keys, prefix));
    }

    private static HashMap copyStrings(Bundle intentExtras, Set filteredKeySet)
    {
        HashMap map = new HashMap();
        // Returns an empty map, not null, so applyIntentExtras simply finds no matching keys.
        if (filteredKeySet == null || filteredKeySet.size() < 1) { return map; }
        Iterator<String> i = filteredKeySet.iterator();
        while (i.hasNext()) {
            String key = i.next();
            String value = intentExtras.getString(key);
            map.put(key, value);
        }
        return map;
    }

    private static Set filterByPrefix(Set keySet, String prefix)
    {
        Set set = new HashSet();
        Iterator<String> i = keySet.iterator();
        while (i.hasNext()) {
            String key = i.next();
            // The prefix match is case-sensitive.
            if (key.startsWith(prefix)) {
                set.add(key);
            }
        }
        return set;
    }

    public static Collection getSettings()
    {
        return InstanceHolder.getInstance().settings.values();
    }

    private static void loadPreferences()
    {
        // A null name skips loading, so settings keep the values they were built with.
        String uniqueId = TempFileNames.buildTempFileName();
        if (uniqueId == null) { return; }

        // Mode 0 is Context.MODE_PRIVATE. The file name is the one savePreferences uses, so saved
        // values round-trip.
        SharedPreferences sharedPreferences = App.getInstance().getApplicationContext().getSharedPreferences(uniqueId, 0);
        Collection settings = getSettings();

        for (Object o: settings) {
            Setting setting = (Setting)o;
            // A key with no saved value falls back to the current value. Every setting still goes
            // through setValue, which lets subclasses recompute derived state.
            String value = sharedPreferences.getString(setting.getKey(), setting.getValue());
            setting.setValue(value);
        }
    }

    public static void savePreferences()
    {
        String uniqueId = TempFileNames.buildTempFileName();
        if (uniqueId == null) { return; }

        SharedPreferences sharedPreferences = App.getInstance().getApplicationContext().getSharedPreferences(uniqueId, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        for (Object o: getSettings()) {
            Setting widget = (Setting)o;
            String attribute = widget.getKey();
            String value = widget.getValue();
            editor.putString(attribute, value);
        }

        // apply() writes to disk asynchronously.
        editor.apply();
    }

    public static void setSettings(LinkedHashMap settings)
    {
        InstanceHolder.getInstance().settings = (settings == null) ? new LinkedHashMap() : settings;
        // This must follow the assignment, because loadPreferences iterates the map reached
        // through getSettings.
        loadPreferences();
    }
}
