/*
 * Checks how Fill's preferences and its per-file memory decide what the rows show. Each test
 * builds or reuses PDFs through FieldForms and changes shared preferences with commit. It then
 * starts Fill again, because the rows read these settings only when Fill starts. Values typed in
 * one Fill are kept when the activity pauses and come back only for the same file. The
 * prefillFields preference and the clear and insert menu items override what the rows start with.
 */
package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import app.ViewIds;

import com.lowagie.text.pdf.PdfAnnotation;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Hidden fields, prefilling, the data menu, and values remembered per file. */
@RunWith(RobolectricTestRunner.class)
public class FillPreferencesTest {

	@Test
	public void hiddenAndNonPrintingFieldsShowOnlyWhenThePreferencesAllow() throws Exception {
		// The hidden field carries FLAGS_HIDDEN. The noprint field has flags 0, so it lacks
		// FLAGS_PRINT and shows only while non-printing fields are allowed.
		File pdf = new FieldForms("hidden.pdf")
				.text("shown", "", null, null)
				.text("hidden", "", null, null, PdfAnnotation.FLAGS_HIDDEN | PdfAnnotation.FLAGS_PRINT)
				.text("noprint", "", null, null, 0)
				.close();

		Fill fill = FieldForms.start(pdf);
		assertEquals(View.VISIBLE, FieldForms.row(fill, "shown").getVisibility());
		assertEquals(View.GONE, FieldForms.row(fill, "hidden").getVisibility());
		assertEquals(View.VISIBLE, FieldForms.row(fill, "noprint").getVisibility());

		// Both switches are flipped at once, so hidden rows now show while non-printing rows
		// disappear. A fresh start is needed for the change to apply.
		FieldForms.prefs().edit().putBoolean("showHiddenFields", true).putBoolean("showNonPrintingFields", false).commit();
		fill = FieldForms.start(pdf);
		assertEquals(View.VISIBLE, FieldForms.row(fill, "hidden").getVisibility());
		assertEquals(View.GONE, FieldForms.row(fill, "noprint").getVisibility());
	}

	@Test
	public void valuesTypedAreRememberedPerFileAndComeBack() throws Exception {
		File order = FieldForms.full("order.pdf");
		File other = FieldForms.full("other.pdf");
		// The controller is created, not started through FieldForms.start, so the test can pause
		// it by hand later.
		ActivityController<Fill> first = FieldForms.control(intent(order));
		FieldForms.edit(first.get(), "name").setText("Bob");
		agree(first.get()).performClick();
		// Pausing is what stores the typed values. The controller is never destroyed, so the test
		// relies on the pause alone.
		first.pause();

		// other.pdf still shows the PDF's own Ann, so the Bob typed into order.pdf is kept for
		// that file only.
		assertEquals("Ann", FieldForms.edit(FieldForms.start(other), "name").getText().toString());
		Fill again = FieldForms.start(order);

		assertEquals("Bob", FieldForms.edit(again, "name").getText().toString());
		// The box was checked in the PDF and clicked off before the pause. Coming back unchecked
		// shows that the remembered state wins over the file's.
		assertFalse(agree(again).isChecked());
	}

	@Test
	public void prefillNoneEmptiesTheRowsAndPdfPutsBackThePdfValues() throws Exception {
		File order = FieldForms.full("order.pdf");
		ActivityController<Fill> first = FieldForms.control(intent(order));
		FieldForms.edit(first.get(), "name").setText("Bob");
		first.pause();

		// With none, even the remembered Bob is dropped, and the field's own value is emptied as
		// well as the row.
		FieldForms.prefs().edit().putString("prefillFields", "none").commit();
		Fill fill = FieldForms.start(order);
		assertEquals("", FieldForms.edit(fill, "name").getText().toString());
		assertFalse(agree(fill).isChecked());
		assertEquals("", FieldForms.value("name"));

		// The pdf setting ignores the remembered values and restores Ann and the checked box from
		// the file.
		FieldForms.prefs().edit().putString("prefillFields", "pdf").commit();
		fill = FieldForms.start(order);
		assertEquals("Ann", FieldForms.edit(fill, "name").getText().toString());
		assertTrue(agree(fill).isChecked());
	}

	@Test
	public void menuClearDataAndInsertDataActOnAllRows() throws Exception {
		Fill fill = FieldForms.start(FieldForms.full("order.pdf"));
		RadioGroup choice = FieldForms.row(fill, "choice").findViewById(ViewIds.radioGroup);

		// Clearing unchecks every radio button, so no id is checked (-1), and it writes an empty
		// value to the field.
		shadowOf(fill).clickMenuItem(ViewIds.fill_menu_clear_data);
		assertEquals("", FieldForms.edit(fill, "name").getText().toString());
		assertFalse(agree(fill).isChecked());
		assertEquals(-1, choice.getCheckedRadioButtonId());
		assertEquals("", FieldForms.value("choice"));

		// Insert data puts back the PDF's values, including the B choice, on both the rows and the
		// fields.
		shadowOf(fill).clickMenuItem(ViewIds.fill_menu_insert_data);
		assertEquals("Ann", FieldForms.edit(fill, "name").getText().toString());
		assertTrue(agree(fill).isChecked());
		assertEquals("B", FieldForms.value("choice"));
	}

	/**
	 * Fill reads the form from the intent's data URI.
	 */
	private static Intent intent(File pdf) {
		return new Intent().setData(Uri.fromFile(pdf));
	}

	private static CheckBox agree(Fill fill) {
		return FieldForms.row(fill, "agree").findViewById(ViewIds.CHECK_BOX);
	}
}
