/*
 * Builds the path of the app's per-package files folder under the external storage root, without
 * touching the disk.
 */
package settings;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the older version of the app kept its files: the app's folder on external storage.
 */
public final class LegacyData {

    /**
     * @return the legacy folder's path (not created here: it exists only if the older version
     * wrote into it).
     */
    public static String getDirectory(Context context) {
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        // The result has the form <external root>/Android/data/<package name>/files.
        return new File(new File(data, context.getPackageName()), "files").getPath();
    }
}
