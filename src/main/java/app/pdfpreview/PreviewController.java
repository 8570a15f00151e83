/*
 * Drives the full-screen page preview. toggleFullScreen shows the preview layout in landscape and
 * loads the current page. Pages come from PageBitmapCache, or a RenderPageTask is scheduled on the
 * Timer; rendered bitmaps arrive through cachePage. At most one render is pending, since each
 * schedule cancels the last. Bitmaps reach the screen through ImageUpdater on the UI thread.
 */
package app.pdfpreview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import biz.talronix.fasp.R;
import biz.talronix.fasp.task.RenderPageTask;

import java.util.Timer;

public class PreviewController {

    private final Activity activity;

    private boolean visible = false;
    /**
     * Kept while the preview is hidden, so opening it again shows the last page asked for.
     */
    private int currentPage = 1;

    private PageBitmapCache cache = new PageBitmapCache();

    private Timer timer = new Timer();
    private RenderPageTask renderTask = null;

    public PreviewController(Activity activity) {
        this.activity = activity;
    }

    /*
     * UI
     */

    private void setOrientation(int orientation) {
        this.activity.setRequestedOrientation(orientation);
    }

    private void setPreviewVisibility(int visibility) {
        View preview = this.activity.findViewById(R.id.linearLayoutPDFPreview);
        preview.setVisibility(visibility);
    }

    private void cancelRender() {
        if (this.renderTask != null) {
            this.renderTask.cancel();
            // Purging drops cancelled tasks from the timer queue so they don't pile up.
            this.timer.purge();
        }
    }

    private void scheduleRender(int pageNumber, long delayMs) {
        // Cancelling first means a burst of focus changes restarts the wait instead of queueing
        // several renders.
        cancelRender();
        this.renderTask = new RenderPageTask(this,
                this.activity.getCacheDir(), pageNumber);
        this.timer.schedule(this.renderTask, delayMs);
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void hideProgress() {
        View progressView = this.activity
                .findViewById(R.id.progressBarPDFPreview);
        hideView(progressView);
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void showImage() {
        View imageView = this.activity.findViewById(R.id.imageViewPDFPreview);
        showView(imageView);
    }

    /**
     * Called from ImageUpdater on the UI thread; it may return null.
     */
    final ImageView getImageView() {
        return activity.findViewById(R.id.imageViewPDFPreview);
    }

    private void showBitmap(Bitmap bitmap) {
        this.activity.runOnUiThread(new ImageUpdater(this, bitmap));
    }

    /*
     * TOGGLE
     */

    public boolean isFullScreen() {
        return this.visible;
    }

    public void toggleFullScreen() {
        // Done on each toggle, so the progress bar is hidden and the image shown whichever way the
        // preview flips.
        refresh();
        this.visible = !visible;
        if (this.visible) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setPreviewVisibility(View.VISIBLE);
            // A zero delay renders at once when the page is not cached.
            loadPage(this.currentPage, 0);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            setPreviewVisibility(View.GONE);
        }
    }

    /*
     * PAGE MANAGEMENT
     */

    public void refresh() {
        hideProgress();
        showImage();
    }

    /**
     * The page is marked stale, but only the current page is rendered again, after the usual
     * delay. Other pages are rendered the next time they are loaded.
     */
    public void showPageNow(int pageNumber) {
        this.cache.clearPage(pageNumber);
        if (this.currentPage == pageNumber) {
            cancelRender();
            showPageDelayed(pageNumber);
        }
    }

    private void loadPage(int pageNumber, long delayMs) {
        this.currentPage = pageNumber;
        // While hidden, only the page number is recorded and nothing is rendered.
        if (this.visible) {
            Bitmap bitmap = this.cache.getPageBitmap(pageNumber);
            if (bitmap != null) {
                showBitmap(bitmap);
            } else {
                scheduleRender(pageNumber, delayMs);
            }
        }
    }

    public void showPageDelayed(int pageNumber) {
        // The 3000 ms wait lets several quick edits or focus moves share one render.
        loadPage(pageNumber, 3000);
    }

    public void cachePage(int pageNumber, Bitmap bitmap) {
        if (bitmap != null) {
            this.cache.putPageBitmap(pageNumber, bitmap);
            // A render that finishes after the user moved on, such as page 2 arriving while page 3
            // is current, is cached but not shown.
            if (pageNumber == this.currentPage) {
                showBitmap(bitmap);
            }
        }
    }
}
