/*
 * Drives Fill's attachment menu from start to finish in Robolectric. It registers a fake camera so
 * the capture intent resolves, and writes bytes to the URI the capture intent carries. It returns
 * a FileProvider URI as a picked image and waits for CopyUriTask to add it to ItemStore. Then it
 * checks the badge and the clear item, saves, and reads the embedded files back from the output
 * PDF. ItemStore is a shared singleton: saving empties it, and clearing empties it and deletes the
 * copied file.
 */
package biz.talronix.fasp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;

import androidx.core.content.FileProvider;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfName;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.App;
import app.ViewIds;
import util.ItemStore;

/** The attachments menu: photo, picked image, the badge, clear; embedded into the saved PDF. */
@RunWith(RobolectricTestRunner.class)
public class FillAttachmentTest {

	@Test
	public void photoAndImageAreCountedOnTheIconEmbeddedOnSaveAndClearable() throws Exception {
		// commit() writes the preference synchronously, so it is in place before the activity
		// starts.
		FieldForms.prefs().edit().putString("readOnly", App.getInstance().getString(R.string.Never)).commit();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ResolveInfo cameraApp = new ResolveInfo();
		cameraApp.activityInfo = new android.content.pm.ActivityInfo();
		cameraApp.activityInfo.packageName = "com.example.camera";
		cameraApp.activityInfo.name = "Camera";
		// Robolectric's package manager resolves nothing by default, so the capture intent needs
		// an activity registered to match it.
		shadowOf(App.getInstance().getPackageManager()).addResolveInfoForIntent(camera, cameraApp);
		// Robolectric's MimeTypeMap starts out empty, so the png type of the picked file has to be
		// mapped before it can be recognised.
		shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
		Fill fill = FieldForms.start();

		// the camera app writes the photo where it is asked to
		shadowOf(fill).clickMenuItem(ViewIds.fill_menu_add_photo);
		Intent shoot = shadowOf(fill).getNextStartedActivityForResult().intent;
		// The bytes are written to the URI Fill put in EXTRA_OUTPUT, as a camera app would.
		try (OutputStream out = fill.getContentResolver().openOutputStream(
				(Uri) shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			out.write(new byte[] { 1, 2, 3 });
		}
		shadowOf(fill).receiveResult(shoot, Activity.RESULT_OK, null);
		assertEquals(fill.getString(R.string.msg_photo_saved), ShadowToast.getTextOfLatestToast());

		// the picker returns an image, which CopyUriTask copies in
		shadowOf(fill).clickMenuItem(ViewIds.fill_menu_add_image);
		Intent pick = shadowOf(fill).getNextStartedActivityForResult().intent;
		File picked = new File(fill.getFilesDir(), "picked.png");
		Files.write(picked.toPath(), new byte[] { 4, 5 });
		Uri uri = FileProvider.getUriForFile(fill, fill.getString(R.string.app_fileprovider), picked);
		shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// Copying runs in the background. The count of 2 means the photo and the copied image are
		// both stored.
		FieldForms.waitFor(() -> ItemStore.getInstance().getCount() == 2);

		FieldForms.idle();
		Menu menu = ((androidx.appcompat.widget.Toolbar) fill.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
		assertTrue(menu.findItem(ViewIds.fill_menu_add_icon).getIcon() instanceof LayerDrawable);
		assertTrue(menu.findItem(ViewIds.fill_menu_clear_icons).isVisible());

		FieldForms.save(fill);
		PdfArray embedded = FieldForms.output().getCatalog().getAsDict(PdfName.NAMES)
				.getAsDict(PdfName.EMBEDDEDFILES).getAsArray(PdfName.NAMES);
		// In a PDF name tree the NAMES array alternates a name with its file spec, so two
		// attachments give 4 entries.
		assertEquals(4, embedded.size());
		// Saving leaves ItemStore empty.
		assertEquals(0, ItemStore.getInstance().getCount());

		// clear: the list empties, and the copied image (not the photo in the gallery) is deleted
		shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		FieldForms.waitFor(() -> ItemStore.getInstance().getCount() == 1);
		// The path is taken before clearing, so its deletion can be checked afterwards.
		String copy = (String) ItemStore.getInstance().getFiles().get(0);
		shadowOf(fill).clickMenuItem(ViewIds.fill_menu_clear_icons);
		assertEquals(0, ItemStore.getInstance().getCount());
		assertFalse(new File(copy).exists());
	}
}
