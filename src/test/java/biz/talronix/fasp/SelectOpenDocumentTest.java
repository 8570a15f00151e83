/*
 * Checks Select's Open button from end to end. The button must ask the system document picker for
 * an openable PDF and hand a picked document's URI to Fill. When no picker app exists, it must
 * show a toast instead. Startup is marked as passed before each test so Select shows its main
 * screen. The last test checks that creating Select stores that a review was requested.
 */
package biz.talronix.fasp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.App;
import app.ViewIds;

/** Select's Open button, the document picker's answer, and the review prompt. */
@RunWith(RobolectricTestRunner.class)
public class SelectOpenDocumentTest {

	@Before
	public void passStartup() {
		Startup.passed(App.getInstance());
	}

	@Test
	public void pickedDocumentOpensInFill() {
		Select select = Robolectric.buildActivity(Select.class).setup().get();
		select.findViewById(ViewIds.openButton).performClick();

		ShadowActivity.IntentForResult picker = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
		assertEquals("application/pdf", picker.intent.getType());
		assertTrue(picker.intent.hasCategory(Intent.CATEGORY_OPENABLE));

		Uri picked = Uri.parse("content://com.example.documents/document/42");
		// receiveResult delivers the picker's answer as if the user had chosen the document.
		shadowOf(select).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));

		ShadowActivity.IntentForResult fill = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(Fill.class.getName(), fill.intent.getComponent().getClassName());
		// Fill gets the picked URI unchanged.
		assertEquals(picked, fill.intent.getData());
		assertEquals(8, fill.requestCode);
	}

	@Test
	public void withoutPickerToastsNoDocumentPicker() {
		Select select = Robolectric.buildActivity(Select.class).setup().get();
		// With checkActivities(true), starting an activity that nothing resolves fails, so the
		// toast shows Select handles a missing picker.
		shadowOf(App.getInstance()).checkActivities(true);
		select.findViewById(ViewIds.openButton).performClick();

		assertEquals("No app to pick a document was found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeVersionAsksForReviewOnce() {
		Robolectric.buildActivity(Select.class).setup();

		assertTrue(PreferenceManager.getDefaultSharedPreferences(App.getInstance())
				.getBoolean(App.REVIEW_REQUESTED, false));
		// With the flag stored, shouldRequestReview is false, so the prompt is asked only once.
		assertFalse(App.getInstance().shouldRequestReview());
	}
}
