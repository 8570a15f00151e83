package biz.talronix.fasp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.App;

/** The Share screen, opened with the saved PDF and CSV as Fill opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private File pdf;
	private File csv;
	private ActivityController<Share> controller;

	@Before
	public void openShare() throws Exception {
		App app = App.getInstance();
		FieldForms.forgetFileProviderRoots();
		pdf = new File(app.getAppFolder(), "form - filled.pdf");
		csv = new File(app.getAppFolder(), "form.csv");
		Files.write(pdf.toPath(), new byte[] { 1 });
		Files.write(csv.toPath(), new byte[] { 2 });
		Intent intent = new Intent(app, Share.class)
				.putExtra(app.getString(R.string.extra_output_pdf), pdf.getPath())
				.putExtra(app.getString(R.string.extra_output_csv), csv.getPath());
		controller = Robolectric.buildActivity(Share.class, intent).setup();
	}

	@Test
	public void viewShareNextAndSettings() {
		Share share = controller.get();
		assertEquals(pdf.getPath(), text(share, R.id.EditTextOutputFileName));
		assertEquals(csv.getPath(), text(share, R.id.EditTextExportFileName));

		share.findViewById(R.id.ButtonView).performClick();
		Intent view = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals("content://biz.talronix.fasp.fileprovider/files/output/form%20-%20filled.pdf",
				view.getData().toString());

		share.findViewById(R.id.RadioButtonExport).performClick();
		share.findViewById(R.id.ButtonShare).performClick();
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/csv", send.getType());
		assertEquals("content://biz.talronix.fasp.fileprovider/files/output/form.csv",
				send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		share.findViewById(R.id.ButtonNext).performClick();
		assertEquals(Select.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		shadowOf(share).clickMenuItem(R.id.menuItemSettings);
		assertEquals(Settings.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void renameKeepsTheNewNameAfterRotationAndDeleteRemovesTheFile() throws Exception {
		Share share = controller.get();
		File taken = new File(pdf.getParent(), "taken.pdf");
		Files.writeString(taken.toPath(), "other");
		share.findViewById(R.id.ButtonRename).performClick();
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.EditTextFileName)).setText("taken");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(pdf.exists());
		assertEquals("other", Files.readString(taken.toPath()));

		share.findViewById(R.id.ButtonRename).performClick();
		rename = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("form - filled", ((EditText) rename.findViewById(R.id.EditTextFileName)).getText().toString());
		assertEquals(".pdf", ((TextView) rename.findViewById(R.id.TextViewExtension)).getText().toString());
		((EditText) rename.findViewById(R.id.EditTextFileName)).setText("order");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		File renamed = new File(pdf.getParent(), "order.pdf");
		assertTrue(renamed.exists());
		assertFalse(pdf.exists());
		share = controller.recreate().get();
		assertEquals(renamed.getPath(), text(share, R.id.EditTextOutputFileName));

		share.findViewById(R.id.ButtonDelete).performClick();
		assertFalse(renamed.exists());
		assertEquals("", text(share, R.id.EditTextOutputFileName));
		share = controller.recreate().get();
		assertEquals("", text(share, R.id.EditTextOutputFileName));
	}

	private static String text(Share share, int id) {
		return ((TextView) share.findViewById(id)).getText().toString();
	}
}
