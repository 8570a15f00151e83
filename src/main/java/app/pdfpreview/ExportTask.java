/*
 * Base for background exports that return a file path as their result. buildFileName makes the
 * output path in the app folder from the current file's base name, the text " - filled ", a
 * timestamp and the given extension.
 */
package app.pdfpreview;

import android.os.AsyncTask;

import biz.talronix.android.util.FileUtils;
import app.App;

import java.util.Calendar;

abstract class ExportTask extends AsyncTask<Void, Void, String> {

    /*
     * FILENAME GENERATION
     */

    private String timestampedName() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added: January (0) is written as 01.
        // Milliseconds keep names distinct within the same second.
        String timestamp = String.format("%04d_%02d_%02d__%02d_%02d_%02d_%03d",
                now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), now.get(Calendar.SECOND),
                now.get(Calendar.MILLISECOND));
        return timestamp;
    }

    private String trimmedBaseName(App app, String suffix) {
        String fileName = FileUtils.getFileName(app.getCurrentFile());
        String baseName;
        if (fileName != null) {
            baseName = FileUtils.removeExtension(fileName);
        } else {
            baseName = "Unknown name";
        }
        // If the base name plus suffix exceeds 255 characters, the base is shortened by the suffix
        // length. For example, a 250-character base with a 30-character suffix is cut to 220.
        boolean exceedsLimit = baseName.length() + suffix.length() > 255;
        if (exceedsLimit) {
            baseName = baseName.substring(0, baseName.length() - suffix.length());
        }
        return baseName;
    }

    protected String buildFileName(String extension) {
        App app = App.getInstance();
        String suffix = " - filled " + timestampedName() + extension;
        String baseName = trimmedBaseName(app, suffix);
        return FileUtils.getFilePath(app.getAppFolder(), baseName + suffix);
    }
}
