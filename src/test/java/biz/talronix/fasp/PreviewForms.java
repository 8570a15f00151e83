package biz.talronix.fasp;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;

import java.io.File;
import java.io.FileOutputStream;

/** Test input: a PDF form of two pages of different sizes (Letter, then A5), a text field on each. */
public final class PreviewForms {

	public static File twoPages(File dir) throws Exception {
		File file = new File(dir, "form.pdf");
		Document document = new Document(PageSize.LETTER);
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
		document.open();
		document.add(new Paragraph("Page one"));
		writer.addAnnotation(new TextField(writer, new Rectangle(100, 600, 300, 630), "first").getTextField());
		document.setPageSize(PageSize.A5);
		document.newPage();
		document.add(new Paragraph("Page two"));
		writer.addAnnotation(new TextField(writer, new Rectangle(100, 400, 300, 430), "second").getTextField());
		document.close();
		return file;
	}
}
