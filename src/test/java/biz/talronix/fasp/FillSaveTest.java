/*
 * Saves filled forms through Fill and inspects the resulting PDFs with PdfReader and
 * PdfTextExtractor. The readOnly preference chooses the save mode: Always flattens every field,
 * Never keeps every field, and no value makes the save button ask in a dialog. The
 * PdfSaver.FillMode values are also driven directly through createForm. FieldForms.save, confirm,
 * output and outputs wrap clicking save, waiting for the confirmation dialog and reading the
 * output folder. Further tests cover the mandatory-fields check, an unwritable folder reaching the
 * error dialog and its mail intent, the watermark, and CSV export.
 */
package biz.talronix.fasp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
		// Always means every field is flattened, so the output keeps the text but has no
		// AcroFields.
		FieldForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Always)).commit();
		Fill fill = FieldForms.start();
		FieldForms.edit(fill, "name").setText("Ann");
		FieldForms.edit(fill, "city").setText("Paris");

		FieldForms.save(fill);

		PdfReader out = FieldForms.output();
		assertTrue(out.getAcroFields().getFields().isEmpty());
		assertTrue(new PdfTextExtractor(out).getTextFromPage(1).contains("Ann"));
		// On the default form, city sits on page 2 and name on page 1.
		assertTrue(new PdfTextExtractor(out).getTextFromPage(2).contains("Paris"));
	}

	@Test
	public void promptAsksReadOnlyOrEditableAndRemembersTheAnswer() throws Exception {
		Fill fill = FieldForms.start();
		FieldForms.edit(fill, "name").setText("Ann");

		// The button is clicked directly, not through FieldForms.save, because the mode dialog
		// must be answered first.
		fill.findViewById(app.ViewIds.fill_button_save).performClick();
		FieldForms.idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Output document", String.valueOf(shadowOf(ask).getTitle()));
		// OK stays disabled until one of the two modes is chosen.
		assertFalse(ask.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		ask.findViewById(R.id.radioButtonEditable).performClick();
		((CheckBox) ask.findViewById(R.id.checkBoxRemember)).setChecked(true);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FieldForms.confirm();

		// the free user's editable copy (NONE): every field stays a field, with the typed value
		AcroFields fields = FieldForms.output().getAcroFields();
		assertEquals("Ann", fields.getField("name"));
		assertTrue(fields.getFields().containsKey("city"));
		// Remember stores the answer as the preference value Never, which later saves read instead
		// of asking.
		assertEquals("Never", FieldForms.prefs().getString("readOnly", null));

		// remembered: the next save asks nothing, and the partial-flatten warning (premium) stays away
		ShadowAlertDialog.reset();
		// reset clears the last dialog, so the null check below sees only dialogs from the second
		// save.
		FieldForms.confirm().dismiss();
		FieldForms.save(fill);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Two PDFs exist, so the second save wrote a new file beside the first.
		assertEquals(2, FieldForms.outputs(".pdf").length);
	}

	@Test
	public void fullPartialAndNoneDifferInWhatStaysAField() throws Exception {
		Fill fill = FieldForms.start();
		FieldForms.edit(fill, "name").setText("Ann");

		// FULL flattens everything and leaves no fields.
		assertEquals(Arrays.asList(), savedFields(fill, PdfSaver.FillMode.FULL));
		// PARTIAL as dialog 8's OK saves it: only the filled field is flattened
		fill.showDialog(8);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) warning.findViewById(R.id.checkBoxDoNotShow)).setChecked(true);
		// Only name was filled, so only name is flattened, while city and sig stay fields.
		assertEquals(Arrays.asList("city", "sig"), savedFields(fill, () ->
				warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertFalse(FieldForms.prefs().getBoolean("showWarning", true));
		assertEquals(Arrays.asList("city", "name", "sig"), savedFields(fill, PdfSaver.FillMode.NONE));

		// PARTIAL with nothing filled leaves every field, not flattens them all
		FieldForms.edit(fill, "name").setText("");
		assertEquals(Arrays.asList("city", "name", "sig"), savedFields(fill, PdfSaver.FillMode.PARTIAL));
	}

	@Test
	public void unsetMandatoryFieldsShowDialog13AndSaveNothing() throws Exception {
		// With mandatoryFields on, filling only city is not enough to allow a save.
		FieldForms.prefs().edit().putBoolean("mandatoryFields", true).commit();
		Fill fill = FieldForms.start();
		FieldForms.edit(fill, "city").setText("Paris");

		Dialog dialog = FieldForms.save(fill);

		assertEquals(fill.getString(R.string.MandatoryFieldsNotSet),
				String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
		// Nothing is written when the check fails.
		assertEquals(0, FieldForms.outputs(".pdf").length);
	}

	@Test
	public void aFailedWriteReachesHandleError() throws Exception {
		FieldForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Always)).commit();
		Fill fill = FieldForms.start();
		File folder = new File(App.getInstance().getAppFolder());
		// The output folder is replaced by an empty file with the same path, so the write fails
		// with FileNotFoundException.
		folder.delete();
		Files.write(folder.toPath(), new byte[0]);

		Dialog dialog = FieldForms.save(fill);

		assertEquals(fill.getString(R.string.CanNotOpenPDFFile),
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// The exception's class name is kept in the error details.
		assertTrue(fill.getErrorDetails().contains("FileNotFoundException"));
		// its "Send e-mail" attaches the form through the FileProvider
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FieldForms.idle();
		// The started activity wraps the mail intent in EXTRA_INTENT, so the stream is read from
		// that inner intent.
		Intent mail = shadowOf(fill).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("content://biz.talronix.fasp.fileprovider/files/form.pdf",
				mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void watermarksEachPageForTheFreeUser() throws Exception {
		FieldForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Never)).commit();
		Fill fill = FieldForms.start();

		FieldForms.save(fill);

		PdfReader out = FieldForms.output();
		for (int page = 1; page <= 2; page++) {
			assertTrue(new PdfTextExtractor(out).getTextFromPage(page).contains(fill.getString(R.string.app_name)));
		}
	}

	@Test
	public void csvRowAppendedPerSaveAndNoJsonForTheFreeUser() throws Exception {
		// Never keeps the fields and skips the mode dialog, and csv turns on CSV export.
		FieldForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Never))
				.putBoolean("csv", true).commit();
		Fill fill = FieldForms.start(new Intent().setData(Uri.fromFile(FieldForms.twoPages().close()))
				.putExtra(App.getInstance().getString(R.string.extra_export_json), true));
		FieldForms.edit(fill, "name").setText("Ann \"A\", B");

		FieldForms.save(fill);
		FieldForms.confirm().dismiss();
		FieldForms.edit(fill, "city").setText("Paris");
		FieldForms.save(fill);

		File[] csv = FieldForms.outputs(".csv");
		assertEquals("form.csv", csv[0].getName());
		// Each save appends one line to form.csv, with every value quoted and inner quotes
		// doubled. The third column picks up Paris on the second save.
		assertEquals(Arrays.asList("\"Ann \"\"A\"\", B\",\"\",\"\"", "\"Ann \"\"A\"\", B\",\"\",\"Paris\""),
				Files.readAllLines(csv[0].toPath()));
		assertEquals(0, FieldForms.outputs(".json").length);
	}

	private static ArrayList<String> savedFields(Fill fill, PdfSaver.FillMode mode) throws Exception {
		return savedFields(fill, () -> fill.createForm(mode));
	}

	/** Saves by the given step, waits for the confirm dialog, and lists the fields of the new output. */
	private static ArrayList<String> savedFields(Fill fill, Runnable saving) throws Exception {
		// Old outputs are cleared first, so FieldForms.output reads only the file this save makes.
		for (File f : FieldForms.outputs(".pdf")) {
			f.delete();
		}
		saving.run();
		FieldForms.confirm().dismiss();
		ArrayList<String> names = new ArrayList<>(FieldForms.output().getAcroFields().getFields().keySet());
		// Sorted by natural order, so the lists compare regardless of the order the fields come
		// in.
		names.sort(null);
		return names;
	}
}
