/*
 * Sends OneCloud intents to the app as broadcasts carrying a OneCloudData extra and checks what
 * the receiver starts. Edit opens Fill in a new task on the cloud file's bytes, create opens
 * Select, and view and launch only show a toast. The Share tests set App's OneCloud data and open
 * Share on a saved PDF. They check that ButtonBox appears only when that data is set, that it
 * writes the PDF into the cloud file's folder, and that it shows the OneCloudException text when
 * the folder is missing.
 */
package biz.talronix.fasp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.box.onecloud.android.OneCloudData;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.App;
import onecloud.OneCloudListener;

/** Documents from the Box OneCloud app: its requests to the receiver, and the upload from Share. */
@RunWith(RobolectricTestRunner.class)
public class BoxOneCloudTest {

	private final App app = App.getInstance();

	private Intent request(String action, OneCloudData data) {
		// The broadcast is delivered through the main looper, so idle runs the receiver before its
		// started activity is read. Null means the receiver started nothing.
		app.sendBroadcast(new Intent(action).putExtra(app.getString(R.string.extra_onecloud_data), data));
		FieldForms.idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void editRequestFillsTheCloudDocument() throws Exception {
		// the cloud file exists only as bytes that the Box app serves
		File form = FieldForms.twoPages().close();
		// The form is read into memory and its file is deleted, so Fill can reach the document
		// only through the OneCloudData stream.
		byte[] bytes = Files.readAllBytes(form.toPath());
		form.delete();
		OneCloudData cloud = new OneCloudData("/box/tax form.pdf") {
			@Override
			public long getFileSize() {
				return bytes.length;
			}

			@Override
			public InputStream getInputStream() {
				return new ByteArrayInputStream(bytes);
			}
		};

		Intent edit = request(OneCloudListener.ACTION_EDIT, cloud);
		assertEquals(Fill.class.getName(), edit.getComponent().getClassName());
		// An activity started from outside an activity context needs FLAG_ACTIVITY_NEW_TASK, so
		// the receiver must set it.
		assertTrue((edit.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		FieldForms.prefs().edit().putString("readOnly", app.getString(R.string.Always)).commit();
		Fill fill = FieldForms.start(edit);
		FieldForms.edit(fill, "name").setText("Ann");
		FieldForms.save(fill);

		// the Output folder holds the filled PDF, named after the cloud file
		assertTrue(FieldForms.outputs(".pdf")[0].getName().startsWith("tax form - filled "));
		assertTrue(new PdfTextExtractor(FieldForms.output()).getTextFromPage(1).contains("Ann"));
	}

	@Test
	public void createRequestOpensTheFileListInANewTask() {
		Intent create = request(OneCloudListener.ACTION_CREATE, new OneCloudData("/box/new.pdf"));

		assertEquals(Select.class.getName(), create.getComponent().getClassName());
		assertTrue((create.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void viewAndLaunchRequestsShowTheOneCloudMessage() {
		for (String action : new String[] { OneCloudListener.ACTION_VIEW, OneCloudListener.ACTION_LAUNCH }) {
			ShadowToast.reset();
			// Neither action starts an activity; each shows the same toast. Resetting the toasts
			// first makes sure the one read here comes from this action.
			assertNull(request(action, new OneCloudData("/box/form.pdf")));
			assertEquals("Box OneCloud: Open the form from Box to edit it.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void boxButtonUploadsTheSavedPdfAsANewFile() throws Exception {
		File cloudFolder = new File(app.getCacheDir(), "box");
		cloudFolder.mkdirs();
		File saved = new File(app.getAppFolder(), "form_filled.pdf");
		Files.write(saved.toPath(), "%PDF filled".getBytes());

		// Without OneCloud data, Share hides ButtonBox.
		assertEquals(View.GONE, share(saved).findViewById(R.id.ButtonBox).getVisibility());

		// The cloud path's folder decides where the upload goes.
		app.setOneCloudData(new OneCloudData(new File(cloudFolder, "form.pdf").getPath()));
		Share share = share(saved);
		View box = share.findViewById(R.id.ButtonBox);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();

		// The upload keeps the saved file's name, form_filled.pdf, instead of the cloud file's
		// name, and copies the bytes unchanged.
		assertEquals("%PDF filled", new String(Files.readAllBytes(new File(cloudFolder, "form_filled.pdf").toPath())));
	}

	@Test
	public void failedUploadShowsDialog17() throws Exception {
		File saved = new File(app.getAppFolder(), "form_filled.pdf");
		Files.write(saved.toPath(), "%PDF filled".getBytes());
		// the cloud folder is gone
		app.setOneCloudData(new OneCloudData(new File(app.getCacheDir(), "gone/form.pdf").getPath()));

		share(saved).findViewById(R.id.ButtonBox).performClick();
		FieldForms.idle();

		// The target folder does not exist, so the write fails and the dialog shows the
		// OneCloudException string.
		assertEquals(app.getString(R.string.OneCloudException), FieldForms.dialogText());
	}

	private Share share(File saved) {
		// Start-up is marked passed before the activity is built, as FieldForms.control does for
		// Fill.
		Startup.passed(app);
		Intent intent = new Intent(app, Share.class).putExtra(app.getString(R.string.extra_output_pdf), saved.getPath());
		return Robolectric.buildActivity(Share.class, intent).setup().get();
	}
}
