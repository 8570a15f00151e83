package biz.talronix.fasp;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the platform's PdfRenderer, whose native code cannot open a file under Robolectric
 * (DESIGN D1): it reads the PDF with OpenPDF, keeps the bytes it was handed (lastOpened), and its
 * pages have the real page sizes but render nothing, so a page's bitmap stays blank.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

	/** The bytes of the file most recently opened, i.e. the copy that was to be rendered. */
	public static volatile byte[] lastOpened;

	@RealObject private PdfRenderer real;
	private PdfReader reader;

	@Implementation
	protected void __constructor__(ParcelFileDescriptor input) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		FileInputStream in = new FileInputStream(input.getFileDescriptor());
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
		reader = new PdfReader(bytes.toByteArray());
		lastOpened = bytes.toByteArray();
	}

	@Implementation
	protected int getPageCount() {
		return reader.getNumberOfPages();
	}

	@Implementation
	protected PdfRenderer.Page openPage(int index) {
		if (index < 0 || index >= reader.getNumberOfPages()) throw new IllegalArgumentException("Invalid page index");
		PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
				ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
		Rectangle size = reader.getPageSizeWithRotation(index + 1);
		ShadowPage shadow = Shadow.extract(page);
		shadow.width = (int) size.getWidth();
		shadow.height = (int) size.getHeight();
		return page;
	}

	@Implementation
	protected void close() {
	}

	@Implementation
	protected void finalize() {
	}

	@Implements(PdfRenderer.Page.class)
	public static class ShadowPage {
		int width;
		int height;

		@Implementation
		protected void __constructor__(PdfRenderer renderer, int index) {
		}

		@Implementation
		protected int getWidth() {
			return width;
		}

		@Implementation
		protected int getHeight() {
			return height;
		}

		@Implementation
		protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
		}

		@Implementation
		protected void close() {
		}

		@Implementation
		protected void finalize() {
		}
	}
}
