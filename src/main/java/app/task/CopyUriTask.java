/*
 * Copies the content behind a Uri into a new temp file in the background and hands the file's
 * path, or null, to Fill on the main thread. The temp file's extension comes from the content's
 * MIME type.
 */
package app.task;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;

import biz.talronix.fasp.Fill;

import app.document.TempFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyUriTask extends AsyncTask<Uri, Void, String> {

    private static final String LOG_TAG = "c";

    private final Fill fill;

    public CopyUriTask(Fill fill) {
        this.fill = fill;
    }

    protected String copyUriContent(Uri... uris) {
        // Only the first Uri is used; a null one yields null without touching the resolver.
        Uri uri = uris[0];
        if (uri == null) {
            return null;
        }

        ContentResolver resolver = fill.getContentResolver();

        // The target file is made before the copy starts.
        File tempFile = createTargetFile(resolver, uri);

        try {
            InputStream       inputStream  = resolver.openInputStream(uri);
            FileOutputStream  fileOutputStream = new FileOutputStream(tempFile);
            copyStream(inputStream, fileOutputStream);
            inputStream.close();
            fileOutputStream.close();

            return tempFile.getAbsolutePath();
        } catch (IOException exception) {
            Log.e(LOG_TAG, "could not copy the stream", exception);
        }

        return null;
    }

    protected void onCopyDone(String path) {
        this.fill.onImageCopied(path);
    }

    @Override
    protected String doInBackground(Uri... uris) {
        return copyUriContent(uris);
    }

    @Override
    protected void onPostExecute(String path) {
        onCopyDone(path);
    }

    private File createTargetFile(ContentResolver resolver, Uri uri) {
        // The MIME type the resolver reports picks the extension through MimeTypeMap.
        String type = resolver.getType(uri);

        String extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(type);

        return TempFiles.create(extension);
    }

    private void copyStream(InputStream in, FileOutputStream out)
            throws IOException {

        // The copy runs in 4 KB chunks. The loop stops when read returns -1 at end of stream, or
        // 0.
        final int BUFFER_SIZE = 1024 * 4;

        byte[] bytes;
        bytes = new byte[BUFFER_SIZE];

        int count;

        while ((count = in.read(bytes)) > 0) {
            out.write(bytes, 0, count);
        }
    }
}
