/*
 * Robolectric tests for DownloadService. An UpdateServer serves fixed bytes at /update.apk, and
 * the service is started with an UpdateInfo under the same extra key the update notification uses.
 * Notification 1 is checked before and after the paused background work runs. A good URL must
 * leave the bytes in the app's private files plus a content-URI install intent; a missing one must
 * leave a failure message and no file.
 */
package biz.talronix.android.lib.aaau.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import biz.talronix.android.lib.aaau.AaauStrings;
import biz.talronix.android.lib.aaau.data.UpdateInfo;
import biz.talronix.fasp.FieldForms;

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

import java.io.File;
import java.nio.file.Files;

import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private static final byte[] APK = "PK\3\4 update package bytes".getBytes();

	private final Application app = RuntimeEnvironment.getApplication();
	private final PausedExecutorService background = new PausedExecutorService();
	private UpdateServer server;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(background);
		FieldForms.forgetFileProviderRoots();
		server = new UpdateServer(0);
		server.serve("/update.apk", "application/vnd.android.package-archive", APK);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the service with the update as the update notification's intent carries it; checks the notification shown while downloading. */
	private void download(String path) {
		UpdateInfo update = new UpdateInfo(app.getPackageName(), "2", "21", server.url(path));
		Intent intent = new Intent(app, DownloadService.class)
				.putExtra(app.getPackageName() + app.getString(AaauStrings.aaau_key_VersionInfo), update);
		ServiceController<DownloadService> controller =
				Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		// This is checked before runAll: the paused executor has not started the download yet, so
		// the progress text is what shows.
		assertEquals("Downloading update…", text(notification()));
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// The service must stop itself whether the download succeeded or failed.
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	private Notification notification() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
	}

	private static String text(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void completedDownloadIsSavedAndOffersInstall() throws Exception {
		download("/update.apk");

		File file = app.getFileStreamPath("update.apk");
		// getFileStreamPath points into the app's private files directory, and the saved file must
		// equal the served bytes exactly.
		assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
		assertEquals("Download completed", text(notification()));
		// The same notification id now carries the completed text and an intent that installs
		// through the FileProvider URI under the files path.
		Intent install = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content://biz.talronix.fasp.fileprovider/files/update.apk", install.getData().toString());
	}

	@Test
	public void missingFileReportsFailure() {
		download("/missing.apk");

		assertEquals("Download failed", text(notification()));
		// A failed download must leave no partial update.apk behind.
		assertFalse(app.getFileStreamPath("update.apk").exists());
	}
}
