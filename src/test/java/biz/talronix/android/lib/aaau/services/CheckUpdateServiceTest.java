/*
 * Robolectric tests for CheckUpdateService. Each test serves an update list from an UpdateServer
 * and starts the service with the intent that CheckUpdateService.start sends. It then drains the
 * paused background work and the main looper, and inspects the notifications. One list holds a
 * newer entry, and the test checks that its notification leads to DownloadService with the right
 * UpdateInfo. The other list has no newer entry, and the test checks that nothing is posted. In
 * both, the service must stop itself.
 */
package biz.talronix.android.lib.aaau.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import biz.talronix.android.lib.aaau.AaauStrings;
import biz.talronix.android.lib.aaau.data.UpdateInfo;
import biz.talronix.android.util.VersionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;

import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PausedExecutorService background = new PausedExecutorService();
	private UpdateServer server;

	@Before
	public void setUp() throws Exception {
		// AsyncTask work goes to the paused executor, so it runs only when a test calls runAll.
		ShadowPausedAsyncTask.overrideExecutor(background);
		server = new UpdateServer(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the service as CheckUpdateService.start does, against the list, and runs the check. */
	private ServiceController<CheckUpdateService> check(String list) {
		server.serve("/updates", "text/plain", list.getBytes(StandardCharsets.UTF_8));
		CheckUpdateService.start(app, server.url("/updates"));
		// The intent is taken from the shadow application, where Robolectric records started
		// services instead of starting them.
		Intent intent = shadowOf(app).getNextStartedService();
		ServiceController<CheckUpdateService> controller =
				Robolectric.buildService(CheckUpdateService.class, intent).create().startCommand(0, 1);
		// Background work runs first, then the main looper, so that whatever the background work
		// posted back to the main thread also runs before the assertions.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void newerEntryIsNotifiedAndLeadsToTheDownload() throws Exception {
		String pkg = app.getPackageName();
		int installed = VersionUtils.getVersionCode(app);
		// Only the last line should win. The first names another package despite its higher
		// version, and the second is ruled out by its third field of 999, as the asserted URL
		// shows. Lines end in CRLF, and the fifth field becomes the extra.
		ServiceController<CheckUpdateService> controller = check(
				"other.app," + (installed + 5) + ",1,http://127.0.0.1/other.apk\r\n"
				+ pkg + "," + (installed + 1) + ",999,http://127.0.0.1/too-new-sdk.apk\r\n"
				+ pkg + "," + (installed + 1) + ",21,http://127.0.0.1/update.apk,note\r\n");

		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals("PDF Forms", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Update available", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());

		notification.contentIntent.send();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		UpdateInfo update = (UpdateInfo) download.getSerializableExtra(
				pkg + app.getString(AaauStrings.aaau_key_VersionInfo));
		assertEquals("http://127.0.0.1/update.apk", update.getDownloadUrl());
		assertEquals("note", update.getExtra());
	}

	@Test
	public void noNewerEntryPostsNothing() {
		int installed = VersionUtils.getVersionCode(app);
		ServiceController<CheckUpdateService> controller = check(
				app.getPackageName() + "," + installed + ",1,http://127.0.0.1/same.apk\n");

		assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}
}
