package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.ViewIds;

import com.lowagie.text.pdf.PdfAnnotation;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Hidden fields, prefilling, the data menu, and values remembered per file. */
@RunWith(RobolectricTestRunner.class)
public class FillPreferencesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Startup.passed(context);
	}

	@Test
	public void hiddenAndNonPrintingFieldsShowOnlyWhenThePreferencesAllow() throws Exception {
		File pdf = new FieldForms(tmp.newFile("hidden.pdf"))
				.text("shown", "", null, null)
				.text("hidden", "", null, null, PdfAnnotation.FLAGS_HIDDEN | PdfAnnotation.FLAGS_PRINT)
				.text("noprint", "", null, null, 0)
				.close();

		Fill fill = open(pdf);
		assertEquals(View.VISIBLE, FieldForms.row(fill, "shown").getVisibility());
		assertEquals(View.GONE, FieldForms.row(fill, "hidden").getVisibility());
		assertEquals(View.VISIBLE, FieldForms.row(fill, "noprint").getVisibility());

		prefs().putBoolean("showHiddenFields", true).putBoolean("showNonPrintingFields", false).commit();
		fill = open(pdf);
		assertEquals(View.VISIBLE, FieldForms.row(fill, "hidden").getVisibility());
		assertEquals(View.GONE, FieldForms.row(fill, "noprint").getVisibility());
	}

	@Test
	public void valuesTypedAreRememberedPerFileAndComeBack() throws Exception {
		File order = FieldForms.full(tmp.newFile("order.pdf"));
		File other = FieldForms.full(tmp.newFile("other.pdf"));
		ActivityController<Fill> first = FieldForms.control(intent(order));
		edit(first.get(), "name").setText("Bob");
		agree(first.get()).performClick();
		first.pause();

		assertEquals("Ann", edit(open(other), "name").getText().toString());
		Fill again = open(order);

		assertEquals("Bob", edit(again, "name").getText().toString());
		assertFalse(agree(again).isChecked());
	}

	@Test
	public void prefillNoneEmptiesTheRowsAndPdfPutsBackThePdfValues() throws Exception {
		File order = FieldForms.full(tmp.newFile("order.pdf"));
		ActivityController<Fill> first = FieldForms.control(intent(order));
		edit(first.get(), "name").setText("Bob");
		first.pause();

		prefs().putString("prefillFields", "none").commit();
		Fill fill = open(order);
		assertEquals("", edit(fill, "name").getText().toString());
		assertFalse(agree(fill).isChecked());
		assertEquals("", FieldForms.value("name"));

		prefs().putString("prefillFields", "pdf").commit();
		fill = open(order);
		assertEquals("Ann", edit(fill, "name").getText().toString());
		assertTrue(agree(fill).isChecked());
	}

	@Test
	public void menuClearDataAndInsertDataActOnAllRows() throws Exception {
		Fill fill = open(FieldForms.full(tmp.newFile("order.pdf")));
		RadioGroup choice = FieldForms.row(fill, "choice").findViewById(ViewIds.radioGroup);

		shadowOf(fill).clickMenuItem(ViewIds.fill_menu_clear_data);
		assertEquals("", edit(fill, "name").getText().toString());
		assertFalse(agree(fill).isChecked());
		assertEquals(-1, choice.getCheckedRadioButtonId());
		assertEquals("", FieldForms.value("choice"));

		shadowOf(fill).clickMenuItem(ViewIds.fill_menu_insert_data);
		assertEquals("Ann", edit(fill, "name").getText().toString());
		assertTrue(agree(fill).isChecked());
		assertEquals("B", FieldForms.value("choice"));
	}

	private SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context).edit();
	}

	private Intent intent(File pdf) {
		return new Intent(context, Fill.class).setData(Uri.fromFile(pdf));
	}

	private Fill open(File pdf) {
		return FieldForms.start(intent(pdf));
	}

	private static EditText edit(Fill fill, String key) {
		return FieldForms.row(fill, key).findViewById(ViewIds.editText);
	}

	private static CheckBox agree(Fill fill) {
		return FieldForms.row(fill, "agree").findViewById(ViewIds.CHECK_BOX);
	}
}
