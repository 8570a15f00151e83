/*
 * Tests choosing several rows of the Forms tab at once. threeForms writes three files with spaced
 * modification times and opens Select. chooseTwo long-presses the first row with real touch events
 * and then taps the second. Each test then runs one action-mode action by id. The action mode is
 * read from the ListView's private mChoiceActionMode field, which also shows whether the mode has
 * ended.
 */
package biz.talronix.fasp;

import static biz.talronix.fasp.FieldForms.idle;
import static biz.talronix.fasp.SelectFiles.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.ViewIds;
import app.files.InputFilesFragment;

/** Several rows chosen at once: long press, the action mode's title and its actions. */
@RunWith(RobolectricTestRunner.class)
public class SelectSeveralFilesTest {

	/** Three forms, the two newest chosen by a long press and a tap; returns the action mode. */
	private ActionMode chooseTwo(ListView list) {
		View row = list.getChildAt(0);
		// The touch point is the centre of the first row, in the list's coordinates.
		float x = row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock past the tap and long-press timeouts plus 100 ms lets the list fire
		// its long press before the finger is lifted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
				ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
		ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
		// The mode's title is the number of chosen rows.
		assertEquals("1", String.valueOf(mode.getTitle()));

		// In the action mode a tap adds the row, which raises the title to 2, instead of opening
		// the popup menu.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("2", String.valueOf(mode.getTitle()));
		return mode;
	}

	private ListView threeForms() throws Exception {
		long time = System.currentTimeMillis();
		// Times one second apart give the order a, b, c, newest first, so rows 0 and 1 are a.pdf
		// and b.pdf.
		put("input", "a.pdf").setLastModified(time);
		put("input", "b.pdf").setLastModified(time - 1000);
		put("input", "c.pdf").setLastModified(time - 2000);
		return list(start(), InputFilesFragment.class);
	}

	@Test
	public void shareHandsOnTheChosenFiles() throws Exception {
		ListView list = threeForms();
		Select select = (Select) list.getContext();
		chooseTwo(list).getMenu().performIdentifierAction(ViewIds.actionShare, 0);

		Intent send = shadowOf(select).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals("[content://biz.talronix.fasp.fileprovider/files/input/a.pdf, "
				+ "content://biz.talronix.fasp.fileprovider/files/input/b.pdf]", uris.toString());
		// The mode has finished after sharing, so the field is null again.
		assertNull(ReflectionHelpers.getField(list, "mChoiceActionMode"));
	}

	@Test
	public void saveCopiesTheChosenFiles() throws Exception {
		MediaStoreStandIn.install();
		ListView list = threeForms();
		chooseTwo(list).getMenu().performIdentifierAction(ViewIds.actionSave, 0);

		assertEquals("Saved to the device's files.", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(MediaStoreStandIn.folder, "a.pdf").exists());
		assertTrue(new File(MediaStoreStandIn.folder, "b.pdf").exists());
		// There is one row per chosen file.
		assertEquals(2, MediaStoreStandIn.rows.size());
	}

	@Test
	public void deleteAsksOnceForTheChosenFiles() throws Exception {
		ListView list = threeForms();
		chooseTwo(list).getMenu().performIdentifierAction(ViewIds.actionDelete, 0);

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete the selected files?",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Only c.pdf, the oldest row that was not chosen, is left both in the list and on disk.
		assertEquals("c.pdf", names(list));
		assertEquals(1, new File(list.getContext().getFilesDir(), "input").list().length);
	}
}
