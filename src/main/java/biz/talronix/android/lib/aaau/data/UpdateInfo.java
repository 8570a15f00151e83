/*
 * Holds one parsed update entry, which stays fixed apart from the extra field. It is Serializable,
 * so it can be stored or passed as a Serializable extra.
 */
package biz.talronix.android.lib.aaau.data;

import java.io.Serializable;

/**
 * One line of the update list: package name, version code, minimum SDK, download URL and an
 * optional extra field.
 */
public class UpdateInfo implements Serializable {

    /**
     * Kept fixed so that serialized copies stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private final String packageName;
    private final int versionCode;
    private final int minSdkVersion;
    private final String downloadUrl;
    /**
     * Not final and not set by the constructor, so it stays null until setExtra is called.
     */
    private String extra;

    /**
     * The numbers must be decimal; a bad number throws NumberFormatException.
     */
    public UpdateInfo(final String packageName, final String versionCode,
            final String minSdkVersion, final String downloadUrl) {
        // Every string is trimmed first, so " 42 " parses to 42. A null argument throws
        // NullPointerException at its trim call.
        this.packageName = packageName.trim();
        this.versionCode = Integer.parseInt(versionCode.trim());
        this.minSdkVersion = Integer.parseInt(minSdkVersion.trim());
        this.downloadUrl = downloadUrl.trim();
    }

    public void setExtra(final String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
