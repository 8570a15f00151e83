/*
 * Supplies the tracking id that the ad page uses. getTrackingId returns the id stored in private
 * preferences, or the default string resource when none is stored. Each call then starts a thread
 * that reads an id from a URL resource and stores it trimmed, so a fetched id applies from the
 * next call on.
 */
package biz.talronix.android.lib.ads.amazonaffiliate;

import android.content.Context;
import android.content.SharedPreferences;

import common.UrlReader;

import adres.AdStrings;

abstract class TrackingIdProvider {
    public static String getTrackingId(Context context) {
        String id = resolveTrackingId(context);

        // The refresh starts after the value is read, so this call never returns what it fetches;
        // every call starts a new thread.
        refreshTrackingIdAsync(context);

        return id;
    }

    private static String getDefaultTrackingId(Context context) {
        return context.getString(AdStrings.defaultTrackingId);
    }
    
    private static String readStoredTrackingId(Context context) {
        String fileName = "biz.talronix.android.lib.ads.amazonaffiliate";

        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        // The file name and key must stay identical to those in storeTrackingId, or stored ids are
        // never read back.
        String key = "trackingID";
        return sharedPreferences.getString(key, null);
    }

    private static String resolveTrackingId(Context context) {
        String value = readStoredTrackingId(context);

        // Once any fetch has stored an id, it wins over the default resource.
        return value == null ? getDefaultTrackingId(context) : value;
    }

    private static void fetchRemoteTrackingId(Context context) {
        String url = context.getString(AdStrings.trackingIdUrl);

        String id = UrlReader.read(url);
        // Null or a blank response leaves the stored id unchanged.
        if (id == null || id.trim().isEmpty()) {
            return;
        }

        storeTrackingId(context, id.trim());
    }

    private static void storeTrackingId(Context context, String id) {
        String fileName = "biz.talronix.android.lib.ads.amazonaffiliate";

        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        SharedPreferences.Editor preferenceEditor;
        preferenceEditor = sharedPreferences.edit();

        String key = "trackingID";
        preferenceEditor.putString(key, id);
        // apply writes asynchronously, so the next read sees the new id even if it is not yet on
        // disk.
        preferenceEditor.apply();
    }

    private static void refreshTrackingIdAsync(Context context) {
        // Keeps the URL read off the calling thread, which is why getTrackingId returns at once.
        Thread t = new Thread(() -> fetchRemoteTrackingId(context));
        t.start();
    }
}
