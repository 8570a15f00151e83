/*
 * Downloads the file described by an UpdateInfo taken from an intent, and keeps one notification,
 * id 1, in step with the download. While it runs the notification is ongoing; it then becomes
 * either completed, with a tap that opens the package installer, or failed. handleCommand reads
 * the UpdateInfo, fetches the NotificationManager, posts the downloading notification and starts
 * DownloadTask. onDownloadFinished then swaps in the result notification and stops the service.
 * The downloaded file is named by aaau_fileName and reaches the installer through FileProvider.
 */
package biz.talronix.android.lib.aaau.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import biz.talronix.android.download.DownloadListener;
import biz.talronix.android.download.DownloadTask;
import biz.talronix.android.lib.aaau.AaauStrings;
import biz.talronix.android.lib.aaau.data.UpdateInfo;
import biz.talronix.fasp.R;

public class DownloadService extends Service implements DownloadListener {

    // PRIVATE VARIABLES

    private Notification     notification;
    /**
     * Set in handleCommand; the show methods use it with no null check, so they must run after a
     * command has arrived.
     */
    private NotificationManager notificationManager;

    /**
     * Replaced on every start, and each start begins another download.
     */
    private UpdateInfo          updateInfo;
    
    // METHODS

    private PendingIntent createNoOpPendingIntent() {
        //No operation pending intent
        final Intent intent = new Intent();
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    private PendingIntent createInstallPendingIntent() {
        final String fileName = getString(AaauStrings.aaau_fileName);
        // getFileStreamPath resolves the same name DownloadTask is given inside the app's files
        // directory. FileProvider turns it into a content URI under the app_fileprovider
        // authority, which must be configured for that path.
        final Uri data = FileProvider.getUriForFile(this, getString(R.string.app_fileprovider),
                getFileStreamPath(fileName));

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        // Without this grant the installer could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
        // FLAG_CANCEL_CURRENT drops any earlier install PendingIntent, so a tap always carries the
        // current URI and grant.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void applyOngoingFlags() {
        // The following flags prevent notifications from being cleared
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
    }

    private void clearOngoingFlags() {
        // Clears both flags; the notification is replaced right after
        notification.flags &= ~Notification.FLAG_NO_CLEAR;
        notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
    }

    private void showDownloadingNotification() {
        final CharSequence title = getText(AaauStrings.aaau_Downloading);
        final int icon = android.R.drawable.stat_sys_download;

        notification = new Notification(icon, title, System.currentTimeMillis());
        applyOngoingFlags();

        final CharSequence displayName = getText(AaauStrings.app_name);
        final PendingIntent intent = createNoOpPendingIntent();

        notification.setLatestEventInfo(this, displayName, title, intent);

        // Every state posts under id 1, so each notify replaces the previous notification instead
        // of adding one.
        final int id = 1;
        notificationManager.notify(id, CheckUpdateService.withChannel(this, notification));
    }

    private void showCompletedNotification() {
        final CharSequence title = getText(AaauStrings.aaau_DownloadCompleted);
        final int icon = android.R.drawable.stat_sys_download_done;

        notification = new Notification(icon, title, System.currentTimeMillis());

        // NO_CLEAR keeps the completed notification from being cleared by the user, while
        // AUTO_CANCEL still removes it when it is tapped to install.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        final CharSequence displayName = getText(AaauStrings.app_name);
        final PendingIntent intent = createInstallPendingIntent();

        notification.setLatestEventInfo(this, displayName, title, intent);

        final int id = 1;
        notificationManager.notify(id, CheckUpdateService.withChannel(this, notification));
    }

    private void showFailedNotification() {
        final CharSequence title = getText(AaauStrings.aaau_DownloadFailed);
        
        final int icon = android.R.drawable.stat_sys_download_done;

        notification = new Notification(icon, title, System.currentTimeMillis());

        // Only auto-cancel is set, so the failed notification can be cleared normally.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        final CharSequence displayName = getText(AaauStrings.app_name);
        final PendingIntent intent = createNoOpPendingIntent();

        notification.setLatestEventInfo(this, displayName, title, intent);

        final int id = 1;
        notificationManager.notify(id, CheckUpdateService.withChannel(this, notification));
    }

    private UpdateInfo readUpdateInfo(final Intent intent) {
        final String key = getPackageName() + getString(AaauStrings.aaau_key_VersionInfo);
        // Returns null when the extra is missing or its key differs from CheckUpdateService's, and
        // startDownload needs a non-null value.
        return (UpdateInfo) intent.getSerializableExtra(key);
    }

    private void startDownload() {
        final String downloadUrl = updateInfo.getDownloadUrl();
        final String fileName = getString(AaauStrings.aaau_fileName);

        // this appears twice: as the task's Context and as the DownloadListener argument to
        // execute.
        new DownloadTask(this).execute(downloadUrl, fileName, this);
    }

    private void handleCommand(final Intent intent) {
        // A null intent, which a sticky restart can deliver, leaves all fields as they were.
        if (intent != null) {
            updateInfo = readUpdateInfo(intent);
            
            notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            showDownloadingNotification();
            startDownload();
        }
    }

    // OVERRIDES (SERVICE)

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        handleCommand(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        handleCommand(intent);
        // Not calling super keeps onStart from also running, so one start triggers one download.
        return START_STICKY;
    }

    // CALLBACKS (DOWNLOAD LISTENER)

    @Override
    public void onDownloadFinished(final boolean success) {

        clearOngoingFlags();

        if (success) {
            showCompletedNotification();
        }
        else {
            showFailedNotification();
        }

        stopSelf();
    }
}
