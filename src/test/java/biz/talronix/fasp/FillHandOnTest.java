package biz.talronix.fasp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.App;
import app.ViewIds;
import biz.talronix.fasp.ui.PushButtonFormView;

/** After saving: the confirm dialog, then the saved form handed on (Share for the free user). */
@RunWith(RobolectricTestRunner.class)
public class FillHandOnTest {

	@Test
	public void sendOpensShareWithTheSavedPdfAndCsv() throws Exception {
		FillForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Always))
				.putBoolean("csv", true).commit();
		Fill fill = FillForms.open();

		FillForms.save(fill);
		AlertDialog confirm = FillForms.confirm();
		assertEquals(fill.getString(R.string.discard_message),
				((TextView) confirm.findViewById(android.R.id.message)).getText().toString());

		assertShare(FillForms.tap(fill, confirm, DialogInterface.BUTTON_NEGATIVE).intent);
	}

	@Test
	public void chooseAnotherFormOpensSelectThenHandsOn() throws Exception {
		FillForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Always))
				.putBoolean("csv", true).commit();
		Fill fill = FillForms.open();
		FillForms.save(fill);

		ShadowActivity.IntentForResult select = FillForms.tap(fill, FillForms.confirm(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Select.class.getName(), select.intent.getComponent().getClassName());
		assertEquals(9, select.requestCode);
		shadowOf(fill).receiveResult(select.intent, Activity.RESULT_CANCELED, null);
		assertShare(shadowOf(fill).getNextStartedActivity());
	}

	@Test
	public void previewResultAndMailtoAreNotTakenForTheFreeUser() throws Exception {
		FillForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Always))
				.putBoolean("csv", true).commit();
		File form = FillForms.makeForm(App.getInstance(), "mailto:office@example.com?subject=Order");
		Fill fill = FillForms.open(new Intent().setData(Uri.fromFile(form))
				.putExtra(App.getInstance().getString(R.string.extra_show_preview), true));

		for (int i = 0; i < FillForms.rows(fill).getChildCount(); i++) {
			if (FillForms.rows(fill).getChildAt(i) instanceof PushButtonFormView) {
				FillForms.rows(fill).getChildAt(i).findViewById(ViewIds.PUSH_BUTTON).performClick();
			}
		}

		assertShare(FillForms.tap(fill, FillForms.confirm(), DialogInterface.BUTTON_NEGATIVE).intent);
		assertNull(shadowOf(fill).getNextStartedActivity());
		assertFalse(fill.isFinishing());
	}

	/** Share, with the saved PDF and the CSV export under the keys Share reads. */
	private static void assertShare(Intent share) {
		assertEquals(Share.class.getName(), share.getComponent().getClassName());
		assertEquals(FillForms.outputs(".pdf")[0].getPath(),
				share.getStringExtra(App.getInstance().getString(R.string.extra_output_pdf)));
		assertEquals(FillForms.outputs(".csv")[0].getPath(),
				share.getStringExtra(App.getInstance().getString(R.string.extra_output_csv)));
	}
}
