/*
 * Builds a five-field form, starts Fill on it, and checks where the Next button sends the focus
 * from each starting point. Rows that the test expects to be passed over are the read-only one and
 * the hidden one. Before every click the helper copies the window's real focus into Robolectric's
 * shadow, so Fill sees the current focus when it picks the next row.
 */
package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.ViewIds;

import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.TextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Next button moves the focus to the next row that takes it. */
@RunWith(RobolectricTestRunner.class)
public class FillNextFieldTest {

	@Test
	public void nextSkipsRowsThatTakeNoFocusAndRestartsFromOutsideThem() throws Exception {
		// The rows run from one to five. Two is read-only and three carries the hidden flag, which
		// by default removes its row, so Next should skip both.
		Fill fill = FieldForms.start(new FieldForms("next.pdf")
				.text("one", "", null, null)
				.field("two", TextField.READ_ONLY)
				.text("three", "", null, null, PdfAnnotation.FLAGS_HIDDEN | PdfAnnotation.FLAGS_PRINT)
				.text("four", "", null, null)
				.check("five", false)
				.close());
		View next = fill.findViewById(ViewIds.fill_button_next);
		FieldForms.edit(fill, "one").requestFocus();

		assertEquals(FieldForms.edit(fill, "four"), clickNext(fill, next));
		// The check-box row has no edit text, so the row view itself is what takes the focus.
		assertEquals(FieldForms.row(fill, "five"), clickNext(fill, next));

		// A focus outside the rows (the Next button itself) restarts at the first row.
		shadowOf(fill).setCurrentFocus(next);
		// The click is made directly, not through clickNext, so the shadow keeps reporting the
		// button as the focused view.
		next.performClick();
		assertEquals(FieldForms.edit(fill, "one"), fill.getWindow().getDecorView().findFocus());
	}

	/** Robolectric's Activity.getCurrentFocus answers only what the test sets: the window's focus. */
	private static View clickNext(Fill fill, View next) {
		View decor = fill.getWindow().getDecorView();
		// Without this, the shadow would keep answering whatever focus was set last, not the edit
		// that holds it now.
		shadowOf(fill).setCurrentFocus(decor.findFocus());
		next.performClick();
		return decor.findFocus();
	}
}
