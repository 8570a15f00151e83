/*
 * Callback through which a download reports whether its file was written.
 */
package biz.talronix.android.download;

public interface DownloadListener {
	public void onDownloadFinished(boolean isDownloaded);
}
