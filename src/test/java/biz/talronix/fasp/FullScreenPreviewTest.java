/*
 * Starts FullScreenPreview and EditableFullScreen from explicit intents on the Letter-plus-A5
 * form. PdfRenderer is shadowed, so each page bitmap takes its page's width. The preview test
 * checks that the pager opens at the requested position, keeps its page indicator in step with
 * paging, and finishes on close. The editable screen acts as a client of the capture app: its edit
 * button asks for an image at a given path. A successful result adds a draggable image to the
 * container, and a cancelled result with a message shows that message in a dialog.
 */
package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.App;
import app.StringIds;
import app.ViewIds;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/** FullScreenPreview's pager and EditableFullScreen's captured image, run from their intents. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class FullScreenPreviewTest {

	private final App app = App.getInstance();
	private File form;

	@Before
	public void setUp() throws Exception {
		form = FieldForms.letterAndA5();
	}

	private static String indicator(Activity activity) {
		return ((TextView) activity.findViewById(ViewIds.pageIndicator)).getText().toString();
	}

	private EditableFullScreen startEditable() {
		FieldForms.installCaptureApp();
		Intent intent = new Intent(app, EditableFullScreen.class)
				.putExtra(app.getString(StringIds.extraFileName), form.getPath());
		// setup runs the full create, start and resume sequence before the test looks at any
		// views.
		return Robolectric.buildActivity(EditableFullScreen.class, intent).setup().get();
	}

	@Test
	public void pagerShowsPagesFromStartPageWithIndicatorAndCloses() {
		// The intent carries only the start page, so the preview takes its file from App's current
		// file.
		app.setCurrentFile(form.getPath());
		Intent intent = new Intent(app, FullScreenPreview.class)
				.putExtra(app.getString(StringIds.extraPosition), 1);
		FullScreenPreview preview = Robolectric.buildActivity(FullScreenPreview.class, intent).setup().get();

		ViewPager pager = preview.findViewById(ViewIds.viewPager);
		// Position 1 is the second page, shown as 2/2 because the indicator counts from 1.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", indicator(preview));
		Set<Integer> widths = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++)
			widths.add(((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap().getWidth());
		// Both pages are among the pager's children, one Letter (612) and one A5 (420) wide,
		// whichever one is current.
		assertEquals(new HashSet<>(Arrays.asList(612, 420)), widths);

		pager.setCurrentItem(0);
		assertEquals("1/2", indicator(preview));

		preview.findViewById(ViewIds.closeButton).performClick();
		assertTrue(preview.isFinishing());
	}

	@Test
	public void editButtonStartsCaptureAndPlacesReturnedImageAsDraggableItem() throws Exception {
		EditableFullScreen screen = startEditable();
		// Without a position extra, the screen opens at page 1.
		assertEquals("1/2", indicator(screen));

		screen.findViewById(ViewIds.editButton).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(app.getString(R.string.app_capture_class), capture.intent.getComponent().getClassName());
		// The request names the file the capture app must write, under the capture key.
		String imagePath = capture.intent.getStringExtra(app.getString(R.string.app_capture_key_fileName));

		// the capture app writes its image and answers OK
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", new File(imagePath));
		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

		ViewGroup container = screen.findViewById(ViewIds.container);
		// The new item is the last child added to the container.
		View item = container.getChildAt(container.getChildCount() - 1);
		ImageView image = item.findViewById(ViewIds.draggableImage);
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		long t = SystemClock.uptimeMillis();
		// A drag from (10, 10) to (15, 22) moves the item by 5 and 12. Ending at (5, 12) means it
		// started at the origin and follows the finger one to one.
		item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 15, 22, 0));
		assertEquals(5f, item.getX(), 0f);
		assertEquals(12f, item.getY(), 0f);
	}

	@Test
	public void errorResultShowsItsMessage() {
		EditableFullScreen screen = startEditable();
		screen.findViewById(ViewIds.editButton).performClick();
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;

		Intent error = new Intent().putExtra(app.getString(StringIds.extraDialogMessage), "Capture failed");
		// RESULT_CANCELED with a message extra is treated as an error to show, not as a silent
		// cancel.
		shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, error);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Capture failed", shadowOf(dialog).getMessage().toString());
	}
}
