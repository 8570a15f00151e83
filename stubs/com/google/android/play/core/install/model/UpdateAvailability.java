/* Stand-in for the Play in-app update check (com.google.android.play:core, appupdate), which cannot be had here.
 * Only the members the app calls. No update is available unless a test sets one. */
package com.google.android.play.core.install.model;

public final class UpdateAvailability {
    public static final int UNKNOWN = 0;
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
}
