/*
 * Saves a page bitmap as a PNG thumbnail in a directory, in the background. It calls SaveListener
 * on the main thread once the file exists.
 */
package app.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import biz.talronix.fasp.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailSaveTask extends AsyncTask {

    public interface SaveListener {
        /**
         * called when the thumbnail was successfully saved to the disk
         * (or has already been previously)
         */
        void onSaved();
    }

    private SaveListener listener;
    private File         directory;

    public ThumbnailSaveTask(SaveListener listener, File directory) {
        this.listener = listener;
        this.directory = directory;
    }

    @Override
    protected String doInBackground(Object... data) {
        // data[0] is the Bitmap and data[1] the boxed page number; a null bitmap gives a null
        // result.
        Bitmap bitmap =  (Bitmap) data[0];

        if (bitmap == null) {
            return null;
        }

        int pageNumber = (int) data[1];

        // Page 3, for example, is saved as "3.page.png".
        String fileName = pageNumber + ".page.png";

        File file = new File(directory, fileName);

        // An existing file is kept as is, so the bitmap is written only once per page.
        if (!file.exists()) {
            saveBitmap(bitmap, file);
        }

        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(Object data) {
        String path = (String) data;

        // The listener runs only when the file is there, whether it was just written or saved
        // earlier.
        if (FileUtils.fileExists(path)) {
            if (listener != null) {
                listener.onSaved();
            }
        }
    }

    private void saveBitmap(Bitmap bitmap, File destination) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored. The whole image is compressed in
        // memory before anything is written.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

        try {
            FileOutputStream fos = new FileOutputStream(destination);
            fos.write(bos.toByteArray());
            fos.close();
        } catch (IOException e) {
            // a partial file is removed, so onSaved does not fire and a retry starts afresh
            destination.delete();
        }
    }
}
