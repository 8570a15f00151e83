/*
 * Drives Fill's side preview on a two-page form whose first page is Letter width and whose second
 * is A5. PdfRenderer is replaced by ShadowPdfRenderer, so each rendered bitmap has its page's
 * size. The width of the shown bitmap therefore tells which page is on screen.
 * ShadowPdfRenderer.lastOpened tells when a render has begun, since tests set it to null and wait
 * until it is set again. Renders finish asynchronously, so the tests poll with FieldForms.waitFor
 * and flush the looper with FieldForms.idle.
 */
package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuBuilder;

import app.DrawableIds;
import app.ViewIds;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Fill's side preview: toggle, page followed by focus, refresh after an edit (PdfRenderer shadowed). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class FillPreviewTest {

	// These are page widths in points, Letter 612 and A5 420, and the shadow makes bitmaps that
	// many pixels wide.
	private static final int LETTER_WIDTH = 612, A5_WIDTH = 420;

	private Fill fill;

	@Before
	public void setUp() throws Exception {
		fill = FieldForms.start(FieldForms.letterAndA5());
		// It is cleared after the start so that only renders opened during the test set it.
		ShadowPdfRenderer.lastOpened = null;
	}

	private EditText row(int page) {
		// Row "first" lies on page 0 and row "second" on page 1.
		return FieldForms.edit(fill, page == 0 ? "first" : "second");
	}

	/** Width of the page bitmap in the preview (the shadow's bitmaps have the page's size), 0 for none. */
	private int shownWidth() {
		Drawable d = ((ImageView) fill.findViewById(R.id.imageViewPDFPreview)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	private int toggleIcon() {
		// A fresh menu is built each time, so the icon reflects what onPrepareOptionsMenu sets for
		// Fill's current state.
		MenuBuilder menu = new MenuBuilder(fill);
		fill.onCreateOptionsMenu(menu);
		fill.onPrepareOptionsMenu(menu);
		// getCreatedFromResId gives the drawable resource the icon was loaded from, which can be
		// compared with DrawableIds.
		return shadowOf(menu.findItem(ViewIds.fill_menu_toggle_fullscreen).getIcon()).getCreatedFromResId();
	}

	/** Toggles the panel on and waits for page 1, rendered at once. */
	private void showPanel() throws InterruptedException {
		shadowOf(fill).clickMenuItem(ViewIds.fill_menu_toggle_fullscreen);
		// Page 0 is rendered as soon as the panel opens, so a Letter-wide bitmap shows that the
		// first render is in.
		FieldForms.waitFor(() -> shownWidth() == LETTER_WIDTH);
	}

	@Test
	public void toggleShowsPanelInLandscapeAndChangesIcon() throws Exception {
		View panel = fill.findViewById(R.id.linearLayoutPDFPreview);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(DrawableIds.ic_action_full_screen, toggleIcon());

		showPanel();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Showing the panel locks the screen to landscape, and hiding it hands the orientation
		// back to the sensor.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, fill.getRequestedOrientation());
		assertEquals(DrawableIds.ic_action_return_from_full_screen, toggleIcon());

		shadowOf(fill).clickMenuItem(ViewIds.fill_menu_toggle_fullscreen);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, fill.getRequestedOrientation());
		assertEquals(DrawableIds.ic_action_full_screen, toggleIcon());
	}

	@Test
	public void focusOnRowOfAnotherPageShowsThatPageAfterTheDelay() throws Exception {
		showPanel();
		// The page switch is expected only after a delay, so timing starts before the focus moves.
		long start = System.currentTimeMillis();
		assertTrue(row(1).requestFocus());
		Thread.sleep(1000);
		FieldForms.idle();
		// After one second the panel must still show page 0, which is 612 wide.
		assertEquals(LETTER_WIDTH, shownWidth());
		FieldForms.waitFor(() -> shownWidth() == A5_WIDTH);
		// The test passes only if A5 appeared no sooner than 3000 ms after the focus change.
		assertTrue(System.currentTimeMillis() - start >= 3000);
	}

	@Test
	public void editRefreshesCurrentPageFromCopyFilledWithCurrentValues() throws Exception {
		showPanel();
		// Both pages are edited while the focus stays put, so the current page remains page 0.
		row(1).setText("Bob");
		row(0).setText("Alice");
		// It is reset after the edits so the wait catches the refresh they trigger, not the render
		// from showPanel.
		ShadowPdfRenderer.lastOpened = null;
		FieldForms.waitFor(() -> ShadowPdfRenderer.lastOpened != null);
		assertEquals(LETTER_WIDTH, shownWidth());

		// lastOpened is the copy handed to the renderer. Reading it shows that the preview renders
		// a copy filled with the current values.
		PdfReader copy = new PdfReader(ShadowPdfRenderer.lastOpened);
		PdfTextExtractor text = new PdfTextExtractor(copy);
		assertTrue(text.getTextFromPage(1), text.getTextFromPage(1).contains("Alice"));
		assertTrue(text.getTextFromPage(2), text.getTextFromPage(2).contains("Bob"));
		// the free user's watermark on each page
		assertTrue(text.getTextFromPage(1).contains(fill.getString(R.string.app_name)));
		assertTrue(text.getTextFromPage(2).contains(fill.getString(R.string.app_name)));
	}

	/** An edit reported for another page must not drop the render pending for the current one. */
	@Test
	public void editOnOtherPageKeepsPendingRender() throws Exception {
		showPanel();
		// Focusing page 1 schedules its render. The edit that follows reports page 0 and must not
		// cancel that render.
		assertTrue(row(1).requestFocus());
		row(0).setText("Alice");
		FieldForms.waitFor(() -> shownWidth() == A5_WIDTH);
	}

	/** A render that ends after focus moved back to a cached page must not replace that page. */
	@Test
	public void lateRenderOfLeftPageIsNotShown() throws Exception {
		showPanel();
		assertTrue(row(1).requestFocus());
		assertTrue(row(0).requestFocus());
		// The test waits until a render opens its copy, then gives it 200 ms so a late result
		// would have reached the view.
		ShadowPdfRenderer.lastOpened = null;
		FieldForms.waitFor(() -> ShadowPdfRenderer.lastOpened != null);
		Thread.sleep(200);
		FieldForms.idle();
		// The width is still Letter, so the late page-1 bitmap was not shown.
		assertEquals(LETTER_WIDTH, shownWidth());
	}
}
