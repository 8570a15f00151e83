package app.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import biz.talronix.fasp.Fill;

import app.AppStringIds;
import app.util.DialogUtil;
import app.util.FileNameUtil;
import app.util.FileUtil;

import java.io.File;

public class ImportUriTask extends AsyncTask {

    private final Fill fill;

    public ImportUriTask(Fill fill) {
        this.fill = fill;
    }

    private ContentResolver getResolver() {
        return fill.getContentResolver();
    }

    protected void onPreExecute() {
        super.onPreExecute();

        DialogUtil.show(fill, 20);
    }

    protected String copyUriToCache(Uri... uris) {
        Uri      uri      = uris[0];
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
            FileUtil.copyStream(getResolver()
                    .openInputStream(uri), cacheFile);
            return cacheFile.getAbsolutePath();
        } catch (Exception ignored) {
            return null;
        }
    }

    protected void onImportDone(String path) {
        super.onPostExecute(path);

        DialogUtil.dismiss(fill, 20);

        fill.onFileSelected(path);
    }

    @Override
    protected Object doInBackground(Object[] uris) {
        return copyUriToCache((Uri[]) uris);
    }

    @Override
    protected void onPostExecute(Object path) {
        onImportDone((String) path);
    }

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

            cursor.close();
        }

        return TextUtils.isEmpty(displayName)
            ? FileNameUtil.getFileName(uri.getPath())
            : displayName;
    }
}
