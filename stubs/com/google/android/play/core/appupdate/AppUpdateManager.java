/* Stand-in for the Play in-app update check (com.google.android.play:core, appupdate), which cannot be had here.
 * Only the members the app calls. No update is available unless a test sets one. */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {
    /** Test hook: what the next check reports. */
    public static int testUpdateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        // This stub finishes at once with the test value, while the library asks the Play Store.
        return new Task<>(new AppUpdateInfo(testUpdateAvailability));
    }
}
