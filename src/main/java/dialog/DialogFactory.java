/*
 * Maps integer ids to ready-built Android dialogs. createDialog(int, Activity) switches on the id
 * and hands off to one private builder per id, or to FlattenDialog and PartialFlattenDialog for
 * ids 8 and 9. All progress builders share createProgressDialog and differ only in their string
 * resource. Most error builders attach a FinishOnDismissListener, so closing them ends the
 * activity. Several builders, directly or through their listeners, cast the activity to Fill and
 * so need one. The String overload builds a plain error dialog from caller text, but only while
 * the activity is not finishing.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import biz.talronix.fasp.Fill;
import biz.talronix.fasp.R;

/**
 * Builds every dialog that BaseActivity.onCreateDialog requests. The int ids in createDialog must
 * match what callers pass in.
 */
public class DialogFactory {

	// START PROGRESS

	private static ProgressDialog createProgressDialog(Activity context,
			String message) {

		// Only the message is set here; no progress value is ever updated, so the dialog just
		// shows the text until the caller dismisses it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// The dialog cannot be cancelled, so back does not close it. The caller must dismiss it
		// when the work ends.
		dialog.setCancelable(false);

		return dialog;
	}

	/**
	 * The five progress builders for ids 0, 1, 11, 20 and 23 differ only in the string resource
	 * they pass to createProgressDialog.
	 */
	private static Dialog createLoadingDialog(Activity context) {

		String message = context.getString(R.string.Loading);
		return createProgressDialog(context, message);
	}

	private static Dialog createSavingDialog(Activity context) {

		String message = context.getString(R.string.Saving);
		return createProgressDialog(context, message);
	}

	private static Dialog createExportingDialog(Activity context) {

		String message = context.getString(R.string.Exporting);
		return createProgressDialog(context, message);
	}

	private static Dialog createFetchingDialog(Activity context) {

		String message = context.getString(R.string.Fetching);
		return createProgressDialog(context, message);
	}

	private static Dialog createDeletingDialog(Activity context) {

		String message = context.getString(R.string.Deleting);
		return createProgressDialog(context, message);
	}

	// END PROGRESS

	// START ERRORS

	private static Dialog createCannotOpenPdfDialog(Activity context) {

		// The layout is inflated with no parent because the builder attaches it later through
		// setView, in place of a plain setMessage.
		View layout = View.inflate(context, R.layout.dialog_url_clickable, null);

		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText(R.string.CanNotOpenPDFFile);

		// The send-email button casts the activity to Fill, so this dialog works only from Fill.
		SendEmailListener listener = new SendEmailListener(context);

		// Cancel has a null listener, so it only closes the dialog. That dismissal still triggers
		// the finish listener set below, so both buttons end the activity.
		Dialog dialog = new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Error).setView(layout)
				.setPositiveButton(R.string.SendEmail, listener)
				.setNegativeButton(android.R.string.cancel, null).create();

		// Every dismissal, by button or back, finishes the activity.
		dialog.setOnDismissListener(new FinishOnDismissListener(context));

		return dialog;
	}

	private static Dialog createInvalidCharactersDialog(Activity activity) {
		// The message includes the Fill file name. Requesting this id from any other activity
		// throws ClassCastException.
		String message = activity.getString(R.string.InvalidCharacters,
				((Fill) activity).getErrorDetails());

		// The single OK has no listener of its own. Pressing it only dismisses the dialog, and the
		// dismiss listener then finishes the activity.
		Dialog dialog = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Error).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();

		dialog.setOnDismissListener(new FinishOnDismissListener(activity));

		return dialog;
	}

	private static Dialog createOutOfMemoryDialog(Activity activity) {

		// No Fill cast is needed here, so any activity can request id 14.
		Dialog dialog = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Error)
				.setMessage(R.string.OutOfMemoryError)
				.setPositiveButton(android.R.string.ok, null).create();

		dialog.setOnDismissListener(new FinishOnDismissListener(activity));

		return dialog;
	}

	private static Dialog createEncryptedDocumentDialog(Activity activity) {

		// This dialog has no icon and puts OK in the negative button slot. Whichever way it
		// closes, the dismiss listener finishes the activity.
		Dialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.Error)
				.setMessage(R.string.EncryptedDocument)
				.setNegativeButton(android.R.string.ok, null).create();

		dialog.setOnDismissListener(new FinishOnDismissListener(activity));

		return dialog;
	}

	private static Dialog createInvalidPdfDialog(Activity activity) {
		// Like the invalid-characters dialog, this one needs a Fill to read the file name.
		String message = activity.getString(R.string.InvalidPDF,
				((Fill) activity).getFileName());

		Dialog dialog = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Error).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();

		dialog.setOnDismissListener(new FinishOnDismissListener(activity));

		return dialog;
	}

	private static Dialog createUnexpectedErrorDialog(Activity activity) {
		// The string is resolved up front and passed as text. The result matches passing the
		// resource id to setMessage directly, as other builders do.
		String message = activity.getString(R.string.UnexpectedError);

		Dialog dialog = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Error).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();

		dialog.setOnDismissListener(new FinishOnDismissListener(activity));

		return dialog;
	}

	private static Dialog createOneCloudExceptionDialog(Activity activity) {

		String message = activity.getString(R.string.OneCloudException);

		// Works from any activity, and dismissal finishes it like the other fatal errors.
		Dialog dialog = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Error)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();

		dialog.setOnDismissListener(new FinishOnDismissListener(activity));

		return dialog;
	}

	private static Dialog createNoSpaceLeftDialog(Activity activity) {

		String message = activity.getString(R.string.NoSpaceLeft);

		// Unlike most error dialogs here, this one leaves the activity open after dismissal.
		return new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Error).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();
	}

	/**
	 * Id 19 finishes the activity on dismissal, so the user cannot stay on a screen whose file is
	 * missing.
	 */
	private static Dialog createFileNotFoundDialog(Activity activity) {
		String message = activity.getString(R.string.FileNotFound);

		Dialog dialog = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Error).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();

		dialog.setOnDismissListener(new FinishOnDismissListener(activity));

		return dialog;
	}

	private static Dialog createNoFormFieldsDialog(Activity context) {

		// This uses the same clickable-text layout as the cannot-open-PDF dialog, but offers only
		// OK. There is no send-email button, so no Fill is required.
		View layout = View.inflate(context, R.layout.dialog_url_clickable, null);

		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText(R.string.NoFormFields);

		Dialog dialog = new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Error).setView(layout)
				.setPositiveButton(android.R.string.ok, null).create();

		dialog.setOnDismissListener(new FinishOnDismissListener(context));

		return dialog;
	}

	private static Dialog createLibraryMissingDialog(Activity context) {

		// Install opens the app_libraryURL link; cancel only closes the dialog.
		LibraryLinkListener listener = new LibraryLinkListener(context);

		// No dismiss listener is attached, so the activity keeps running whether the user installs
		// or cancels.
		return new AlertDialog.Builder(context)
				.setTitle(R.string.LibraryMissing)
				.setMessage(R.string.LibraryMissingMessage)
				.setPositiveButton(R.string.Install, listener)
				.setNegativeButton(R.string.Cancel, null).create();
	}

	private static Dialog createNotPdfExtensionDialog(Activity activity) {
		// Ids 5 and 6 have no icon and no dismiss listener, so the activity stays open after OK.
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.Error).setMessage(R.string.NotPDFExtension)
				.setPositiveButton(android.R.string.ok, null).create();
	}

	private static Dialog createNoFileNameDialog(Activity activity) {
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.Error).setMessage(R.string.NoFileName)
				.setPositiveButton(android.R.string.ok, null).create();
	}

	private static Dialog createErrorFetchingDialog(Activity activity) {

		// Id 21 pairs with the fetching progress dialog (id 20), and closing it finishes the
		// activity.
		Dialog dialog = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Error)
				.setMessage(R.string.ErrorFetching)
				.setPositiveButton(android.R.string.ok, null).create();

		dialog.setOnDismissListener(new FinishOnDismissListener(activity));

		return dialog;
	}

	private static Dialog createMandatoryFieldsDialog(Activity activity) {
		// There is no dismiss listener, so the user stays on the form to set the fields.
		return new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Error)
				.setMessage(R.string.MandatoryFieldsNotSet)
				.setPositiveButton(android.R.string.ok, null).create();
	}

	// END ERRORS

	// DELETE FILES CHECK

	private static Dialog createDeleteTempFilesDialog(Activity activity) {

		// OK starts deleting the temporary files; cancel does nothing.
		DeleteTempFilesListener listener = new DeleteTempFilesListener(
				activity);

		// No dismiss listener is attached, so cancelling or confirming leaves the activity open
		// while the clear task runs.
		return new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(android.R.string.dialog_alert_title)
				.setMessage(R.string.DeleteAllTempFilesCheck)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, null).create();
	}

	private static Dialog createRemoveWatermarkDialog(Activity activity) {

		// Both listeners keep the same activity reference. Only the No listener casts it to Fill,
		// and only when clicked.
		PurchaseListener purchase = new PurchaseListener(activity);
		RemoveWatermarkListener remove = new RemoveWatermarkListener(activity);

		// Yes opens Purchase. No continues with the watermark through Fill, so this dialog also
		// needs a Fill.
		return new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(android.R.string.dialog_alert_title)
				.setMessage(R.string.RemoveWatermark)
				.setPositiveButton(R.string.Yes, purchase)
				.setNegativeButton(R.string.No, remove).create();
	}

	/**
	 * Returns null for any id without a case, such as 12, negatives or anything above 24.
	 * Renumbering a case breaks every caller that uses the old number.
	 */
	public static Dialog createDialog(int id, Activity activity) {

		// Every case, including default, assigns result, so the method has a single return point.
		Dialog result;

		// For example, id 22 reaches createDeleteTempFilesDialog, and OK there starts a new
		// ClearTempFilesTask. Id 23 then gives the matching Deleting progress dialog.
		switch (id) {
		case 0:
			result = createLoadingDialog(activity);
			break;

		case 1:
			result = createSavingDialog(activity);
			break;

		case 2:
			result = createCannotOpenPdfDialog(activity);
			break;

		case 3:
			result = createNoFormFieldsDialog(activity);
			break;

		case 4:
			result = createLibraryMissingDialog(activity);
			break;

		case 5:
			result = createNotPdfExtensionDialog(activity);
			break;

		case 6:
			result = createNoFileNameDialog(activity);
			break;

		case 7:
			result = createEncryptedDocumentDialog(activity);
			break;

		case 8:
			// Ids 8 and 9 are built by their own helper classes.
			result = PartialFlattenDialog.createPartialFlattenDialog(activity);
			break;

		case 9:
			result = FlattenDialog.createFlattenDialog(activity);
			break;

		// Ids 10 and 15 both cast to Fill inside their builders, so requesting them from another
		// activity throws while the dialog is being built, before it is shown.
		case 10:
			result = createInvalidCharactersDialog(activity);
			break;

		case 11:
			result = createExportingDialog(activity);
			break;

		case 13:
			result = createMandatoryFieldsDialog(activity);
			break;

		case 14:
			result = createOutOfMemoryDialog(activity);
			break;

		case 15:
			result = createInvalidPdfDialog(activity);
			break;

		case 16:
			result = createUnexpectedErrorDialog(activity);
			break;

		case 17:
			result = createOneCloudExceptionDialog(activity);
			break;

		case 18:
			result = createNoSpaceLeftDialog(activity);
			break;

		case 19:
			result = createFileNotFoundDialog(activity);
			break;

		case 20:
			result = createFetchingDialog(activity);
			break;

		case 21:
			result = createErrorFetchingDialog(activity);
			break;

		case 22:
			// Id 22 is a confirmation step, and id 23 is the progress dialog that follows it.
			result = createDeleteTempFilesDialog(activity);
			break;

		case 23:
			result = createDeletingDialog(activity);
			break;

		case 24:
			result = createRemoveWatermarkDialog(activity);
			break;

		default:
			// A null result means no dialog was built, so callers must handle it rather than show
			// it.
			result = null;
		}

		return result;
	}

	/**
	 * Unlike the id-based builders, this one takes its message from the caller and attaches no
	 * dismiss listener, so the activity stays open after OK.
	 */
	public static Dialog createDialog(String message, Activity activity) {

		Dialog dialog = null;

		// When the activity is already finishing, nothing is built and null is returned, so
		// callers must check before calling show.
		if (!activity.isFinishing()) {
			dialog = new AlertDialog.Builder(activity)
					.setTitle(R.string.Error).setMessage(message)
					.setPositiveButton(android.R.string.ok, null).create();
		}

		// The result is null exactly when the activity was finishing at the time of the call.
		return dialog;
	}

}
