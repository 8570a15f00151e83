package biz.talronix.fasp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ViewIds;
import app.form.model.SettingsStore;
import biz.talronix.fasp.ui.BaseFormView;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PushbuttonField;
import com.lowagie.text.pdf.RadioCheckField;
import com.lowagie.text.pdf.TextField;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Builds PDF forms for the Fill tests with OpenPDF, one field per line, scripts where Acrobat puts
 * them (format in AA/F, calculation in AA/C); starts Fill and reads its rows and dialogs.
 */
final class FieldForms {

	static final String MAILTO = "mailto:office@example.com?subject=Order";

	static final String NUMBER = "AFNumber_Format(2, 0, 0, 0, \"\", true)";

	private final Document doc = new Document(PageSize.A4);
	private final PdfWriter writer;
	private final File file;
	private float y = 780;

	FieldForms(File file) throws Exception {
		this.file = file;
		writer = PdfWriter.getInstance(doc, new FileOutputStream(file));
		doc.open();
		doc.add(new Paragraph("Form"));
	}

	/** The form with every kind of field; signatures on pages 1 and 2. */
	static File full(File file) throws Exception {
		return new FieldForms(file)
				.text("name", "Ann", null, null)
				.text("a", "1.5", NUMBER, null)
				.text("b", "2", NUMBER, null)
				.text("total", "", NUMBER, "AFSimple_Calculate(\"SUM\", new Array (\"a\", \"b\"))")
				.text("date", "03/04/2020", "AFDate_FormatEx(\"mm/dd/yyyy\")", null)
				.text("time", "09:15 PM", "AFTime_Format(1)", null)
				.text("zip", "", "AFSpecial_Format(0)", null)
				.text("zip4", "", "AFSpecial_Format(1)", null)
				.text("phone", "", "AFSpecial_Format(2)", null)
				.text("ssn", "", "AFSpecial_Format(3)", null)
				.check("agree", true)
				.radio("choice", "B", "A", "B")
				.combo("color", true, 1, "Red", "Green", "Blue")
				.combo("size", false, 2, "S", "M", "L")
				.list("fruit", "Apple", "Pear")
				.button("send", MAILTO)
				.signature("sig1")
				.page()
				.signature("sig2")
				.close();
	}

	FieldForms text(String name, String value, String format, String calculate) throws Exception {
		return text(name, value, format, calculate, PdfAnnotation.FLAGS_PRINT);
	}

	FieldForms text(String name, String value, String format, String calculate, int flags) throws Exception {
		TextField tf = new TextField(writer, next(), name);
		tf.setText(value);
		PdfFormField field = tf.getTextField();
		field.setFlags(flags);
		if (format != null) {
			field.setAdditionalActions(PdfName.F, js(format));
		}
		if (calculate != null) {
			field.setAdditionalActions(PdfName.C, js(calculate));
		}
		writer.addAnnotation(field);
		return this;
	}

	FieldForms readOnly(String name) throws Exception {
		TextField tf = new TextField(writer, next(), name);
		tf.setOptions(TextField.READ_ONLY);
		writer.addAnnotation(tf.getTextField());
		return this;
	}

	FieldForms check(String name, boolean checked) throws Exception {
		RadioCheckField cb = new RadioCheckField(writer, next(), name, "Yes");
		cb.setChecked(checked);
		writer.addAnnotation(cb.getCheckField());
		return this;
	}

	FieldForms radio(String name, String selected, String... values) throws Exception {
		RadioCheckField parent = new RadioCheckField(writer, null, name, selected);
		parent.setChecked(true);
		PdfFormField group = parent.getRadioGroup(true, false);
		for (String value : values) {
			RadioCheckField r = new RadioCheckField(writer, next(), null, value);
			r.setChecked(value.equals(selected));
			group.addKid(r.getRadioField());
		}
		writer.addAnnotation(group);
		return this;
	}

	FieldForms combo(String name, boolean editable, int selected, String... choices) throws Exception {
		TextField tf = new TextField(writer, next(), name);
		tf.setChoices(choices);
		tf.setChoiceExports(choices);
		tf.setChoiceSelection(selected);
		if (editable) {
			tf.setOptions(TextField.EDIT);
		}
		writer.addAnnotation(tf.getComboField());
		return this;
	}

	FieldForms list(String name, String... choices) throws Exception {
		TextField tf = new TextField(writer, next(), name);
		tf.setChoices(choices);
		writer.addAnnotation(tf.getListField());
		return this;
	}

	FieldForms button(String name, String submitUrl) throws Exception {
		PushbuttonField pb = new PushbuttonField(writer, next(), name);
		pb.setText(name);
		PdfFormField field = pb.getField();
		field.setAction(PdfAction.createSubmitForm(submitUrl, null, PdfAction.SUBMIT_PDF));
		writer.addAnnotation(field);
		return this;
	}

	FieldForms signature(String name) {
		PdfFormField sig = PdfFormField.createSignature(writer);
		sig.setWidget(next(), PdfAnnotation.HIGHLIGHT_INVERT);
		sig.setFieldName(name);
		sig.setFlags(PdfAnnotation.FLAGS_PRINT);
		writer.addAnnotation(sig);
		return this;
	}

	FieldForms page() throws Exception {
		doc.newPage();
		doc.add(new Paragraph("Page 2"));
		y = 780;
		return this;
	}

	File close() {
		doc.close();
		return file;
	}

	private Rectangle next() {
		y -= 30;
		return new Rectangle(50, y, 300, y + 20);
	}

	/** A JavaScript action with the script as a plain string, as Acrobat writes short scripts. */
	private static PdfAction js(String code) {
		PdfAction action = new PdfAction();
		action.put(PdfName.S, PdfName.JAVASCRIPT);
		action.put(PdfName.JS, new PdfString(code));
		return action;
	}

	/** A document app's content URI for the file (what Select's document picker hands over). */
	static Uri contentUri(File file) {
		Robolectric.setupContentProvider(Documents.class, "test.documents");
		return Uri.parse("content://test.documents" + file.getAbsolutePath());
	}

	/** Serves files by path with their display name, as a document provider does. */
	public static final class Documents extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
			cursor.addRow(new Object[] {uri.getLastPathSegment()});
			return cursor;
		}
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}
		@Override public String getType(Uri uri) { return "application/pdf"; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Starts Fill with the intent and runs its load tasks to the end. */
	static Fill start(Intent intent) {
		return control(intent).get();
	}

	static ActivityController<Fill> control(Intent intent) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<Fill> controller = Robolectric.buildActivity(Fill.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The row of the field (by its title or button text), and the field's value in the model. */
	@SuppressWarnings("unchecked")
	static <T extends View> T row(Fill fill, String key) {
		for (BaseFormView row : rows(fill)) {
			for (int id : new int[] {ViewIds.title, ViewIds.CHECK_BOX, ViewIds.PUSH_BUTTON, ViewIds.button}) {
				TextView label = row.findViewById(id);
				if (label != null && label.getText().toString().equals(id == ViewIds.title ? key + ":" : key)) {
					return (T) row;
				}
			}
		}
		throw new AssertionError("no row " + key);
	}

	static String value(String key) {
		return SettingsStore.getSetting(key).getValue();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of the form, in screen order. */
	static List<BaseFormView> rows(Fill fill) {
		LinearLayout layout = fill.findViewById(ViewIds.fill_layout_controls);
		List<BaseFormView> rows = new ArrayList<>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			rows.add((BaseFormView) layout.getChildAt(i));
		}
		return rows;
	}

	/** The message of the dialog shown last (plain, or in the dialog's own layout). */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		View message = dialog.findViewById(R.id.message);
		if (message == null) {
			message = dialog.findViewById(android.R.id.message);
		}
		return ((TextView) message).getText().toString();
	}
}
