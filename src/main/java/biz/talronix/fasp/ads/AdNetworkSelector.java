/*
 * Decides which ad networks to use and in what order. Each network is a "name,number" line; the
 * list comes from SharedPreferences, or else from a bundled string array that is then saved there.
 * selectNetworks returns the names with a positive number, sorted by that number, and starts a
 * background thread that replaces the saved list with lines from a decoded string resource, so
 * that refresh only affects later calls.
 */
package biz.talronix.fasp.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.ArrayIds;
import app.StringIds;

import util.ConfigDecoder;

// Chooses the ad networks from the saved list or the bundled defaults
class AdNetworkSelector {
    /**
     * Used both as the preferences file name and as the key of the string set inside it.
     */
    private static final String SHARED_PREF_KEY = "biz.talronix.fasp.ad_networks";
    private final Context context;
    public AdNetworkSelector(Context context) {
        this.context = context;
    }
    private static class AdNetworkEntry extends AbstractMap.SimpleEntry {
        public AdNetworkEntry(String key, Integer value) {
            super(key, value);
        }
        /**
         * Accepts exactly one comma with an integer after it, spaces trimmed; e.g. "netA, 2" gives
         * ("netA", 2), while "a,b,3" or "netA,x" give null.
         */
        public static AdNetworkEntry parse(String line) {
            if (line == null) {
                return null;
            }
            String[] parts = line.split(",");
            if (parts.length != 2) {
                return null;
            }
            try {
                String key = parts[0].trim();
                Integer value = Integer.parseInt(parts[1].trim());
                return new AdNetworkEntry(key, value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
    private static class AdNetworkList extends ArrayList { //<-- of type AdNetworkEntry
        /**
         * Lines that fail to parse are skipped rather than failing the whole list; only a null
         * array gives null.
         */
        public static AdNetworkList parse(String[] lines) {
            if (lines == null)
                return null;
            AdNetworkList result = new AdNetworkList();
            for (String s : lines) {
                AdNetworkEntry entry = AdNetworkEntry.parse(s);
                if (entry != null) {
                    result.add(entry);
                }
            }
            return result;
        }
        /**
         * A set drops duplicate lines and keeps no order, so readers must sort the parsed list
         * again.
         */
        public Set toStringSet() {
            Set set = new HashSet();
            for (Iterator it = iterator(); it.hasNext();) {
                AdNetworkEntry entry = (AdNetworkEntry)it.next();
                set.add(entry.getKey() + "," + entry.getValue());
            }
            return set;
        }
    }
    private AdNetworkList loadDefaultNetworks(Context context) {
        final String[] lines = context.getResources().getStringArray(ArrayIds.DEFAULT_AD_NETWORKS);
        return AdNetworkList.parse(lines);
    }
    private AdNetworkList loadSavedNetworks(Context context) {
        final SharedPreferences prefs   = context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        // A missing set yields an empty list, never null, which getNetworks treats as nothing
        // saved.
        final Set stringSet             = prefs.getStringSet(SHARED_PREF_KEY, new HashSet());
        final String[] array            = (String[])stringSet.toArray(new String[0]);
        return AdNetworkList.parse(array);
    }
    private AdNetworkList getNetworks() {
        AdNetworkList providers = loadSavedNetworks(context);
        // An empty saved list falls back to the defaults, and saving them means later calls read
        // them from preferences.
        if (providers == null || providers.size() == 0) {
            providers = loadDefaultNetworks(context);
            // Save the loaded default providers
            saveNetworks(context, providers);
        }
        return providers;
    }
    private String[] enabledNames(AdNetworkList providers) {
        // Sorts the caller's list in place, ascending by number, with equal numbers keeping their
        // parsed order; e.g. (b,3),(a,1),(c,0) yields ["a","b"], since c's 0 is not positive.
        Collections.sort(providers, (m1, m2) -> compareEntries((AdNetworkEntry)m1, (AdNetworkEntry)m2));
        List result = new ArrayList();
        for (Iterator it = providers.iterator(); it.hasNext();) {
            AdNetworkEntry entry = (AdNetworkEntry)it.next();
            if ((Integer)entry.getValue() > 0) {
                result.add(entry.getKey());
            }
        }
        return (String[])result.toArray(new String[0]);
    }
    private static int compareEntries(AdNetworkEntry m1, AdNetworkEntry m2) {
        int i1 = (Integer)m1.getValue();
        int i2 = (Integer)m2.getValue();
        // Integer.compare avoids the overflow that subtracting two large values of opposite sign
        // could cause.
        return Integer.compare(i1, i2);
    }
    private void fetchRemoteNetworks() {
        final String encUrl = context.getString(StringIds.AD_NETWORKS_URL);
        final String decoded = ConfigDecoder.decode(encUrl);
        // A null result leaves the saved list untouched; otherwise the parsed lines replace it,
        // and if none parse, the empty set makes the next getNetworks fall back to the defaults.
        if (decoded == null) return;
        final String[] lines = decoded.split("\n");
        final AdNetworkList providers = AdNetworkList.parse(lines);
        saveNetworks(context, providers);
    }
    private void saveNetworks(Context context, AdNetworkList providers) {
        SharedPreferences prefs             = context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor     = prefs.edit();
        editor.putStringSet(SHARED_PREF_KEY, providers.toStringSet());
        // apply writes to disk in the background but updates the in-memory preferences at once.
        editor.apply();
    }
    private void refreshRemoteAsync() {
        // Runs off the calling thread, so selectNetworks returns without waiting for the fetch.
        new Thread(() -> fetchRemoteNetworks()).start();
    }
    // Returns the names of the networks with a positive value, in ascending order of value.
    public String[] selectNetworks() {
        AdNetworkList networks = getNetworks();
        if (networks == null)
            return null;

        // Fetch any updates for next time
        refreshRemoteAsync();
        return enabledNames(networks);
    }
}
