/*
 * A broadcast receiver base: onReceive takes the OneCloudData parcel out of the intent under a key
 * read from a string resource. It then switches on the action and calls the one abstract callback
 * that matches. Subclasses supply the four callbacks, and any other action is dropped without a
 * call.
 */
package onecloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.StringIds;

import com.box.onecloud.android.OneCloudData;

/**
 * Receives the Box OneCloud requests (view, edit, create, launch) and hands each to its callback
 * with the file data that came in the intent.
 */
public abstract class OneCloudListener extends BroadcastReceiver {

	public static final String ACTION_VIEW = "com.box.onecloud.android.action.VIEW";
	public static final String ACTION_EDIT = "com.box.onecloud.android.action.EDIT";
	public static final String ACTION_CREATE = "com.box.onecloud.android.action.CREATE";
	public static final String ACTION_LAUNCH = "com.box.onecloud.android.action.LAUNCH";

	public abstract void onViewRequested(Context context, OneCloudData data);

	public abstract void onEditRequested(Context context, OneCloudData data);

	public abstract void onCreateRequested(Context context, OneCloudData data);

	public abstract void onLaunchRequested(Context context, OneCloudData data);

	@Override
	public void onReceive(Context context, Intent intent) {
		// getParcelableExtra returns null when the extra is absent, so every callback may receive
		// null data.
		OneCloudData data = intent.getParcelableExtra(context.getString(StringIds.ONE_CLOUD_DATA_KEY));
		// String.valueOf turns a null action into "null", which matches no case; a switch on a
		// null String would throw NullPointerException.
		String action = String.valueOf(intent.getAction());

		switch (action) {
			case ACTION_VIEW: onViewRequested(context, data); break;
			case ACTION_EDIT: onEditRequested(context, data); break;
			case ACTION_CREATE: onCreateRequested(context, data); break;
			case ACTION_LAUNCH: onLaunchRequested(context, data); break;
		}
	}
}
