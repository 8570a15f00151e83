/*
 * Copies a file named by a path into an import folder under the app's files directory, on a
 * background thread. It then passes the copy's path, or null, to Fill.onFileSelected. The progress
 * indicator with id 20 covers the whole run.
 */
package app.task;

import android.os.AsyncTask;

import biz.talronix.fasp.Fill;

import app.AppStringIds;
import biz.talronix.fasp.util.FileUtils;

import biz.talronix.android.util.PathUtils;
import biz.talronix.android.util.ProgressUtils;

import java.io.File;

public class ImportPathTask extends AsyncTask<String, Void, String> {

    private final Fill fill;

    public ImportPathTask(Fill fill) {
        this.fill = fill;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        ProgressUtils.showProgress(fill, 20);
    }

    protected String copyFileToCache(String... paths) {
        String sourcePath = paths[0];
        // A null path, or a path with no file name, gives null without copying anything.
        if (sourcePath == null) {
            return null;
        }

        String fileName = PathUtils.getFileName(sourcePath);
        if (fileName == null) {
            return null;
        }

        // The copy keeps the source's file name in the directory named by
        // AppStringIds.importDirectoryName.
        String relativePath = fill.getString(AppStringIds.importDirectoryName);
        File cacheDirectory = new File(fill.getFilesDir(), relativePath);

        File cacheFile  = new File(cacheDirectory, fileName);

        String absolutePath = null;

        try {
            // The mkdirs result is not checked. If the directory can't be made, the copy throws
            // and the result is null.
            cacheDirectory.mkdirs();
            FileUtils.copyFile(new File(sourcePath), cacheFile);
            absolutePath = cacheFile.getAbsolutePath();
        } catch (Exception ignored) {}

        return absolutePath;
    }

    protected void onPathImported(String path) {
        super.onPostExecute(path);

        ProgressUtils.hideProgress(fill, 20);

        // onFileSelected runs even after a failure, and then gets null.
        fill.onFileSelected(path);
    }

    @Override
    protected String doInBackground(String... paths) {
        return copyFileToCache(paths);
    }

    @Override
    protected void onPostExecute(String path) {
        onPathImported(path);
    }
}
