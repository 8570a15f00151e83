/*
 * Coordinates one export from the Fill screen. create locks portrait and queues a JSON task if
 * premium and the intent asks, always a PDF task, and a CSV task if the preferences allow, then
 * starts them all. Each task calls back through onPdfFinished, onCsvFinished or onJsonFinished.
 * These record a path or a failure and count down pendingCount. The last callback unlocks
 * orientation, then either hands the PDF failure to Fill.handleError or calls
 * Fill.continueAfterAd. Only a PDF failure fails the export.
 */
package app.pdfpreview;

import android.content.pm.ActivityInfo;
import android.widget.Toast;

import biz.talronix.android.util.OrientationUtils;
import biz.talronix.android.util.StringUtils;
import app.App;
import biz.talronix.fasp.Fill;
import biz.talronix.fasp.R;
import biz.talronix.fasp.util.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs one export: JSON if requested, PDF always, CSV if enabled. Fill is told the outcome once
 * every task has reported back.
 */
public class PdfSaver {

    /**
     * NONE leaves signatures undrawn and passes false as flattenForm; PARTIAL and FULL pass true.
     */
    public enum FillMode {
        NONE, PARTIAL, FULL
    }

    private Fill fill;

    /**
     * Filled and started in the order JSON, PDF, CSV. It is never cleared, so each PdfSaver runs
     * one export.
     */
    private ArrayList<ExportTask> tasks = new ArrayList<>();

    /**
     * Tasks still to report; the export ends when this reaches zero. The PDF task is always
     * queued, so it starts at 1 or more.
     */
    private volatile int pendingCount = 0;

    /**
     * A path stays null for a task that did not run or produced no file, so its getter returns
     * null then.
     */
    private String pdfPath = null;
    private String csvPath = null;
    private String jsonPath = null;

    /**
     * Only the PDF callback sets this, and it alone decides between handleError and
     * continueAfterAd.
     */
    private Throwable failure = null;

    private PdfSaver(Fill fill) {
        this.fill = fill;
    }

    /*
     * ORIENTATION
     */

    private void lockOrientation() {
        OrientationUtils.lockOrientation(this.fill, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void unlockOrientation() {
        OrientationUtils
                .unlockOrientation(this.fill, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /*
     * TASKS
     */

    private boolean canExportCsv() {
        // Read at queue time, so a setting change during the export adds no task.
        boolean result = new AppPreferences(this.fill).isCsv();
        return result;
    }

    private boolean wantsJsonExport() {
        boolean isEnabled = false;

        // Free users never get JSON, whatever the intent extra says. Premium users need the extra
        // set to true; an absent extra counts as false.
        if (App.getInstance().isPremium()) {
            String extraName = this.fill.getString(R.string.extra_export_json);
            isEnabled = this.fill.getIntent().getBooleanExtra(extraName, false);
        }

        return isEnabled;
    }

    private void addPdfTask(FillMode fillMode) {
        PdfExportTask task = new PdfExportTask(this, fillMode);
        this.tasks.add(task);
    }

    private void addCsvTask() {
        if (canExportCsv()) {
            CsvExportTask task = new CsvExportTask(this);
            this.tasks.add(task);
        }
    }

    private void addJsonTask() {
        if (wantsJsonExport()) {
            JsonExportTask task = new JsonExportTask(this);
            this.tasks.add(task);
        }
    }

    /**
     * Example: premium with the JSON extra and CSV enabled queues three tasks, so pendingCount
     * starts at 3. Free with CSV off queues only the PDF task, so the count is 1.
     */
    private void queueTasks(FillMode fillMode) {
        addJsonTask();
        addPdfTask(fillMode);
        addCsvTask();
        // Set before runTasks so that no finish can arrive before the count exists and drive it
        // below zero.
        this.pendingCount = this.tasks.size();
    }

    private void runTasks() {
        Iterator<ExportTask> iter = this.tasks.iterator();
        while (iter.hasNext()) {
            ExportTask task = iter.next();
            // Each task reports through one of the on...Finished methods, which count pendingCount
            // down.
            task.execute();
        }
    }

    /*
     * ERROR FEEDBACK
     */

    private String warningFor(int stepCode) {
        String warning;
        // Step codes map to warnings: 1 field, 2 signature, 3 attachment. Any other value, such as
        // 0, shows nothing.
        if (stepCode == 1) {
            warning = fill.getString(R.string.WarningSetField);
        } else if (stepCode == 2) {
            warning = fill.getString(R.string.WarningSetSignature);
        } else if (stepCode == 3) {
            warning = fill.getString(R.string.WarningSetAttachment);
        } else {
            warning = null;
        }
        return warning;
    }

    private void showWarning(int stepCode) {
        String warning = warningFor(stepCode);
        if (warning != null) {
            Toast.makeText(this.fill, warning, Toast.LENGTH_LONG).show();
        }
    }

    private void showExportError() {
        String message = this.fill
                .getString(R.string.ErrorExporting);
        Toast.makeText(this.fill, message, Toast.LENGTH_LONG).show();
    }

    /*
     * COMPLETION TRACKING
     */

    private void onTaskFinished() {
        // Orientation is released before Fill is told, on success and failure alike.
        --this.pendingCount;

        // Only the callback that brings the count to exactly zero ends the export.
        boolean isFinished = this.pendingCount == 0;
        if (isFinished) {
            unlockOrientation();

            boolean failed = this.failure != null;
            if (failed) {
                this.fill.handleError(this.failure);
            } else {
                this.fill.continueAfterAd();
            }
        }
    }

    /*
     * LIFECYCLE
     */

    private void start(FillMode fillMode) {
        // Portrait stays locked for the whole export and is released in onTaskFinished.
        lockOrientation();
        queueTasks(fillMode);
        runTasks();
    }

    /*
     * RESULT CALLBACKS
     */

    void onPdfFinished(String path, int errorCode, Throwable failure) {
        boolean succeeded = failure == null;
        if (succeeded) {
            this.pdfPath = path;
            // Example: errorCode 2 on a successful PDF shows the signature warning toast, and the
            // export still counts as successful.
            showWarning(errorCode);
        } else {
            // A PDF failure is kept and reported only after every remaining task has finished.
            this.failure = failure;
        }
        onTaskFinished();
    }

    /**
     * A missing CSV path shows a toast but does not mark the export failed, so onDone is still
     * called.
     */
    void onCsvFinished(String path) {
        boolean hasPath = StringUtils.isNotEmpty(path);
        if (hasPath) {
            this.csvPath = path;
        } else {
            showExportError();
        }
        onTaskFinished();
    }

    /**
     * Handled like CSV: the error is shown, but the export is not failed.
     */
    void onJsonFinished(String path) {
        boolean hasPath = StringUtils.isNotEmpty(path);
        if (hasPath) {
            this.jsonPath = path;
        } else {
            showExportError();
        }
        onTaskFinished();
    }

    /*
     * ENTRY POINT AND ACCESSORS
     */

    public static PdfSaver create(Fill fill, FillMode fillMode) {
        PdfSaver manager = new PdfSaver(fill);
        // The export has already started when create returns, so each getter returns null until
        // its task has reported.
        manager.start(fillMode);
        return manager;
    }

    /**
     * Null until the PDF task succeeds.
     */
    public String getOutputPath() {
        return this.pdfPath;
    }

    /** The CSV file's path. */
    public String getCsvPath() {
        return this.csvPath;
    }

    /** The JSON file's path. */
    public String getJsonPath() {
        return this.jsonPath;
    }
}
