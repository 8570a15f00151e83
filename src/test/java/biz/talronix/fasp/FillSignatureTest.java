/*
 * Covers the signature row of Fill on the two-page form. With the capture app installed, the row's
 * button starts it for a result and passes a file path to write to. The returned image is then
 * stamped into the signature field's box on save. The test plays the capture app itself, writing
 * an image to the requested path and feeding RESULT_OK back through the shadow. Without the app,
 * the same button shows a dialog and starts nothing.
 */
package biz.talronix.fasp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.App;
import app.StringIds;
import app.ViewIds;

/** The signature row: the capture app, the row's state, and the captured image stamped into the field's box. */
@RunWith(RobolectricTestRunner.class)
public class FillSignatureTest {

	@Test
	public void capturedSignatureShowsOnItsRowAndIsStampedIntoTheFieldsBox() throws Exception {
		// This registers the capture activity so Fill can find it. Always flattens on save, so no
		// mode dialog appears.
		FieldForms.installCaptureApp();
		FieldForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Always)).commit();
		ActivityController<Fill> controller = FieldForms.control(
				new Intent().setData(Uri.fromFile(FieldForms.twoPages().close())));
		Fill fill = controller.get();
		TextView status = FieldForms.row(fill, "sig").findViewById(ViewIds.signatureStatus);
		assertEquals(fill.getString(StringIds.signatureNotCaptured), status.getText().toString());

		FieldForms.row(fill, "sig").findViewById(ViewIds.button).performClick();

		// the capture app: writes a 400 x 100 image where it is asked to, and returns OK
		Intent asked = shadowOf(fill).getNextStartedActivityForResult().intent;
		assertEquals("biz.talronix.signature.Capture", asked.getComponent().getClassName());
		File image = new File(asked.getStringExtra("biz.talronix.signature.FileName"));
		ImageIO.write(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB), "png", image);
		shadowOf(fill).receiveResult(asked, Activity.RESULT_OK, new Intent());
		// The row's status is checked only after a pause and resume following the result.
		controller.pause().resume();
		assertEquals(fill.getString(StringIds.signatureCaptured), status.getText().toString());
		FieldForms.save(fill);

		// scaled to fit the 250 x 60 box at (50, 682) and centred: 240 x 60 at (55, 682)
		String page = new String(FieldForms.output().getPageContent(1), "ISO-8859-1");
		// The pattern matches the image's placement matrix followed by its XObject draw: width,
		// height, x, y. A 400 x 100 image scaled by 0.6 to the box's 60-point height gives 240 x
		// 60. Centring adds (250 - 240) / 2 = 5 to x, moving it from 50 to 55.
		Matcher drawn = Pattern.compile("([\\d.]+) 0 0 ([\\d.]+) ([\\d.]+) ([\\d.]+) cm\\s*/\\w+ Do").matcher(page);
		assertTrue(drawn.find());
		assertEquals(240f, Float.parseFloat(drawn.group(1)), 0.01f);
		assertEquals(60f, Float.parseFloat(drawn.group(2)), 0.01f);
		assertEquals(55f, Float.parseFloat(drawn.group(3)), 0.01f);
		assertEquals(682f, Float.parseFloat(drawn.group(4)), 0.01f);
		// The temporary capture image is deleted once it has been stamped.
		assertFalse(image.exists());
	}

	@Test
	public void withoutTheCaptureAppDialog4OffersIt() throws Exception {
		Fill fill = FieldForms.start();
		shadowOf(App.getInstance()).clearNextStartedActivities(); // the remove-watermark offer

		FieldForms.row(fill, "sig").findViewById(ViewIds.button).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(fill.getString(R.string.LibraryMissingMessage), shadowOf(dialog).getMessage().toString());
		// Only the dialog appears, and no activity is started.
		assertNull(shadowOf(fill).getNextStartedActivity());
	}
}
