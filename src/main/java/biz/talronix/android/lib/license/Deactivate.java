/*
 * Asks a server to deactivate this device's license, and shows the progress and result in one
 * dialog. onClickOK collects the device id and license key and posts them on a worker thread. A
 * reply starting with "OK" removes the license from the application and reports success. Any other
 * reply, including null, reports failure. Each show method posts to the main looper and reuses the
 * same lazily built dialog, changing its message, cancelability and OK button. Dismissing that
 * dialog in any way finishes the activity.
 */
package biz.talronix.android.lib.license;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import biz.talronix.android.util.VersionUtils;
import common.android.lib.util.WebClient;

public class Deactivate extends AppCompatActivity {

	/**
	 * Built on the first show call and then reused for every later state; it is read and written
	 * only inside runnables on the main looper.
	 */
	private AlertDialog progressDialog;

	/**
	 * The server reads these two fields, deviceID and licenseKey, from the form body.
	 */
	private ContentValues createRequestValues(String uid, String key) {
		final ContentValues values = new ContentValues();

		values.put("deviceID", uid);
		values.put("licenseKey", key);

		return values;
	}

	private AlertDialog createDialog() {
		AlertDialog.Builder b = 
				new AlertDialog.Builder(this);

		// A null listener means OK just dismisses the dialog, and the dismiss listener then closes
		// the screen.
		b.setPositiveButton(android.R.string.ok, null);

		AlertDialog dialog = b.create();

		// This fires on every dismissal (OK, back, or outside touch while cancelable), so the
		// screen never stays open behind a closed result dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Deactivate.this.finish();
			}
		});

		return dialog;
	}

	private void showFailure() {
		// The show methods are called from the worker thread in onClickOK, so the dialog work is
		// handed to the main thread here.
		Handler handler = new Handler(getMainLooper());

		handler.post(new Runnable() {

			@Override
			public void run() {
				if (Deactivate.this.progressDialog == null) {
					Deactivate.this.progressDialog = createDialog();
				}

				Deactivate.this.progressDialog.setMessage(
						getString(LicenseStrings.deactivationFailed)
				);

				// The dialog must be shown before getButton, because AlertDialog builds its
				// buttons only when first shown.
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}

				progressDialog.setCancelable(true);

				progressDialog.getButton(
						DialogInterface.BUTTON_POSITIVE
				).setEnabled(true);
			}
		});
	}

	private void showProgress() {
		Handler handler = new Handler(getMainLooper());

		handler.post(new Runnable() {

			@Override
			public void run() {
				if (Deactivate.this.progressDialog == null) {
					Deactivate.this.progressDialog = createDialog();
				}

				Deactivate.this.progressDialog.setMessage(
						getString(LicenseStrings.deactivationInProgress)
				);

				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}

				// While the request is running, back and the disabled OK button cannot dismiss the
				// dialog, so the activity cannot finish partway through.
				progressDialog.setCancelable(false);

				progressDialog.getButton(
						DialogInterface.BUTTON_POSITIVE
				).setEnabled(false);
			}
		});
	}

	private void showSuccess() {
		Handler handler = new Handler(getMainLooper());

		handler.post(new Runnable() {

			@Override
			public void run() {
				if (Deactivate.this.progressDialog == null) {
					Deactivate.this.progressDialog = createDialog();
				}

				Deactivate.this.progressDialog.setMessage(
						getString(LicenseStrings.deactivationSuccessful)
				);

				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}

				progressDialog.setCancelable(true);

				progressDialog.getButton(
						DialogInterface.BUTTON_POSITIVE
				).setEnabled(true);
			}
		});
	}

	public void onClickCancel(View view) {
		finish();
	}

	public void onClickOK(View view) {
		String uid = VersionUtils.getDeviceId(this);

		final String key = LicenseApplication.getLicenseKey(this);

		final ContentValues values = createRequestValues(uid, key);

		final String url = getString(LicenseStrings.deactivateUrl);

		new Thread(new Runnable() {

			@Override
			public void run() {
				showProgress();

				// This is a blocking network call, which is why it runs on its own thread and
				// never on the main thread.
				String string = WebClient.post(url, values);

				// A reply such as "OK" counts as success; null, or any text not starting with OK,
				// leaves the license in place.
				if (string == null || !string.startsWith("OK")) {
					showFailure();

					return;
				}

				// The cast requires the app's Application class to be a LicenseApplication.
				LicenseApplication application = (LicenseApplication) getApplication();

				application.removeLicense();

				showSuccess();
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LicenseLayout.activityDeactivate);
		setFinishOnTouchOutside(true);
	}
}
