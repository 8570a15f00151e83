/*
 * Runs on each click of a signature view. It first checks that the capture package named in
 * resources is installed. If so, it builds an explicit intent carrying the file name, the title
 * and the user's stroke, crop and size settings, and starts it for a result; if not, it shows a
 * dialog. The activity given to the constructor serves the package check, the dialog, the
 * preferences context and startActivityForResult. String lookups in startCapture go through the
 * App instance instead.
 */
package listener;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import biz.talronix.android.util.DialogUtils;
import biz.talronix.android.util.VersionUtils;
import app.App;
import biz.talronix.fasp.R;
import biz.talronix.fasp.util.AppPreferences;

/**
 * Starts the external signature capture activity for one named file, or shows a dialog when that
 * package is missing.
 */
public class SignatureClickListener implements View.OnClickListener {

    private Activity activity;
    private String   title;
    private String   fileName;

    /**
     * Taken once when the listener is created.
     */
    private App app = App.getInstance();

    private boolean isCaptureAppInstalled() {

        // The same resource names the package in startCapture, so the check and the explicit
        // component always refer to one package.
        String name = this.activity.getString(R.string.app_capture_package);
        return VersionUtils.isPackageInstalled(this.activity, name);
    }

    /**
     * Copies the user's signature settings into the intent. Stroke width goes as an int, crop as a
     * boolean, and width and height as strings.
     */
    private void addSignatureExtras(final Intent intent) {

        Context context = this.activity.getApplicationContext();
        // A fresh AppPreferences is made on every click, so settings changed after the listener
        // was created are still sent.
        AppPreferences preferences = new AppPreferences(context);
        
        intent.putExtra("biz.talronix.signature.StrokeWidth", preferences.getStrokeWidth());
        intent.putExtra("biz.talronix.signature.Crop",        preferences.isCrop());
        intent.putExtra("biz.talronix.signature.Width",       preferences.getWidth());
        intent.putExtra("biz.talronix.signature.Height",      preferences.getHeight());
    }

    /**
     * The explicit component sends the intent only to the configured package and class. The result
     * comes back to the activity's onActivityResult with request code 0.
     */
    private void startCapture() {

        String action = this.app.getString(R.string.app_capture_action);
        Intent intent = new Intent(action);

        String key_fileName = this.app.getString(R.string.app_capture_key_fileName);
        String key_title    = this.app.getString(R.string.app_capture_key_title);

        intent.putExtra(key_fileName, this.fileName);
        intent.putExtra(key_title,    this.title);

        this.addSignatureExtras(intent);

        String package_name = this.app.getString(R.string.app_capture_package);
        String class_name   = this.app.getString(R.string.app_capture_class);

        intent.setComponent(new ComponentName(package_name, class_name));

        this.activity.startActivityForResult(intent, 0);
    }

    public SignatureClickListener(final Activity activity,
                                         final String   title,
                                         final String   fileName) {

        this.activity = activity;
        this.title    = title;
        this.fileName = fileName;
    }

    /**
     * Checking for the package first avoids the ActivityNotFoundException that
     * startActivityForResult throws when nothing can handle the intent. The view takes focus in
     * both branches.
     */
    @Override
    public void onClick(final View v) {

        if (this.isCaptureAppInstalled()) {
            this.startCapture();
        } else {
            DialogUtils.showDialog(this.activity, 4);
        }

        v.requestFocus();
    }
}
