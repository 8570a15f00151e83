/*
 * Keeps the current form's fields in one process-wide LinkedHashMap, held through
 * FormFieldStoreHolder and reached only through static methods. setFields installs a new map and
 * at once overlays values saved earlier in SharedPreferences. loadFromActivity can then overlay
 * values passed in as prefixed intent extras. savePreferences writes filled values back, and
 * toJson exports them. The preference file name comes from TempFileNames, and each preference
 * method does nothing when that name is null. Iteration follows the map's insertion order.
 */
package biz.talronix.fasp.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import biz.talronix.android.util.StringUtils;
import app.App;
import biz.talronix.fasp.R;
import biz.talronix.fasp.util.TempFileNames;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormFieldStore {

    /**
     * This is a raw map; the unchecked casts to Collection<FormField> below rely on every value
     * being a FormField.
     */
    private LinkedHashMap fields = new LinkedHashMap();

    /**
     * Package-private; FormFieldStoreHolder creates the instance that all the static methods use.
     */
    FormFieldStore() { }

    private static void loadPreferences() {

        String tempFileName = TempFileNames.buildTempFileName();

        if (tempFileName != null) {

            App app  = App.getInstance();
            Context context  = app.getApplicationContext();
            SharedPreferences p = context.getSharedPreferences(tempFileName, 0);

            for (FormField field : (Collection<FormField>) getAllFields()) {

                String name  = field.getName();
                String value = field.getValue();

                // A saved entry replaces the current value. A name with no saved entry keeps its
                // current value, because that value is passed as the getString default.
                field.setValue(p.getString(name, value));
            }
        }
    }

    private static Bundle getExtrasBundle(final Activity activity) {

        Bundle bundle = null;

        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                bundle = intent.getExtras();
            }
        }

        return bundle;
    }

    private static Set filterKeysByPrefix(final Set     keys,
                                          final String prefix) {

        Set result = new HashSet();

        Iterator i = keys.iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            if (key.startsWith(prefix)) {
                result.add(key);
            }
        }

        return result;
    }

    private static HashMap extractValues(final Bundle bundle, final Set keys) {

        HashMap result = new HashMap();

        // A null or empty key set gives an empty map, not null.
        if ((keys != null)&&(keys.size() > 0)) {
            Iterator i = keys.iterator();
            while (i.hasNext()) {
                String key = (String) i.next();
                // Bundle.getString returns null when the extra is not a String, so such keys map
                // to null.
                String val = bundle.getString(key);
                result.put(key, val);
            }
        }

        return result;
    }

    private static HashMap extractPrefixedValues(final Bundle   bundle,
                                                 final String   prefix) {
        // Returns null when the bundle has no keys; loadFromActivity checks for that case.
        HashMap result = null;

        Set keys = bundle.keySet();

        if ((keys != null)&&(keys.size() > 0)) {
            keys   = filterKeysByPrefix(keys, prefix);
            result = extractValues(bundle, keys);
        }

        return result;
    }

    public static void setFields(final LinkedHashMap fields) {

        FormFieldStore s = FormFieldStoreHolder.instance;

        if (fields != null) {
            // The caller's map is stored rather than copied, so later changes the caller makes to
            // it show up in the store.
            s.fields = fields;
        } else {
            s.fields = new LinkedHashMap();
        }

        // This must run after the map is installed, because loadPreferences reaches the fields
        // through getAllFields.
        loadPreferences();
    }

    public static void loadFromActivity(final Activity activity) {

        App app = App.getInstance();
        
        // Extras are read only when App reports premium; otherwise the method changes nothing.
        if (app.isPremium()) {

            Bundle bundle = getExtrasBundle(activity);
    
            if (bundle != null) {
    
                String prefix = activity.getString(R.string.extra_acrofield_prefix);
                HashMap values = extractPrefixedValues(bundle, prefix);
    
                for (FormField field : (Collection<FormField>) getAllFields()) {
    
                    String name = field.getName();
    
                    // The extra key is the resource prefix plus the field name, so with prefix
                    // "x." the field "Name" reads extra "x.Name". Fields without a matching extra
                    // keep their value. A matching extra that is not a String sets the value to
                    // null.
                    String key = prefix + name;
                    if (values != null && values.containsKey(key)) {
                        String value = (String) values.get(key);
                        field.setValue(value);
                    }
                }
            }
        }
    }

    public static Collection getAllFields() {

        // Returns the values view of the map current at the time of the call; a later setFields or
        // clear installs a new map that this view does not follow.
        return FormFieldStoreHolder.instance.fields.values();
    }

    public static FormField getField(final String name) {

        return (FormField) FormFieldStoreHolder.instance.fields.get(name);
    }

    /**
     * Replaces the map instead of emptying it, so a map earlier passed to setFields keeps its
     * entries.
     */
    public static void clear() {

        FormFieldStoreHolder.instance.fields = new LinkedHashMap();
    }

    /**
     * An empty store gives true. Each field's own hasValue decides whether it is filled, so a
     * required FlagField depends on its signature file and a CheckBoxField on its checked state.
     */
    public static boolean isAllRequiredFilled() {

        for (FormField field : (Collection<FormField>) getAllFields()) {
            if (field.isRequired()) {
                if (!field.hasValue()) {
                    return false;
                }
            }
        }

        return true;
    }

    public static void savePreferences() {

        String tempFileName = TempFileNames.buildTempFileName();

        if (tempFileName != null) {

            App app  = App.getInstance();
            Context context  = app.getApplicationContext();
            SharedPreferences p = context.getSharedPreferences(tempFileName, 0);
            SharedPreferences.Editor e = p.edit();

            for (FormField field : (Collection<FormField>) getAllFields()) {
                // Unfilled fields are skipped and nothing is removed from the file. A value saved
                // earlier for a field that has since been emptied or unchecked therefore stays in
                // the file and returns on the next loadPreferences.
                if (field.hasValue()) {
                    e.putString(field.getName(), field.getValue());
                }
            }

            // commit writes synchronously and returns only when the write has finished.
            e.commit();
        }
    }

    public static void clearPreferences() {

        String tempFileName = TempFileNames.buildTempFileName();

        if (tempFileName != null) {

            App app  = App.getInstance();
            Context context  = app.getApplicationContext();
            SharedPreferences p = context.getSharedPreferences(tempFileName, 0);
            SharedPreferences.Editor e = p.edit();

            e.clear();
            e.commit();
        }
    }

    public static JSONArray toJson() throws JSONException {

        JSONArray array = new JSONArray();

        for (FormField f : (Collection<FormField>) getAllFields()) {

            JSONObject o = new JSONObject();

            String name  = f.getName();
            String value = f.getValue();

            // A FlagField is always exported, as "Yes" or "No" depending on its signature file.
            // Any other field is exported only when its value is non-empty. Each exported field
            // becomes its own one-key object, for example [{"Name":"Ann"},{"Sig":"No"}].
            if (f instanceof FlagField) {
                if (f.hasValue()) {
                    o.put(name, "Yes");
                } else {
                    o.put(name, "No");
                }
            } else {
                if (StringUtils.isNotEmpty(value)) {
                    o.put(name, value);
                }
            }

            if (o.has(name)) {
                array.put(o);
            }
        }

        return array;
    }
}
