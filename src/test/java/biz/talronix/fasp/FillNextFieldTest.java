package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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

/** The Next button moves the focus to the next row that takes it. */
@RunWith(RobolectricTestRunner.class)
public class FillNextFieldTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		Startup.passed(RuntimeEnvironment.getApplication());
	}

	@Test
	public void nextSkipsRowsThatTakeNoFocus() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File pdf = new FieldForms(tmp.newFile("next.pdf"))
				.text("one", "", null, null)
				.readOnly("two")
				.text("three", "", null, null, PdfAnnotation.FLAGS_HIDDEN | PdfAnnotation.FLAGS_PRINT)
				.text("four", "", null, null)
				.check("five", false)
				.close();
		Fill fill = FieldForms.start(new Intent(context, Fill.class).setData(Uri.fromFile(pdf)));
		View next = fill.findViewById(ViewIds.fill_button_next);
		View one = FieldForms.row(fill, "one").findViewById(ViewIds.editText);
		one.requestFocus();

		assertEquals(FieldForms.row(fill, "four").findViewById(ViewIds.editText), clickNext(fill, next));
		assertEquals(FieldForms.row(fill, "five"), clickNext(fill, next));
	}

	/** Robolectric's Activity.getCurrentFocus answers only what the test sets: the window's focus. */
	private static View clickNext(Fill fill, View next) {
		View decor = fill.getWindow().getDecorView();
		shadowOf(fill).setCurrentFocus(decor.findFocus());
		next.performClick();
		return decor.findFocus();
	}
}
