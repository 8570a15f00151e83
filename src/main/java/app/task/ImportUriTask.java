/*
 * Copies the content behind a Uri into the import folder under the app's files directory, on a
 * background thread. The copy is named after the provider's display name. The copy's path, or null
 * on failure, goes to Fill.onFileSelected. The progress indicator with id 20 is shown at the start
 * and hidden at the end.
 */
package app.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import biz.talronix.fasp.Fill;

import app.AppStringIds;
import biz.talronix.fasp.util.FileUtils;

import biz.talronix.android.util.PathUtils;
import biz.talronix.android.util.ProgressUtils;

import java.io.File;

public class ImportUriTask extends AsyncTask<Uri, Void, String> {

    private final Fill fill;

    public ImportUriTask(Fill fill) {
        this.fill = fill;
    }

    private ContentResolver getResolver() {
        return fill.getContentResolver();
    }

    protected void onPreExecute() {
        super.onPreExecute();

        ProgressUtils.showProgress(fill, 20);
    }

    protected String copyUriToCache(Uri... uris) {
        Uri      uri      = uris[0];
        // A null Uri gives null without querying the provider.
        if (uri == null) {
            return null;
        }

        String relativePath = fill.getString(AppStringIds.importDirectoryName);
        File cacheDirectory = new File(fill.getFilesDir(), relativePath);

        String fileName   = getDisplayName(getResolver(), uri);
        // keep only the last path segment so the copy stays inside the cache directory
        File   cacheFile  = new File(cacheDirectory, new File(fileName).getName());
        try {
            cacheDirectory.mkdirs();
            // The stream from openInputStream goes straight to FileUtils.copyStream, and any
            // exception during the copy ends in null.
            FileUtils.copyStream(getResolver()
                    .openInputStream(uri), cacheFile);
            return cacheFile.getAbsolutePath();
        } catch (Exception ignored) {
            return null;
        }
    }

    protected void onImportDone(String path) {
        super.onPostExecute(path);

        ProgressUtils.hideProgress(fill, 20);

        // This runs on the main thread, even after a failure, and then passes null.
        fill.onFileSelected(path);
    }

    @Override
    protected String doInBackground(Uri... uris) {
        return copyUriToCache(uris);
    }

    @Override
    protected void onPostExecute(String path) {
        onImportDone(path);
    }

    /**
     * Reads the _display_name column of the provider's first row. It falls back to the last
     * segment of the Uri path when the query returns no cursor, no rows, no such column, or an
     * empty name.
     */
    public static String getDisplayName(ContentResolver resolver, Uri uri) {
        String displayName = "";

        Cursor cursor = resolver.query(uri, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_display_name");
                if (index >= 0) {
                    displayName = cursor.getString(index);
                }
            }

            // The cursor is closed whether or not a row was found.
            cursor.close();
        }

        return TextUtils.isEmpty(displayName)
            ? PathUtils.getFileName(uri.getPath())
            : displayName;
    }
}
