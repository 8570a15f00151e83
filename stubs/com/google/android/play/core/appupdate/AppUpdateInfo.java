/* Stand-in for the Play in-app update check (com.google.android.play:core, appupdate), which cannot be had here.
 * Only the members the app calls. No update is available unless a test sets one. */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int availability;

    AppUpdateInfo(int availability) {
        this.availability = availability;
    }

    public int updateAvailability() {
        return availability;
    }
}
