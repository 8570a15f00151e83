/*
 * Builds the signature preference screen and checks edits to its width and height values. Those
 * two preferences send changes through onPreferenceChange, which measures the entry with
 * LengthLimits and either accepts it or stores a capped figure instead. The stroke width and
 * LIMIT_8 fields get input filters added each time their edit box is bound.
 */
package biz.talronix.fasp.activity.preference;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.StringIds;
import app.XmlIds;

import util.LengthLimits;

/**
 * This preference fragment handles the signature preferences.
 */
public class PreferenceFragmentSignature extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    /**
     * A convenience method for appending an input filter.
     * @param v the text view to apply the filter to.
     * @param f the input filter to apply.
     */
    private void appendFilter(EditText v, InputFilter f) {
        // Copies the current filters into an array one slot longer and puts f last, so any filters
        // already on the view stay in force.
        final InputFilter[] oldFilters = v.getFilters();
        final InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
        newFilters[oldFilters.length] = f;
        v.setFilters(newFilters);
    }
    /**
     * Returns the smaller of the measured length and the maximum as a decimal string, not the text
     * itself; e.g. a measure of 12 with a maximum of 10 gives "10", and a measure of 7 gives "7".
     */
    private String clampToLimit(String intentString) throws Exception {
        final FragmentActivity context = getActivity();
        final LengthLimits lim  = new LengthLimits(context);
        final int strLen        = lim.measure(intentString);
        final int limit         = lim.maxLength();
        return (strLen <= limit) ? String.valueOf(strLen) : String.valueOf(limit);
    }
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(XmlIds.SIGNATURE, rootKey);

        EditTextPreference p;
        p = findPreference(getString(StringIds.SIGNATURE_WIDTH_PREF));
        if (p != null) {
            p.setOnPreferenceChangeListener(this);
        }
        p = findPreference(getString(StringIds.SIGNATURE_HEIGHT_PREF));
        if (p != null) {
            p.setOnPreferenceChangeListener(this);
        }

        p = findPreference(getString(StringIds.STROKE_WIDTH_PREF));
        if (p != null) {
            p.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(EditText editText) {
                    // At most two characters, typed on a number keyboard that has no sign or
                    // decimal flags.
                    appendFilter(editText, new InputFilter.LengthFilter(2));
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            });
        }
        p = findPreference(getString(StringIds.LIMIT_8_PREF));
        if (p != null) {
            p.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(EditText editText) {
                    appendFilter(editText, new InputFilter.LengthFilter(8));
                }
            });
        }
    }
    /** {@inheritDoc} */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false rejects the change, so the stored value stays as it was; non-text values
        // and blank entries are refused this way.
        if (!(preference instanceof EditTextPreference)) {
            return false;
        }
        if (!(newValue instanceof String)) {
            return false;
        }
        if (TextUtils.isEmpty((String)newValue)) {
            return false;
        }
        try {
            final String clamped = clampToLimit((String) newValue);
            // The entry is kept only if it equals the returned figure as a string; otherwise
            // setText persists that figure and false stops the entered text from also being saved.
            if (clamped.equals(newValue)) {
                return true;
            } else {
                // Store the clamped value instead of the entered one.
                ((EditTextPreference)preference).setText(clamped);
                return false;
            }
        } catch (Exception ex) {
            // Any failure while measuring, including one from LengthLimits, rejects the change.
            return false;
        }
    }
}
