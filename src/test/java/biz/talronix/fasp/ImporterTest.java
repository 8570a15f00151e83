/*
 * Drives the one-time import screen through Robolectric. A legacy folder is seeded with files,
 * Select is expected to launch Importer for a result, and clicking the copy option enables
 * Continue. continueImport then clicks Continue and reads the result message from the dialog. The
 * tests check which files land in which app folders, that the legacy files stay, and that the
 * empty and failing cases give their own messages. They also check that after a finished import,
 * Select no longer launches Importer.
 */
package biz.talronix.fasp;

import static biz.talronix.fasp.FieldForms.idle;
import static biz.talronix.fasp.FieldForms.withText;
import static biz.talronix.fasp.SelectFiles.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.App;
import app.ViewIds;
import app.files.InputFilesFragment;
import settings.LegacyData;

/** The one-time import of the older version's files. */
@RunWith(RobolectricTestRunner.class)
public class ImporterTest {

	@Test
	public void importCopiesLegacyFilesAndIsNotOfferedAgain() throws Exception {
		// Four files are seeded, but the later assertion expects 3 imported and checks only
		// form.pdf, clip.mp4 and photo.jpg, each in its own app folder; notes.txt is the file left
		// out of the count.
		File legacy = legacyFolder("form.pdf", "clip.mp4", "photo.jpg", "notes.txt");
		// With legacy files present, start() must lead Select to launch Importer for a result
		// rather than settle on its tabs.
		ShadowActivity.IntentForResult start = shadowOf(start()).getNextStartedActivityForResult();
		assertEquals(Importer.class.getName(), start.intent.getComponent().getClassName());
		// The test pins the request code at 7; a change to the code Select uses must be mirrored
		// here.
		assertEquals(7, start.requestCode);

		// Importer is built from the very intent Select sent, so whatever Select put on that
		// intent reaches the screen.
		Importer importer = Robolectric.buildActivity(Importer.class, start.intent).setup().get();
		View next = importer.findViewById(ViewIds.continueButton);
		// Continue starts disabled until the copy option is clicked; continueImport reads this
		// state to decide whether it must click the option first.
		assertFalse(next.isEnabled());
		withText(importer, "Copy my files into the app").performClick();
		assertTrue(next.isEnabled());

		assertEquals("3 files imported.", continueImport(importer));
		File files = App.getInstance().getFilesDir();
		assertTrue(new File(files, "input/form.pdf").exists());
		assertTrue(new File(files, "videos/clip.mp4").exists());
		assertTrue(new File(files, "photos/photo.jpg").exists());
		// The source file is still in the legacy folder afterwards, so the import copies and does
		// not move.
		assertTrue(new File(legacy, "form.pdf").exists());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the OK click's handler run before the finishing and result
		// code are checked.
		idle();
		assertTrue(importer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(importer).getResultCode());

		// A second start must not launch Importer again, and the imported form shows in the Forms
		// list.
		Select again = start();
		assertNull(shadowOf(again).getNextStartedActivityForResult());
		assertEquals("form.pdf", names(list(again, InputFilesFragment.class)));
	}

	@Test
	public void emptyLegacyFolderImportsNothing() throws Exception {
		// The legacy folder exists but holds no files.
		legacyFolder();
		// Built without Select's intent, so this path does not depend on how Importer was started.
		Importer importer = Robolectric.buildActivity(Importer.class).setup().get();
		assertEquals("No files were found to import.", continueImport(importer));
	}

	@Test
	public void copyFailureIsReported() throws Exception {
		legacyFolder("form.pdf");
		// a plain file where the documents folder belongs
		Files.write(new File(App.getInstance().getFilesDir(), "input").toPath(), new byte[1]);
		// With input occupied by a one-byte plain file, input/form.pdf cannot be created, so the
		// import has to end in the failure message rather than a count.
		Importer importer = Robolectric.buildActivity(Importer.class).setup().get();
		assertEquals("The import failed.", continueImport(importer));
	}

	@Test
	public void supportAndWebsiteButtonsStartTheirIntents() {
		Importer importer = Robolectric.buildActivity(Importer.class).setup().get();

		withText(importer, "Contact support").performClick();
		// The support intent is read from EXTRA_INTENT of the started intent, so the SEND intent
		// arrives wrapped in an outer one; its first recipient is the mail_to string.
		Intent mail = shadowOf(importer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(importer.getString(R.string.mail_to), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		withText(importer, "Visit website").performClick();
		// The website button starts its VIEW intent directly, with no wrapper, and the
		// read_more_url string as its data.
		Intent web = shadowOf(importer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(importer.getString(R.string.read_more_url), web.getData().toString());
	}

	private static File legacyFolder(String... names) throws Exception {
		// The folder comes from LegacyData.getDirectory, so the tests follow wherever that points;
		// mkdirs does nothing harmful if the folder already exists.
		File folder = new File(LegacyData.getDirectory(App.getInstance()));
		folder.mkdirs();
		for (String name : names) {
			// Each file holds its own name as bytes, so every file is non-empty and has different
			// content.
			Files.write(new File(folder, name).toPath(), name.getBytes());
		}
		return folder;
	}

	/** Clicks Continue and waits for the result message of the import dialog. */
	private static String continueImport(Importer importer) throws Exception {
		// Clicks the copy option only while Continue is disabled, so a test that has already
		// enabled Continue is not clicked again.
		if (!importer.findViewById(ViewIds.continueButton).isEnabled()) {
			withText(importer, "Copy my files into the app").performClick();
		}
		importer.findViewById(ViewIds.continueButton).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView message = dialog.findViewById(ViewIds.message);
		// waitFor polls until the message view turns visible; only then is the text read as the
		// result, and the OK button must be enabled by that time.
		FieldForms.waitFor(() -> message.getVisibility() == View.VISIBLE);
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		return message.getText().toString();
	}
}
