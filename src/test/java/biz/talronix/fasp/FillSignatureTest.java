package biz.talronix.fasp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;


import java.awt.image.BufferedImage;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.App;
import biz.talronix.fasp.ui.SignatureFormView;

/** The signature row: the capture app, and the captured image stamped into the field's box. */
@RunWith(RobolectricTestRunner.class)
public class FillSignatureTest {

	@Test
	public void capturedSignatureIsStampedIntoTheFieldsBox() throws Exception {
		PackageInfo capture = new PackageInfo();
		capture.packageName = "biz.talronix.signature";
		shadowOf(App.getInstance().getPackageManager()).installPackage(capture);
		FillForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Always)).commit();
		Fill fill = FillForms.open();

		signatureRow(fill).findViewById(app.ViewIds.button).performClick();

		// the capture app: writes a 400 x 100 image where it is asked to, and returns OK
		Intent asked = shadowOf(fill).getNextStartedActivity();
		assertEquals("biz.talronix.signature.Capture", asked.getComponent().getClassName());
		File image = new File(asked.getStringExtra("biz.talronix.signature.FileName"));
		ImageIO.write(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB), "png", image);
		shadowOf(fill).receiveResult(asked, Activity.RESULT_OK, new Intent());
		FillForms.save(fill);

		// scaled to fit the 200 x 60 box at (100, 500) and centred: 200 x 50 at (100, 505)
		String page = new String(FillForms.output().getPageContent(1), "ISO-8859-1");
		Matcher drawn = Pattern.compile("([\\d.]+) 0 0 ([\\d.]+) ([\\d.]+) ([\\d.]+) cm\\s*/\\w+ Do").matcher(page);
		assertTrue(drawn.find());
		assertEquals(200f, Float.parseFloat(drawn.group(1)), 0.01f);
		assertEquals(50f, Float.parseFloat(drawn.group(2)), 0.01f);
		assertEquals(100f, Float.parseFloat(drawn.group(3)), 0.01f);
		assertEquals(505f, Float.parseFloat(drawn.group(4)), 0.01f);
		assertFalse(image.exists());
	}

	@Test
	public void withoutTheCaptureAppDialog4OffersIt() throws Exception {
		Fill fill = FillForms.open();

		signatureRow(fill).findViewById(app.ViewIds.button).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(fill.getString(R.string.LibraryMissingMessage), shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(fill).getNextStartedActivity());
	}

	private static SignatureFormView signatureRow(Fill fill) {
		for (int i = 0; i < FillForms.rows(fill).getChildCount(); i++) {
			if (FillForms.rows(fill).getChildAt(i) instanceof SignatureFormView) {
				return (SignatureFormView) FillForms.rows(fill).getChildAt(i);
			}
		}
		throw new AssertionError("no signature row");
	}
}
