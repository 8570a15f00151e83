/*
 * Finds and removes temporary preference files. listTempFiles scans the app's shared_prefs folder
 * for names starting with the temp_file_prefix string, and isSupported reports whether any exist.
 * deleteTempFiles empties each one through SharedPreferences before deleting the file.
 */
package feature;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import app.App;
import biz.talronix.fasp.R;

/**
 * The temp-file feature of the settings screen: temp files are the preference files whose names
 * start with the temp prefix (see ClearTempFilesTask, which does the same for the old Settings).
 */
public class FeatureUtils {

    private static String[] listTempFiles(Context context) {
        // The folder sits beside getFilesDir, in the app's data folder.
        File dir = new File(context.getFilesDir().getParent(), "shared_prefs");
        String prefix = context.getString(R.string.temp_file_prefix);
        String[] names = dir.list((d, name) -> name.startsWith(prefix));
        // File.list gives null when the folder is missing or unreadable, so an empty array is
        // returned instead.
        return (names == null) ? new String[0] : names;
    }

    /**
     * True while there are temp files to delete.
     */
    public static boolean isSupported() {
        return listTempFiles(App.getContext()).length > 0;
    }

    /**
     * Empties and deletes every temp preference file. Runs on a worker thread.
     */
    public static void deleteTempFiles() {
        Context context = App.getContext();
        File dir = new File(context.getFilesDir().getParent(), "shared_prefs");
        for (String name : listTempFiles(context)) {
            // Strips the file suffix to get the preference name, so "X.xml" opens the preferences
            // "X".
            SharedPreferences prefs = context.getSharedPreferences(name.replace(".xml", ""), Context.MODE_PRIVATE);
            // Clearing through SharedPreferences empties its in-memory copy as well, not only the
            // file.
            prefs.edit().clear().commit();
            new File(dir, name).delete();
        }
    }
}
