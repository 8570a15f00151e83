package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import app.App;
import biz.talronix.fasp.exception.FormException;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.DOMException;

/** The failures Fill.handleError tells apart, each with its dialog. */
@RunWith(RobolectricTestRunner.class)
public class FillErrorTest {

	private final Context context = App.getInstance();

	@Test
	public void fileThatIsNoPdfShowsDialog15WithItsName() throws Exception {
		File broken = FieldForms.file("broken.pdf");
		Files.write(broken.toPath(), "not a pdf".getBytes());

		FieldForms.start(broken);

		assertEquals(context.getString(R.string.InvalidPDF, "broken.pdf"), FieldForms.dialogText());
		assertNull(App.getInstance().getCurrentFile());
	}

	@Test
	public void encryptedFileShowsDialog7() throws Exception {
		File locked = FieldForms.file("locked.pdf");
		Document doc = new Document();
		PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(locked));
		writer.setEncryption("user".getBytes(), "owner".getBytes(), 0, PdfWriter.STANDARD_ENCRYPTION_128);
		doc.open();
		doc.add(new Paragraph("secret"));
		doc.close();

		FieldForms.start(locked);

		assertEquals(context.getString(R.string.EncryptedDocument), FieldForms.dialogText());
	}

	@Test
	public void contentThatCannotBeFetchedShowsDialog21() throws Exception {
		FieldForms.start(new Intent().setData(FieldForms.contentUri(FieldForms.file("gone.pdf"))));

		assertEquals(context.getString(R.string.ErrorFetching), FieldForms.dialogText());
	}

	@Test
	public void otherFailuresEachShowTheirDialog() throws Exception {
		File pdf = FieldForms.full("order.pdf");
		Fill fill = FieldForms.start(pdf);
		Map<Throwable, String> dialogs = new LinkedHashMap<>();
		dialogs.put(new OutOfMemoryError(), context.getString(R.string.OutOfMemoryError));
		dialogs.put(new DOMException(DOMException.INVALID_CHARACTER_ERR, "bad \u0001"),
				context.getString(R.string.InvalidCharacters, "bad \u0001"));
		dialogs.put(new RemoteException(), context.getString(R.string.OneCloudException));
		dialogs.put(new FormException("fileName == null"), context.getString(R.string.UnexpectedError));
		dialogs.put(new IOException("write failed: ENOSPC (No space left on device)"),
				context.getString(R.string.NoSpaceLeft));
		dialogs.put(new IllegalStateException("broken xref"), context.getString(R.string.CanNotOpenPDFFile));

		for (Map.Entry<Throwable, String> failure : dialogs.entrySet()) {
			App.getInstance().setCurrentFile(pdf.getPath());
			fill.handleError(failure.getKey());
			assertEquals(failure.getValue(), FieldForms.dialogText());
			assertNull(App.getInstance().getCurrentFile());
		}
		assertEquals(pdf.getPath(), fill.getErrorFileName());
		assertTrue(fill.getErrorDetails().contains("IllegalStateException: broken xref"));
	}
}
