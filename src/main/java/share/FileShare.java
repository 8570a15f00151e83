/*
 * Static helpers that turn app files into content URIs under the authority from
 * R.string.app_fileprovider and pass them to other apps through a chooser. convertFile instead
 * hands the plain path to IntentUtils.
 */
package share;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import biz.talronix.android.util.IntentUtils;
import biz.talronix.fasp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands the app's files to other apps through the app's FileProvider.
 */
public final class FileShare {

    /** Lets the user pick an app that opens (and converts) the file. */
    public static void convertFile(FragmentActivity activity, File file, int mimeTypeId,
            String chooserTitle) {
        IntentUtils.openFile(activity, file.getPath(), mimeTypeId, chooserTitle);
    }

    public static void shareFile(FragmentActivity activity, File file, String mimeType,
            String chooserTitle) {
        IntentUtils.shareFile(activity, getUri(activity, file), mimeType, chooserTitle);
    }

    /**
     * Every file is converted before the intent is built. A single file outside the provider's
     * configured roots makes getUriForFile throw IllegalArgumentException, and then nothing is
     * sent. An empty list still opens the chooser.
     */
    public static void shareFiles(FragmentActivity activity, ArrayList<File> files,
            String mimeType, String chooserTitle) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(getUri(activity, file));
        }

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(mimeType);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The read grant lets the chosen app open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // createChooser makes the user pick an app each time instead of going to a default one.
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    private static Uri getUri(FragmentActivity activity, File file) {
        return FileProvider.getUriForFile(activity,
                activity.getString(R.string.app_fileprovider), file);
    }
}
