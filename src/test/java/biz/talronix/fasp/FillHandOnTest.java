/*
 * Checks what Fill does after a save: the confirm dialog, then either Share directly or Select
 * first with Share after it. The tests run with a flattened output and a CSV export, so both saved
 * files must arrive in the Share intent. A form's mailto button and the preview extra do not
 * change this hand-on for the free user.
 */
package biz.talronix.fasp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.App;
import app.ViewIds;

/** After saving: the confirm dialog, then the saved form handed on (Share for the free user). */
@RunWith(RobolectricTestRunner.class)
public class FillHandOnTest {

	@Before
	public void flattenedWithCsv() {
		// csv set to true makes the save write a .csv file, which assertShare then expects.
		FieldForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Always))
				.putBoolean("csv", true).commit();
	}

	@Test
	public void sendOpensShareWithTheSavedPdfAndCsv() throws Exception {
		Fill fill = FieldForms.start();

		FieldForms.save(fill);
		AlertDialog confirm = FieldForms.confirm();
		assertEquals(fill.getString(R.string.discard_message),
				((TextView) confirm.findViewById(android.R.id.message)).getText().toString());

		// The negative button hands the saved output straight to Share.
		assertShare(FieldForms.tap(fill, confirm, DialogInterface.BUTTON_NEGATIVE).intent);
	}

	@Test
	public void chooseAnotherFormOpensSelectThenHandsOn() throws Exception {
		Fill fill = FieldForms.start();
		FieldForms.save(fill);

		// The positive button starts Select for a result. Even a cancelled result still goes on to
		// Share.
		ShadowActivity.IntentForResult select = FieldForms.tap(fill, FieldForms.confirm(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Select.class.getName(), select.intent.getComponent().getClassName());
		shadowOf(fill).receiveResult(select.intent, Activity.RESULT_CANCELED, null);
		assertShare(shadowOf(fill).getNextStartedActivity());
	}

	@Test
	public void previewResultAndMailtoAreNotTakenForTheFreeUser() throws Exception {
		Fill fill = FieldForms.start(new Intent()
				.setData(Uri.fromFile(FieldForms.twoPages().button("send", FieldForms.MAILTO).close()))
				.putExtra(App.getInstance().getString(R.string.extra_show_preview), true));

		// The push click only stores the mailto URL. For the free user, confirming still opens
		// Share, starts nothing else and leaves Fill open.
		FieldForms.row(fill, "send").findViewById(ViewIds.PUSH_BUTTON).performClick();
		assertEquals(FieldForms.MAILTO, fill.mailtoUrl);

		assertShare(FieldForms.tap(fill, FieldForms.confirm(), DialogInterface.BUTTON_NEGATIVE).intent);
		assertNull(shadowOf(fill).getNextStartedActivity());
		assertFalse(fill.isFinishing());
	}

	/** Share, with the saved PDF and the CSV export under the keys Share reads. */
	private static void assertShare(Intent share) {
		assertEquals(Share.class.getName(), share.getComponent().getClassName());
		// Each check takes the first output with that extension, so it depends on the save having
		// written exactly the files expected.
		assertEquals(FieldForms.outputs(".pdf")[0].getPath(),
				share.getStringExtra(App.getInstance().getString(R.string.extra_output_pdf)));
		assertEquals(FieldForms.outputs(".csv")[0].getPath(),
				share.getStringExtra(App.getInstance().getString(R.string.extra_output_csv)));
	}
}
