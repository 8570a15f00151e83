/*
 * Follows Select from the launcher intent through the first-run sequence, in which Select starts
 * the EULA screen and then the changelog for a result. answer() builds each started screen,
 * presses a button or Back, and feeds the result back to Select. Declining or backing out finishes
 * Select, and a second launch goes straight to the tabs. Once startup has passed, the tests check
 * the tabs, their rows or empty texts, and the settings menu item. tabs() and tabContent() read
 * the titles and rows from the TabLayout and ViewPager.
 */
package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import biz.talronix.android.lib.agreement.AgreementViewIds;
import biz.talronix.android.lib.agreement.EULA;
import biz.talronix.android.lib.changelog.Changelog;
import biz.talronix.android.lib.changelog.ChangelogViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SelectStartTest {

	/**
	 * The Robolectric application, which the first test expects to be AppGoogle.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<Select> launch() {
		// Checks that the launcher intent points at Select, then clears the started activities so
		// that only Select's own starts are seen.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Select.class.getName(), launcher.getComponent().getClassName());
		shadowOf(app).clearNextStartedActivities();
		return Robolectric.buildActivity(Select.class, launcher).setup();
	}

	/* runs the screen Select started for a result, clicks button (or leaves with Back) and hands the result back */
	private Activity answer(Select select, Class<? extends Activity> screenClass, int button) {
		IntentForResult next = shadowOf(select).getNextStartedActivityForResult();
		// After clearing, the queue holds only what Select starts in response to this answer.
		shadowOf(app).clearNextStartedActivities();
		assertEquals(screenClass.getName(), next.intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(screenClass, next.intent).setup().get();
		// A button of 0 means pressing Back instead of clicking.
		if (button != 0) screen.findViewById(button).performClick(); else screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// The result code and intent the screen set are handed to Select as if the screen had
		// returned.
		shadowOf(select).receiveResult(next.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	private static String page(Activity screen, int webView) {
		return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
	}

	private static List<String> tabs(Select select) {
		// Idling lets the pager and tab layout finish building before their titles are read.
		shadowOf(Looper.getMainLooper()).idle();
		TabLayout tabLayout = select.findViewById(R.id.tabLayout);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabLayout.getTabCount(); i++) titles.add(tabLayout.getTabAt(i).getText().toString());
		return titles;
	}

	/* the rows of tab i, or its empty text */
	private static String tabContent(Select select, int i) {
		ViewPager pager = select.findViewById(R.id.viewPager);
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
		ListView list = page.findViewById(R.id.fileList);
		// A hidden list means the tab shows its empty text, which is returned instead of rows.
		if (list.getVisibility() != View.VISIBLE) return ((TextView) page.findViewById(R.id.emptyText)).getText().toString();
		List<String> rows = new ArrayList<>();
		for (int r = 0; r < list.getAdapter().getCount(); r++) rows.add(list.getAdapter().getItem(r).toString());
		return String.join(",", rows);
	}

	@Test
	public void firstStartShowsEulaThenChangelogThenSelect() throws Exception {
		assertTrue(app instanceof AppGoogle);
		// A form is written before the first start so the Forms tab has a row once the sequence is
		// done.
		SelectFiles.put("input", "form.pdf");
		ActivityController<Select> controller = launch();
		Select select = controller.get();

		Activity eula = answer(select, EULA.class, AgreementViewIds.buttonAccept);
		assertEquals("file:///android_asset/EULA.html", page(eula, AgreementViewIds.webView));
		// On first start the EULA shows Accept and Decline, and its OK button is hidden.
		assertEquals(View.VISIBLE, eula.findViewById(AgreementViewIds.buttonDecline).getVisibility());
		assertEquals(View.GONE, eula.findViewById(AgreementViewIds.buttonOK).getVisibility());
		Activity changelog = answer(select, Changelog.class, ChangelogViewIds.buttonOK);
		assertEquals("file:///android_asset/changelog.html", page(changelog, ChangelogViewIds.webView));
		// Select is paused and resumed, as when the screens that were over it close.
		controller.pause().resume();

		assertFalse(select.isFinishing());
		// With no pending files there are only two tabs; tabsListTheFilesOfEachFolder shows the
		// third.
		assertEquals(List.of("Forms", "Filled"), tabs(select));
		assertEquals("form.pdf", tabContent(select, 0));
		assertEquals("No files.", tabContent(select, 1));
		assertEquals("Open form", ((TextView) select.findViewById(R.id.openButton)).getText().toString());
	}

	@Test
	public void decliningTheEulaOrLeavingTheChangelogFinishes() {
		Select select = launch().get();
		answer(select, EULA.class, AgreementViewIds.buttonDecline);
		assertTrue(select.isFinishing());
		// Declining starts no further screen.
		assertNull(shadowOf(select).getNextStartedActivity());

		select = launch().get();
		answer(select, EULA.class, AgreementViewIds.buttonAccept);
		answer(select, Changelog.class, 0);
		assertTrue(select.isFinishing());
		// After the changelog is left with Back, Select finishes without having a pager.
		assertNull(select.findViewById(R.id.viewPager));
	}

	@Test
	public void secondStartGoesStraightToSelect() {
		Select first = launch().get();
		answer(first, EULA.class, AgreementViewIds.buttonAccept);
		answer(first, Changelog.class, ChangelogViewIds.buttonOK);

		Select select = launch().get();
		// No EULA or changelog is started on the second launch, so the first launch's answers were
		// kept.
		assertNull(shadowOf(select).getNextStartedActivity());
		assertEquals(List.of("Forms", "Filled"), tabs(select));
	}

	@Test
	public void tabsListTheFilesOfEachFolder() throws Exception {
		Startup.passed(app);
		SelectFiles.put("output", "filled.pdf");
		SelectFiles.put("pending", "form.xml");
		Select select = launch().get();
		// A file in pending adds the third tab, Pending.
		assertEquals(List.of("Forms", "Filled", "Pending"), tabs(select));
		// Forms has no file here, so it shows its longer empty hint rather than the "No files." of
		// Filled.
		assertEquals("No forms yet. Open a PDF form to start.", tabContent(select, 0));
		assertEquals("filled.pdf", tabContent(select, 1));
		assertEquals("form.xml", tabContent(select, 2));
	}

	@Test
	public void menuOpensSettings() {
		Startup.passed(app);
		Select select = launch().get();
		// A fresh MenuBuilder is filled directly through onCreateOptionsMenu, without going
		// through the activity's action bar.
		Menu menu = new MenuBuilder(select);
		assertTrue(select.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.menuItemSettings).getTitle().toString());

		assertTrue(select.onOptionsItemSelected(menu.findItem(R.id.menuItemSettings)));
		Intent settings = shadowOf(select).getNextStartedActivity();
		assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
		// The settings screen must open and stay open.
		assertFalse(Robolectric.buildActivity(Settings.class, settings).setup().get().isFinishing());
	}
}
