/*
 * Exercises each action in the popup menu of a single row in Select's file tabs. Each test writes
 * files with SelectFiles.put and starts Select, then uses choose() to tap a row and pick a menu
 * item. It then checks the intent Select started, the files on disk, the list contents or the
 * latest toast. Share and open-with must hand out file-provider content URIs that read back the
 * file, and saving goes through the MediaStore provider that install() registers. Rename and
 * delete go through an AlertDialog that is confirmed before idle() runs its result.
 */
package biz.talronix.fasp;

import static biz.talronix.fasp.FieldForms.idle;
import static biz.talronix.fasp.SelectFiles.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.App;
import app.ViewIds;
import app.files.ExportedFilesFragment;
import app.files.InputFilesFragment;
import app.files.OutputFilesFragment;
import app.files.PendingFilesFragment;

/** The popup menu of a row in Select's tabs. */
@RunWith(RobolectricTestRunner.class)
public class SelectFileActionsTest {

	@Test
	public void openInFill() throws Exception {
		// This is the only file in the folder, so it is row 0.
		File form = put("input", "form.pdf");
		Select select = start();
		choose(list(select, InputFilesFragment.class), 0, "Fill in");

		ShadowActivity.IntentForResult fill = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(Fill.class.getName(), fill.intent.getComponent().getClassName());
		// Fill gets a file URI of the form itself, unlike share and open-with, which hand out
		// content URIs.
		assertEquals(Uri.fromFile(form), fill.intent.getData());
		// The same request code 8 is expected when a picked document is opened in
		// SelectOpenDocumentTest.
		assertEquals(8, fill.requestCode);
	}

	@Test
	public void shareHandsOnAFileProviderUri() throws Exception {
		put("input", "form.pdf");
		Select select = start();
		choose(list(select, InputFilesFragment.class), 0, "Share");

		// The share goes through a chooser whose title and inner SEND intent are checked
		// separately.
		Intent chooser = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/pdf", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The path is the provider's files segment, then the folder and file name under the app's
		// files directory.
		assertEquals("content://biz.talronix.fasp.fileprovider/files/input/form.pdf", uri.toString());
		// Reading through the content resolver shows the provider actually serves the file, not
		// only that the URI is well formed.
		assertEquals("content of form.pdf", read(select.getContentResolver().openInputStream(uri)));
	}

	@Test
	public void convertOffersViewersOfTheFile() throws Exception {
		put("input", "form.pdf");
		Select select = start();
		// The menu title ends in a single ellipsis character, which must match exactly.
		choose(list(select, InputFilesFragment.class), 0, "Open with…");

		Intent chooser = shadowOf(select).getNextStartedActivity();
		assertEquals("Open with", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("content://biz.talronix.fasp.fileprovider/files/input/form.pdf", view.getData().toString());
		assertEquals("application/pdf", view.getType());
	}

	@Test
	public void saveCopiesIntoSharedStorage() throws Exception {
		// install() clears the rows and sets up a fresh temp folder, so each test starts with no
		// saved entries.
		MediaStoreStandIn.install();
		put("output", "filled.pdf");
		Select select = start();
		choose(list(select, OutputFilesFragment.class), 0, "Save to device");

		assertEquals("Saved to the device's files.", ShadowToast.getTextOfLatestToast());
		// The bytes land in the install() folder under the display name the app inserted.
		assertEquals("content of filled.pdf", read(Files.newInputStream(new File(MediaStoreStandIn.folder, "filled.pdf").toPath())));
		assertEquals(1, MediaStoreStandIn.rows.size());
		// The only row ends with IS_PENDING at 0.
		assertEquals(0, (int) MediaStoreStandIn.rows.values().iterator().next().getAsInteger(MediaStore.MediaColumns.IS_PENDING));
	}

	@Test
	public void failedSaveLeavesNoSharedEntry() throws Exception {
		MediaStoreStandIn.install();
		// Deleting the folder makes openFile fail, since the file's parent no longer exists.
		MediaStoreStandIn.folder.delete();
		put("output", "filled.pdf");
		Select select = start();
		choose(list(select, OutputFilesFragment.class), 0, "Save to device");

		assertEquals("Saving failed.", ShadowToast.getTextOfLatestToast());
		// No row is left, so any row inserted for the failed save has been removed again.
		assertTrue(MediaStoreStandIn.rows.isEmpty());
	}

	@Test
	public void renameRenamesOnDiskAndInTheList() throws Exception {
		File form = put("input", "form.pdf");
		Select select = start();
		ListView list = list(select, InputFilesFragment.class);
		choose(list, 0, "Rename");

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.EditTextFileName);
		// The name box shows the name without .pdf, and the extension is kept on the new name.
		assertEquals("form", name.getText().toString());
		name.setText("tax");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// The old file is gone and its content is now in tax.pdf in the same folder, so rename
		// moves rather than copies.
		assertFalse(form.exists());
		assertEquals("content of form.pdf", read(Files.newInputStream(new File(form.getParent(), "tax.pdf").toPath())));
		assertEquals("tax.pdf", names(list));
	}

	@Test
	public void renameToAnExistingNameKeepsBothFiles() throws Exception {
		File form = put("input", "form.pdf");
		File other = put("input", "other.pdf");
		// other.pdf is made a second older so form.pdf is row 0, matching the newest-first order
		// expected below.
		other.setLastModified(form.lastModified() - 1000);
		Select select = start();
		ListView list = list(select, InputFilesFragment.class);
		choose(list, 0, "Rename");

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.EditTextFileName)).setText("other");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Both files keep their own content, so the clashing rename is refused instead of
		// overwriting.
		assertEquals("content of form.pdf", read(Files.newInputStream(form.toPath())));
		assertEquals("content of other.pdf", read(Files.newInputStream(other.toPath())));
		assertEquals("form.pdf,other.pdf", names(list));
		assertEquals("A file of that name exists already.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteAsksThenRemovesTheFile() throws Exception {
		File form = put("input", "form.pdf");
		Select select = start();
		ListView list = list(select, InputFilesFragment.class);
		choose(list, 0, "Delete");

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete this file?", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Nothing is deleted until the dialog is confirmed.
		assertTrue(form.exists());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertFalse(form.exists());
		assertEquals("", names(list));
	}

	@Test
	public void deleteOfAFileAlreadyGoneEmptiesTheList() throws Exception {
		File form = put("input", "form.pdf");
		Select select = start();
		ListView list = list(select, InputFilesFragment.class);
		choose(list, 0, "Delete");
		// The file is removed outside the app while the dialog is open, so confirming must cope
		// with a file that is already missing.
		assertTrue(form.delete());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// The list ends empty either way; names() also gives an empty string when the list is
		// hidden.
		assertEquals("", names(list));
	}

	@Test
	public void filesWrittenMeanwhileShowInTheirTabsOnReturn() throws Exception {
		put("pending", "later.pdf");
		// Marks startup as passed so Select opens its tabs directly rather than the first-run
		// screens.
		Startup.passed(App.getInstance());
		ActivityController<Select> controller = Robolectric.buildActivity(Select.class).setup();
		idle();
		// Files are written while Select is paused, so only the resume can bring them into the
		// lists.
		controller.pause();
		put("output", "filled.pdf");
		put("exported", "filled.csv");
		controller.resume();
		idle();

		Select select = controller.get();
		assertEquals("filled.pdf", names(list(select, OutputFilesFragment.class)));
		TabLayout tabs = select.findViewById(ViewIds.tabLayout);
		// With files in output and exported, the third tab is titled Exported.
		assertEquals("Exported", String.valueOf(tabs.getTabAt(2).getText()));
		assertEquals("filled.csv", names(list(select, ExportedFilesFragment.class)));
		assertEquals("later.pdf", names(list(select, PendingFilesFragment.class)));
	}

	private static String read(InputStream in) throws Exception {
		// try-with-resources closes the caller's stream after reading it whole as UTF-8.
		try (InputStream stream = in) {
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
