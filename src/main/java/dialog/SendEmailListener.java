/*
 * Builds an error-report email from the Fill activity and opens a chooser to send it. The
 * recipient, MIME type and subject come from string resources, and the subject gets the app
 * version appended. The body is the activity's error details, and the error file is attached
 * through a FileProvider content URI when that succeeds.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import biz.talronix.android.util.VersionUtils;
import biz.talronix.fasp.Fill;
import biz.talronix.fasp.R;

import helper.IntentHelper;

import java.io.File;

class SendEmailListener implements DialogInterface.OnClickListener {

	private Fill fill;

	/**
	 * For example, subject "Error" and version "1.2" give "Error (v1.2)". String.valueOf turns a
	 * null subject into "null".
	 */
	private String buildEmailSubject(String subject, String version) {
		return new StringBuilder(String.valueOf(subject)).append(" (v")
				.append(version).append(")").toString();
	}

	public SendEmailListener(Activity activity) {
		this.fill = (Fill) activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		String mime = fill.getString(R.string.mail_mime_type);
		String to = fill.getString(R.string.mail_to);
		String subject = fill.getString(R.string.mail_subject);

		String version = VersionUtils.getVersionName(fill);
		String output = fill.getErrorDetails();

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mime);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT,
				buildEmailSubject(subject, version));
		intent.putExtra(Intent.EXTRA_TEXT, output);

		// If getting the file name or the URI fails, the exception is swallowed and the email goes
		// without an attachment.
		try {
			String path = fill.getErrorFileName();
			// a file:// URI would throw FileUriExposedException when the chooser starts
			Uri uri = FileProvider.getUriForFile(fill, IntentHelper.getAuthority(fill), new File(path));
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			// Lets the receiving mail app read the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} catch (Exception e) {
			// just ignore
		}

		String chooser = fill.getString(R.string.SendMail);
		fill.startActivity(Intent.createChooser(intent, chooser));
	}
}
