package app.task;

import android.os.AsyncTask;

import biz.talronix.fasp.Fill;

import app.AppStringIds;
import app.util.DialogUtil;
import app.util.FileNameUtil;
import app.util.FileUtil;

import java.io.File;

public class ImportPathTask extends AsyncTask {

    private final Fill fill;

    public ImportPathTask(Fill fill) {
        this.fill = fill;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        DialogUtil.show(fill, 20);
    }

    protected String copyFileToCache(String... paths) {
        String sourcePath = paths[0];
        if (sourcePath == null) {
            return null;
        }

        String fileName = FileNameUtil.getFileName(sourcePath);
        if (fileName == null) {
            return null;
        }

        String relativePath = fill.getString(AppStringIds.importDirectoryName);
        File cacheDirectory = new File(fill.getFilesDir(), relativePath);

        File cacheFile  = new File(cacheDirectory, fileName);

        String absolutePath = null;

        try {
            cacheDirectory.mkdirs();
            FileUtil.copyFile(new File(sourcePath), cacheFile);
            absolutePath = cacheFile.getAbsolutePath();
        } catch (Exception ignored) {}

        return absolutePath;
    }

    protected void onPathImported(String path) {
        super.onPostExecute(path);

        DialogUtil.dismiss(fill, 20);

        fill.onFileSelected(path);
    }

    @Override
    protected Object doInBackground(Object[] paths) {
        return copyFileToCache((String[]) paths);
    }

    @Override
    protected void onPostExecute(Object path) {
        onPathImported((String) path);
    }
}
