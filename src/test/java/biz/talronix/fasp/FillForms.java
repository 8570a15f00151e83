package biz.talronix.fasp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PushbuttonField;
import com.lowagie.text.pdf.TextField;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.App;
import app.ViewIds;
import biz.talronix.fasp.ui.TextFormView;

/**
 * Test helper: a two-page form (required text field "name" and signature "sig" on page 1, text
 * field "city" on page 2), opened in Fill as Select opens it; saving and reading the output.
 */
final class FillForms {

	static File makeForm(Context context) throws Exception {
		return makeForm(context, null);
	}

	/** The form, with a push button that submits to the mailto URL when one is given. */
	static File makeForm(Context context, String mailto) throws Exception {
		File file = new File(context.getFilesDir(), "form.pdf");
		Document doc = new Document(PageSize.A4);
		PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(file));
		doc.open();
		doc.add(new Paragraph("page one"));
		TextField name = new TextField(writer, new Rectangle(100, 700, 300, 720), "name");
		name.setOptions(TextField.REQUIRED);
		writer.addAnnotation(name.getTextField());
		PdfFormField sig = PdfFormField.createSignature(writer);
		sig.setWidget(new Rectangle(100, 500, 300, 560), PdfAnnotation.HIGHLIGHT_INVERT);
		sig.setFieldName("sig");
		sig.setFlags(PdfAnnotation.FLAGS_PRINT);
		writer.addAnnotation(sig);
		doc.newPage();
		doc.add(new Paragraph("page two"));
		writer.addAnnotation(new TextField(writer, new Rectangle(100, 700, 300, 720), "city").getTextField());
		if (mailto != null) {
			PdfFormField send = new PushbuttonField(writer, new Rectangle(100, 600, 200, 620), "send").getField();
			send.setAction(PdfAction.createSubmitForm(mailto, null, PdfAction.SUBMIT_PDF));
			writer.addAnnotation(send);
		}
		doc.close();
		return file;
	}

	private static final String ADS = "biz.talronix.fasp.ad_networks";

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
	}

	/** Opens a new form in Fill with the intent Select's Input tab sends, and waits for its rows. */
	static Fill open(Intent intent) throws Exception {
		Startup.passed(App.getInstance());
		forgetFileProviderRoots();
		// the ad-network list (normally fetched) names only the outside networks, whose stand-ins fill no ad
		App.getInstance().getSharedPreferences(ADS, Context.MODE_PRIVATE).edit()
				.putStringSet(ADS, new HashSet<>(Arrays.asList("admob,1", "man,2", "amazonAffiliate,0"))).commit();
		if (intent.getData() == null) {
			intent.setData(Uri.fromFile(makeForm(App.getInstance())));
		}
		intent.setClass(App.getInstance(), Fill.class);
		Fill fill = Robolectric.buildActivity(Fill.class, intent).setup().get();
		waitFor(() -> rows(fill).getChildCount() > 0);
		while (shadowOf(fill).getNextStartedActivity() != null) {
			// the remove-watermark offer that a free user's form opens with
		}
		return fill;
	}

	static Fill open() throws Exception {
		return open(new Intent());
	}

	/**
	 * FileProvider keeps the roots it resolved in a static cache; each test has a new data folder,
	 * so the roots of an earlier test are dropped.
	 */
	static void forgetFileProviderRoots() throws Exception {
		java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
	}

	static LinearLayout rows(Fill fill) {
		return (LinearLayout) fill.findViewById(ViewIds.fill_layout_controls);
	}

	/** Types the value into the text row of the field. */
	static void type(Fill fill, String field, String value) {
		LinearLayout rows = rows(fill);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i) instanceof TextFormView && (field + ":").equals(String.valueOf(
					((TextView) rows.getChildAt(i).findViewById(ViewIds.title)).getText()))) {
				((EditText) rows.getChildAt(i).findViewById(ViewIds.editText)).setText(value);
				return;
			}
		}
		throw new AssertionError("no row " + field);
	}

	/** Taps Save and waits until the saving ends: the confirm dialog (or another dialog) shows. */
	static Dialog save(Fill fill) {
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
	static ShadowActivity.IntentForResult tap(Fill fill, android.content.DialogInterface dialog, int button) {
		while (shadowOf(fill).getNextStartedActivity() != null) {
			// the remove-watermark offer
		}
		while (shadowOf(fill).getNextStartedActivityForResult() != null) {
			// (the same starts, kept apart with their request codes)
		}
		((AlertDialog) dialog).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(fill).getNextStartedActivity();
		return shadowOf(fill).getNextStartedActivityForResult();
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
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
		return files == null ? new File[0] : files;
	}

	/** The one PDF in the Output folder. */
	static PdfReader output() throws Exception {
		File[] pdfs = outputs(".pdf");
		if (pdfs.length != 1) {
			throw new AssertionError(pdfs.length + " output PDFs");
		}
		return new PdfReader(pdfs[0].getPath());
	}
}
