/*
 * Answers the four OneCloud request callbacks: view and launch requests only show a long toast, an
 * edit request opens Fill with the OneCloudData attached as an extra, and a create request opens
 * Select with nothing attached. Both activities start with the new-task flag, which lets them
 * start from a context that is not an Activity.
 */
package biz.talronix.fasp.box;

import android.content.Context;
import android.content.Intent;

import android.widget.Toast;

import app.StringIds;

import biz.talronix.fasp.Fill;
import biz.talronix.fasp.Select;

import com.box.onecloud.android.OneCloudData;

import onecloud.OneCloudListener;

public class OneCloudReceiver extends OneCloudListener {

	@Override
	public void onViewRequested(Context context, OneCloudData data) {
		showAlert(context);
	}

	@Override
	public void onEditRequested(Context context, OneCloudData data) {
		Intent intent = new Intent(context, Fill.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extra's key is read from a string resource, so Fill must look the data up under that
		// same resource id.
		intent.putExtra(context.getString(StringIds.ONE_CLOUD_DATA_KEY), data);
		context.startActivity(intent);
	}

	@Override
	public void onCreateRequested(Context context, OneCloudData data) {
		Intent intent = new Intent(context, Select.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onLaunchRequested(Context context, OneCloudData data) {
		showAlert(context);
	}

	private void showAlert(Context context) {
		String message = context.getString(StringIds.ONE_CLOUD_MESSAGE);

		// A receiver has no window for a dialog: the title and message show as a toast.
		Toast.makeText(context, context.getString(StringIds.ONE_CLOUD_TITLE) + ": " + message,
				Toast.LENGTH_LONG).show();
	}
}
