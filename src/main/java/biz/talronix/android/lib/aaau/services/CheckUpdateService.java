/*
 * Runs one update check per start against a server URL passed in an intent extra, and when the
 * check returns an UpdateInfo, posts a notification whose tap starts DownloadService with it.
 * start puts the URL in the intent, and onStartCommand hands it to requestUpdateInfo, which runs
 * UpdateCheckTask with this service. onUpdateChecked receives the result and stops the service.
 * Each extra key is the package name plus a string resource, and both ends must build the same
 * key.
 */
package biz.talronix.android.lib.aaau.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import biz.talronix.android.lib.aaau.AaauStrings;
import biz.talronix.android.lib.aaau.data.UpdateInfo;
import biz.talronix.android.lib.aaau.tasks.UpdateCheckTask;

/**
 * Service for checking update availability and notifying the user.
 */
public class CheckUpdateService extends Service {

    // CALLBACK (UPDATE CHECK TASK)

    public void onUpdateChecked(UpdateInfo updateInfo) {
        // On null nothing is posted, but the service still stops itself.
        if (updateInfo != null) {
            showUpdateNotification(updateInfo);
        }
        stopSelf();
    }

    // MISC

    private PendingIntent buildDownloadPendingIntent(final UpdateInfo updateInfo) {
        // Must match the key DownloadService.readUpdateInfo builds, or that service reads null.
        String action = getPackageName() + getString(AaauStrings.aaau_key_VersionInfo);
        Intent downloadIntent = new Intent(this, DownloadService.class);

        downloadIntent.putExtra(action, updateInfo);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extra with the newest UpdateInfo.
        return PendingIntent.getService(this, 0, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void showUpdateNotification(final UpdateInfo updateInfo) {
        final CharSequence title = getText(AaauStrings.aaau_updateAvailable);

        final Notification notification = new Notification(android.R.drawable.stat_sys_download_done, title,
                System.currentTimeMillis());

        // Dismiss the notification once it is clicked
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Set latest event information.
        final CharSequence appName = getText(AaauStrings.app_name);
        final PendingIntent contentIntent = buildDownloadPendingIntent(updateInfo);
        notification.setLatestEventInfo(this, appName, title, contentIntent);

        final String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
        // Id 0 makes a newer update notification replace an older one, while DownloadService posts
        // under id 1.
        mNotificationManager.notify(0, withChannel(this, notification));
    }

    private void requestUpdateInfo(final Intent intent) {
        if (intent != null) {
            final String serverUrlKey = getPackageName() + getString(AaauStrings.aaau_key_AAAUServerURL);
            final String serverURL = intent.getStringExtra(serverUrlKey);

            new UpdateCheckTask(this).execute(serverURL);
        }
    }

    /**
     * Puts the notification on the update library's channel, without which it is not shown.
     */
    static Notification withChannel(final Service service, final Notification notification) {
        final NotificationManager manager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
        // Recreating a channel with an existing id does not add a second channel.
        manager.createNotificationChannel(new NotificationChannel("aaau",
                service.getText(AaauStrings.aaau_updateAvailable), NotificationManager.IMPORTANCE_DEFAULT));

        // recoverBuilder rebuilds a Builder from the notification so the channel id can be set,
        // and callers notify with the returned object.
        return Notification.Builder.recoverBuilder(service, notification).setChannelId("aaau").build();
    }

    // OVERRIDES (SERVICE)

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        requestUpdateInfo(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Not calling super keeps the default implementation from also calling onStart, so one
        // start runs one check.
        requestUpdateInfo(intent);
        return START_STICKY;
    }

    // PUBLIC METHODS

    public static void start(final Context context, final String serverURL) {
        Intent intent = new Intent(context, CheckUpdateService.class);

        String key = context.getPackageName() + context.getString(AaauStrings.aaau_key_AAAUServerURL);
        intent.putExtra(key, serverURL);

        context.startService(intent);
    }

}
