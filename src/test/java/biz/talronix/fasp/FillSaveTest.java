package biz.talronix.fasp;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.App;
import app.pdfpreview.PdfSaver;

/** Saving the filled form: the save modes, the mandatory-fields check, a failed write, the exports. */
@RunWith(RobolectricTestRunner.class)
public class FillSaveTest {

	@Test
	public void flattenedModeWritesTheTypedValuesReadOnlyIntoTheOutputFolder() throws Exception {
		FillForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Always)).commit();
		Fill fill = FillForms.open();
		FillForms.type(fill, "name", "Ann");
		FillForms.type(fill, "city", "Paris");

		FillForms.save(fill);

		PdfReader out = FillForms.output();
		assertTrue(out.getAcroFields().getFields().isEmpty());
		assertTrue(new PdfTextExtractor(out).getTextFromPage(1).contains("Ann"));
		assertTrue(new PdfTextExtractor(out).getTextFromPage(2).contains("Paris"));
	}

	@Test
	public void promptAsksReadOnlyOrEditableAndRemembersTheAnswer() throws Exception {
		Fill fill = FillForms.open();
		FillForms.type(fill, "name", "Ann");

		fill.findViewById(app.ViewIds.fill_button_save).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Output document", String.valueOf(org.robolectric.Shadows.shadowOf(ask).getTitle()));
		assertFalse(ask.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		ask.findViewById(R.id.radioButtonEditable).performClick();
		((CheckBox) ask.findViewById(R.id.checkBoxRemember)).setChecked(true);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FillForms.confirm();

		// the free user's editable copy (NONE): every field stays a field, with the typed value
		AcroFields fields = FillForms.output().getAcroFields();
		assertEquals("Ann", fields.getField("name"));
		assertTrue(fields.getFields().containsKey("city"));
		assertEquals("Never", FillForms.prefs().getString("readOnly", null));

		// remembered: the next save asks nothing, and the partial-flatten warning (premium) stays away
		ShadowAlertDialog.reset();
		FillForms.confirm().dismiss();
		FillForms.save(fill);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, FillForms.outputs(".pdf").length);
	}

	@Test
	public void fullPartialAndNoneDifferInWhatStaysAField() throws Exception {
		Fill fill = FillForms.open();
		FillForms.type(fill, "name", "Ann");

		assertEquals(Arrays.asList(), savedFields(fill, PdfSaver.FillMode.FULL));
		// PARTIAL as dialog 8's OK saves it: only the filled field is flattened
		fill.showDialog(8);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) warning.findViewById(R.id.checkBoxDoNotShow)).setChecked(true);
		assertEquals(Arrays.asList("city", "sig"), savedFields(fill, () ->
				warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertFalse(FillForms.prefs().getBoolean("showWarning", true));
		assertEquals(Arrays.asList("city", "name", "sig"), savedFields(fill, PdfSaver.FillMode.NONE));

		// PARTIAL with nothing filled leaves every field, not flattens them all
		FillForms.type(fill, "name", "");
		assertEquals(Arrays.asList("city", "name", "sig"), savedFields(fill, PdfSaver.FillMode.PARTIAL));
	}

	@Test
	public void unsetMandatoryFieldsShowDialog13AndSaveNothing() throws Exception {
		FillForms.prefs().edit().putBoolean("mandatoryFields", true).commit();
		Fill fill = FillForms.open();
		FillForms.type(fill, "city", "Paris");

		Dialog dialog = FillForms.save(fill);

		assertEquals(fill.getString(R.string.MandatoryFieldsNotSet),
				String.valueOf(org.robolectric.Shadows.shadowOf((AlertDialog) dialog).getMessage()));
		assertEquals(0, FillForms.outputs(".pdf").length);
	}

	@Test
	public void aFailedWriteReachesHandleError() throws Exception {
		FillForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Always)).commit();
		Fill fill = FillForms.open();
		File folder = new File(App.getInstance().getAppFolder());
		folder.delete();
		Files.write(folder.toPath(), new byte[0]);

		Dialog dialog = FillForms.save(fill);

		assertEquals(fill.getString(R.string.CanNotOpenPDFFile),
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertTrue(fill.getErrorDetails().contains("FileNotFoundException"));
		// its "Send e-mail" attaches the form through the FileProvider
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		android.content.Intent mail = org.robolectric.Shadows.shadowOf(fill).getNextStartedActivity()
				.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
		assertEquals("content://biz.talronix.fasp.fileprovider/files/form.pdf",
				mail.getParcelableExtra(android.content.Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void watermarksEachPageForTheFreeUser() throws Exception {
		FillForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Never)).commit();
		Fill fill = FillForms.open();

		FillForms.save(fill);

		PdfReader out = FillForms.output();
		for (int page = 1; page <= 2; page++) {
			assertTrue(new PdfTextExtractor(out).getTextFromPage(page).contains(fill.getString(R.string.app_name)));
		}
	}

	@Test
	public void csvRowAppendedPerSaveAndNoJsonForTheFreeUser() throws Exception {
		FillForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Never))
				.putBoolean("csv", true).commit();
		Fill fill = FillForms.open(new android.content.Intent()
				.putExtra(App.getInstance().getString(R.string.extra_export_json), true));
		FillForms.type(fill, "name", "Ann \"A\", B");

		FillForms.save(fill);
		FillForms.confirm().dismiss();
		FillForms.type(fill, "city", "Paris");
		FillForms.save(fill);

		File[] csv = FillForms.outputs(".csv");
		assertEquals("form.csv", csv[0].getName());
		assertEquals(Arrays.asList("\"Ann \"\"A\"\", B\",\"\",\"\"", "\"Ann \"\"A\"\", B\",\"\",\"Paris\""),
				Files.readAllLines(csv[0].toPath()));
		assertEquals(0, FillForms.outputs(".json").length);
	}

	private static ArrayList<String> savedFields(Fill fill, PdfSaver.FillMode mode) throws Exception {
		return savedFields(fill, () -> fill.createForm(mode));
	}

	/** Saves by the given step, waits for the confirm dialog, and lists the fields of the new output. */
	private static ArrayList<String> savedFields(Fill fill, Runnable saving) throws Exception {
		for (File f : FillForms.outputs(".pdf")) {
			f.delete();
		}
		saving.run();
		FillForms.confirm().dismiss();
		ArrayList<String> names = new ArrayList<>(FillForms.output().getAcroFields().getFields().keySet());
		names.sort(null);
		return names;
	}
}
