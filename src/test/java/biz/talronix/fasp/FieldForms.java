/*
 * Helper shared by the app tests. An instance writes one PDF with OpenPDF: the constructor opens
 * the document, and each field method adds one widget below the last by moving y down through
 * next. page starts a new page and resets y, and close must be called last to write the file. The
 * static methods start Fill the way the app would: start-up marked passed, FileProvider's cache
 * cleared, a fixed ad list, and AsyncTask run inline. They then find rows, edit fields, dialog
 * texts and output files, and waitFor idles the main looper while polling for work done on other
 * threads.
 */
package biz.talronix.fasp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.App;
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
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PushbuttonField;
import com.lowagie.text.pdf.RadioCheckField;
import com.lowagie.text.pdf.TextField;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: builds PDF forms with OpenPDF in the app's files dir, one field a line, scripts where
 * Acrobat puts them (format in AA/F, calculation in AA/C); starts Fill on a form as Select does, reads
 * its rows, dialogs and output; waits for what runs on other threads.
 */
public final class FieldForms {

	/**
	 * Submit target of the send button in full.
	 */
	static final String MAILTO = "mailto:office@example.com?subject=Order";

	/**
	 * Format script shared by the number fields a, b and total in full.
	 */
	static final String NUMBER = "AFNumber_Format(2, 0, 0, 0, \"\", true)";

	private final Document doc;
	private final PdfWriter writer;
	private final File file;
	/**
	 * Bottom edge of the last widget box on the current page. It only moves down, starting 60
	 * points below the page's top edge.
	 */
	private float y;

	/** A form of that name in the app's files dir, its first page of the size. */
	public FieldForms(String name, Rectangle size) throws Exception {
		file = file(name);
		doc = new Document(size);
		writer = PdfWriter.getInstance(doc, new FileOutputStream(file));
		doc.open();
		// The page gets text content of its own, since the form widgets are annotations rather
		// than page content.
		doc.add(new Paragraph("Form"));
		// Example: A4 is 842 points high, so y starts at 782, and the first 20-point field spans
		// 752 to 772.
		y = size.getHeight() - 60;
	}

	public FieldForms(String name) throws Exception {
		this(name, PageSize.A4);
	}

	/**
	 * Every form is written to and read from App's files dir under its name. FileOutputStream
	 * overwrites an earlier file of the same name.
	 */
	static File file(String name) {
		return new File(App.getInstance().getFilesDir(), name);
	}

	/** The form with every kind of field; signatures on pages 1 and 2. */
	static File full(String name) throws Exception {
		// Page 1 holds seventeen 20-point widgets, the radio group counting as two, then sig1.
		// That is 782 − 17 × 30 = 272, so sig1's box runs from 202 to 262, still on the page. sig2
		// opens page 2 at 712 to 772.
		return new FieldForms(name)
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
				.page(PageSize.A4)
				.signature("sig2")
				.close();
	}

	/** form.pdf: a required text field "name" and signature "sig" on page 1, text field "city" on page 2. */
	static FieldForms twoPages() throws Exception {
		// The builder is returned unclosed, so callers can add more before close. start() closes
		// it.
		return new FieldForms("form.pdf").field("name", TextField.REQUIRED).signature("sig")
				.page(PageSize.A4).field("city", 0);
	}

	/** form.pdf: a Letter page and an A5 page, a text field on each ("first", "second"). */
	static File letterAndA5() throws Exception {
		// Each page starts y from its own height, since page resets y for the new size.
		return new FieldForms("form.pdf", PageSize.LETTER).text("first", "", null, null)
				.page(PageSize.A5).text("second", "", null, null).close();
	}

	public FieldForms text(String name, String value, String format, String calculate) throws Exception {
		// The print flag is the default annotation flag.
		return text(name, value, format, calculate, PdfAnnotation.FLAGS_PRINT);
	}

	FieldForms text(String name, String value, String format, String calculate, int flags) throws Exception {
		TextField tf = new TextField(writer, next(20), name);
		tf.setText(value);
		PdfFormField field = tf.getTextField();
		// The flags argument replaces the widget's annotation flags as a whole.
		field.setFlags(flags);
		if (format != null) {
			// The format script goes under the additional-actions key F and the calculation under
			// C. A null argument leaves that key out.
			field.setAdditionalActions(PdfName.F, js(format));
		}
		if (calculate != null) {
			field.setAdditionalActions(PdfName.C, js(calculate));
		}
		writer.addAnnotation(field);
		return this;
	}

	/** A text field with TextField options (READ_ONLY, REQUIRED). */
	FieldForms field(String name, int options) throws Exception {
		TextField tf = new TextField(writer, next(20), name);
		tf.setOptions(options);
		writer.addAnnotation(tf.getTextField());
		return this;
	}

	FieldForms check(String name, boolean checked) throws Exception {
		// "Yes" is the export value of the checked state.
		return check(name, "Yes", checked);
	}

	FieldForms check(String name, String onValue, boolean checked) throws Exception {
		RadioCheckField cb = new RadioCheckField(writer, next(20), name, onValue);
		cb.setChecked(checked);
		writer.addAnnotation(cb.getCheckField());
		return this;
	}

	FieldForms radio(String name, String selected, String... values) throws Exception {
		// The parent holds the group's name and selected value but no box. getRadioGroup(true,
		// false) builds a group that cannot be toggled off and whose radios are not in unison.
		RadioCheckField parent = new RadioCheckField(writer, null, name, selected);
		parent.setChecked(true);
		PdfFormField group = parent.getRadioGroup(true, false);
		for (String value : values) {
			// Each kid is unnamed and gets its own box, so a group takes one 30-point step per
			// value.
			RadioCheckField r = new RadioCheckField(writer, next(20), null, value);
			// Only the kid whose value equals selected is checked. A selected value missing from
			// values leaves every kid unchecked.
			r.setChecked(value.equals(selected));
			group.addKid(r.getRadioField());
		}
		writer.addAnnotation(group);
		return this;
	}

	FieldForms combo(String name, boolean editable, int selected, String... choices) throws Exception {
		TextField tf = new TextField(writer, next(20), name);
		// Labels and export values are the same array. selected is an index into choices, so 1 in
		// full picks Green.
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
		TextField tf = new TextField(writer, next(20), name);
		// Unlike combo, no selection and no export values are set on the list.
		tf.setChoices(choices);
		writer.addAnnotation(tf.getListField());
		return this;
	}

	FieldForms button(String name, String submitUrl) throws Exception {
		PushbuttonField pb = new PushbuttonField(writer, next(20), name);
		pb.setText(name);
		PdfFormField field = pb.getField();
		// A click submits the whole document as PDF to the URL.
		field.setAction(PdfAction.createSubmitForm(submitUrl, null, PdfAction.SUBMIT_PDF));
		writer.addAnnotation(field);
		return this;
	}

	/** A signature field in a 250 x 60 box. */
	FieldForms signature(String name) {
		PdfFormField sig = PdfFormField.createSignature(writer);
		// next(60) sets the height, and next's fixed x span of 50 to 300 gives the width.
		sig.setWidget(next(60), PdfAnnotation.HIGHLIGHT_INVERT);
		sig.setFieldName(name);
		sig.setFlags(PdfAnnotation.FLAGS_PRINT);
		writer.addAnnotation(sig);
		return this;
	}

	FieldForms page(Rectangle size) throws Exception {
		// The page size takes effect on the next page opened, so it must be set before newPage.
		doc.setPageSize(size);
		doc.newPage();
		doc.add(new Paragraph("Page 2"));
		// y restarts 60 points below the top of the new page's own height.
		y = size.getHeight() - 60;
		return this;
	}

	public File close() {
		// The file is complete only after this call; a reader opening it earlier gets a partial
		// PDF.
		doc.close();
		return file;
	}

	private Rectangle next(float height) {
		// Each widget takes its height plus a 10-point gap above it.
		y -= height + 10;
		return new Rectangle(50, y, 300, y + height);
	}

	/** A JavaScript action with the script as a plain string, as Acrobat writes short scripts. */
	private static PdfAction js(String code) {
		PdfAction action = new PdfAction();
		action.put(PdfName.S, PdfName.JAVASCRIPT);
		// The script is stored as a string, not a stream.
		action.put(PdfName.JS, new PdfString(code));
		return action;
	}

	/** A document app's content URI for the file (what Select's document picker hands over). */
	static Uri contentUri(File file) {
		// The provider is registered on every call under the authority test.documents. The URI's
		// path is the file's absolute path, which the provider turns back into a File with
		// getPath.
		Robolectric.setupContentProvider(Documents.class, "test.documents");
		return Uri.parse("content://test.documents" + file.getAbsolutePath());
	}

	/** Serves files by path with their display name, as a document provider does. */
	public static final class Documents extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
			// One row whose display name is the last path segment, that is, the file name.
			cursor.addRow(new Object[] {uri.getLastPathSegment()});
			return cursor;
		}
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// The file is always opened read-only, whatever mode is asked for.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}
		@Override public String getType(Uri uri) { return "application/pdf"; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
	}

	/** The saved ad-network list ("name,order" lines) that AdsManager reads before the bundled one. */
	static void adNetworks(String... lines) {
		// The preference file name and the key within it are the same string.
		String name = "biz.talronix.fasp.ad_networks";
		App.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE).edit()
				.putStringSet(name, new HashSet<>(Arrays.asList(lines))).commit();
	}

	/**
	 * FileProvider keeps the roots it resolved in a static cache; each test has a new data folder,
	 * so the roots of an earlier test are dropped.
	 */
	public static void forgetFileProviderRoots() {
		// Reflection swaps the private static cache for an empty map, so the next FileProvider
		// call resolves its roots against the current files dir.
		ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
	}

	/** The signature capture app (another program, played by the tests) is installed. */
	static void installCaptureApp() {
		PackageInfo capture = new PackageInfo();
		capture.packageName = App.getInstance().getString(R.string.app_capture_package);
		shadowOf(App.getInstance().getPackageManager()).installPackage(capture);
	}

	/** Starts Fill on the two-page form. */
	static Fill start() throws Exception {
		return start(twoPages().close());
	}

	public static Fill start(File pdf) {
		return start(new Intent().setData(Uri.fromFile(pdf)));
	}

	/** Starts Fill with the intent and runs its tasks to the end. */
	static Fill start(Intent intent) {
		return control(intent).get();
	}

	static ActivityController<Fill> control(Intent intent) {
		// Prepares the process state that Fill expects before it is built: start-up passed and no
		// cached FileProvider roots.
		Startup.passed(App.getInstance());
		forgetFileProviderRoots();
		// only the outside networks, whose stand-ins fill no ad: saving goes straight to the confirm dialog
		adNetworks("admob,1", "man,2", "amazonAffiliate,0");
		// Every AsyncTask now runs on the calling thread as soon as it is executed, so the form's
		// loading finishes within setup and idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<Fill> controller = Robolectric.buildActivity(Fill.class,
				intent.setClass(App.getInstance(), Fill.class)).setup();
		// Runs posted main-looper work, so rows built after loading are present when the
		// controller is returned.
		idle();
		return controller;
	}

	/** The row of the field (by its title or button text), and the field's value in the model. */
	@SuppressWarnings("unchecked")
	static <T extends View> T row(Fill fill, String key) {
		for (BaseFormView row : rows(fill)) {
			// Rows are matched by label: a title view holds the key followed by a colon, while
			// check box, push button and button views hold the bare key. The first matching row in
			// screen order wins; for example, "name" matches a title "name:".
			for (int id : new int[] {ViewIds.title, ViewIds.CHECK_BOX, ViewIds.PUSH_BUTTON, ViewIds.button}) {
				TextView label = row.findViewById(id);
				if (label != null && label.getText().toString().equals(id == ViewIds.title ? key + ":" : key)) {
					return (T) row;
				}
			}
		}
		// No row has that label, so the test fails with the key in the message.
		throw new AssertionError("no row " + key);
	}

	static EditText edit(Fill fill, String key) {
		return row(fill, key).findViewById(ViewIds.editText);
	}

	static String value(String key) {
		// The value comes from the SettingsStore model, not from the row's view.
		return SettingsStore.getSetting(key).getValue();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of the form, in screen order. */
	static List<BaseFormView> rows(Fill fill) {
		LinearLayout layout = fill.findViewById(ViewIds.fill_layout_controls);
		List<BaseFormView> rows = new ArrayList<>();
		// Every child of the controls layout is cast to BaseFormView. Any other child makes the
		// cast throw.
		for (int i = 0; i < layout.getChildCount(); i++) {
			rows.add((BaseFormView) layout.getChildAt(i));
		}
		return rows;
	}

	/** The message of the dialog shown last (plain, or in the dialog's own layout). */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			// Null when no dialog has been shown or the latest one is no longer showing.
			return null;
		}
		// The app's own message id is tried first, then the framework's.
		View message = dialog.findViewById(R.id.message);
		if (message == null) {
			message = dialog.findViewById(android.R.id.message);
		}
		return ((TextView) message).getText().toString();
	}

	/** Taps Save and waits until the saving ends: the confirm dialog (or another dialog) shows. */
	static Dialog save(Fill fill) {
		// The dialog shown before the tap is remembered, so a dialog that is already open is not
		// taken for the result.
		Dialog before = ShadowDialog.getLatestDialog();
		fill.findViewById(ViewIds.fill_button_save).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** The confirm dialog shown after saving. */
	static AlertDialog confirm() {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps the dialog button (whose click is posted) and returns what Fill started then. */
	static ShadowActivity.IntentForResult tap(Fill fill, DialogInterface dialog, int button) {
		// Both loops empty the started-activity queues, so whatever is read after the click comes
		// from this button only.
		while (shadowOf(fill).getNextStartedActivity() != null) {
			// the remove-watermark offer
		}
		while (shadowOf(fill).getNextStartedActivityForResult() != null) {
			// (the same starts, kept apart with their request codes)
		}
		((AlertDialog) dialog).getButton(button).performClick();
		// The button's click is posted, so idling runs it before the queues are read.
		idle();
		// The plain queue's copy of the start is read and dropped. The for-result entry, which
		// carries the request code, is returned, or null if nothing was started.
		shadowOf(fill).getNextStartedActivity();
		return shadowOf(fill).getNextStartedActivityForResult();
	}

	/** The view of the screen that shows this text (a button found as the user finds it). */
	public static View withText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// With several matches the first one is returned. With none, get(0) throws.
		return found.get(0);
	}

	/** Idles the main looper until the condition holds (what it waits for runs on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 20 seconds. Each round idles the main looper and checks, then sleeps 20
		// ms so other threads can post their results for the next idle, which makes about 1000
		// rounds at most.
		long end = System.currentTimeMillis() + 20000;
		for (idle(); !condition.getAsBoolean(); idle()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The files in the Output folder (the one Select's Output tab lists) with the given ending. */
	static File[] outputs(String ending) {
		File[] files = new File(App.getInstance().getFilesDir(), "output").listFiles((d, n) -> n.endsWith(ending));
		// listFiles returns null when the folder is missing; an empty array is returned instead.
		return files == null ? new File[0] : files;
	}

	/** The one PDF in the Output folder. */
	static PdfReader output() throws Exception {
		File[] pdfs = outputs(".pdf");
		// Exactly one PDF is required; two outputs, for example, fail with "2 output PDFs".
		if (pdfs.length != 1) {
			throw new AssertionError(pdfs.length + " output PDFs");
		}
		return new PdfReader(pdfs[0].getPath());
	}
}
