/*
 * Screen that copies a legacy data directory into the app's private files. Once the user ticks the
 * checkbox, Continue opens a progress dialog that can't be cancelled and starts a worker thread.
 * The thread copies documents, videos and photos, each set picked by its filter, into its own
 * named subfolder. The count or the failure becomes a message posted back to the main looper,
 * where the dialog shows it and enables OK. OK clears the pending-import flag and finishes with
 * RESULT_OK.
 */
package biz.talronix.fasp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import settings.LegacyData;
import util.PreferencesLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import app.LayoutIds;
import app.PluralIds;
import app.StringIds;
import app.StyleIds;
import app.ViewIds;

import filter.DocumentFilter;
import filter.PhotoFilter;
import filter.VideoFilter;

import support.Support;

public class Importer extends AppCompatActivity
        implements DialogInterface.OnClickListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.importer);
    }

    public void onButtonClickedContactSupport(final View view) {
        Support.contactSupport(this);
    }

    public void onCheckBoxClicked(final View view) {
        final View next = findViewById(ViewIds.continueButton);
        if (next == null) return;

        final CheckBox checkBox = (CheckBox) view;
        // Continue is enabled only while the box is checked; the clicked view must be a CheckBox.
        next.setEnabled(checkBox.isChecked());
    }

    public void onButtonClickedVisitWebsite(final View view) {
        Support.visitWebsite(this);
    }

    public void onButtonClickedContinue(final View view) {
        // Bound to the main looper so the result callback can change the dialog's views, which may
        // only be touched on the UI thread.
        final Handler handler = new Handler(getMainLooper());
        final AlertDialog dialog = createProgressDialog();
        // The copy runs on a worker thread; its result is posted back to the main looper.
        new Thread(new Runnable() {

            @Override
            public void run() {
                int result;
                try {
                    // Any IOException, even one after some files were already copied, is reported
                    // as -1, the failure case in getResultMessage.
                    result = copyAllFiles();
                } catch (final IOException ignored) {
                    result = -1;
                }

                String message = getResultMessage(result);
                handler.post(() -> showResultMessage(dialog, message));
            }
        }).start();
    }

    private AlertDialog createProgressDialog() {
        final LayoutInflater inflater =
                LayoutInflater.from(this);

        final View progressView = inflater
                .inflate(LayoutIds.importProgress, null);

        // Not cancelable, so OK is the only way out, and OK stays disabled until a result arrives.
        final AlertDialog dialog = new AlertDialog.Builder(
                this, StyleIds.dialogTheme)
                .setTitle(StringIds.importTitle)
                .setView(progressView)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, this)
                .create();

        // Shown before getButton, because AlertDialog creates its buttons only when shown and
        // getButton returns null before that.
        dialog.show();

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setEnabled(false);

        return dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int code) {

        // Clearing the flag stops Select from launching the importer again.
        PreferencesLoader.setImportPending(this, false);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private String getResultMessage(final int result) {

        String message;

        // Zero means nothing was found or there is no legacy directory, and a negative value means
        // the copy failed. Otherwise the count is passed both as the plural quantity and as the
        // format argument, so 3 picks the form for 3 and inserts 3.
        if (result == 0) {
            message = getString(StringIds.noFilesImported);
        } else if (result < 0) {
            message = getString(StringIds.importFailed);
        } else {
            Resources res = getResources();
            message = res.getQuantityString(
                    PluralIds.filesImported, result, result);
        }

        return message;
    }

    private void showResultMessage(
            final AlertDialog dialog,
            final String message) {

        final ProgressBar progress = (ProgressBar) dialog
                .findViewById(ViewIds.progressBar);

        if (progress != null) {
            progress.setVisibility(View.INVISIBLE);
        }

        final TextView messageView = (TextView) dialog
                .findViewById(ViewIds.message);

        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setEnabled(true);
    }

    private int copyAllFiles()
            throws IOException {

        String path = LegacyData.getDirectory(this);
        // A missing legacy directory counts as zero files, not as a failure.
        if (TextUtils.isEmpty(path)) return 0;

        final File source = new File(path);
        final File sink = getFilesDir();

        int documents = copyDocuments(source, sink);
        int movies = copyVideos(source, sink);
        int photos = copyPhotos(source, sink);

        // Example: 2 documents, 1 video and 0 photos give 3. Documents are copied first; if a
        // later category throws, the whole result becomes -1.
        return documents + movies + photos;
    }

    private int copyPhotos(final File source, final File sink)
            throws IOException {

        PhotoFilter flt = new PhotoFilter();
        String name = getString(StringIds.photosFolder);

        return copyFiles(
                source.listFiles(flt), new File(sink, name));
    }

    private int copyVideos(final File source, final File sink)
            throws IOException {

        VideoFilter flt = new VideoFilter();
        String name = getString(StringIds.videosFolder);

        return copyFiles(
                source.listFiles(flt), new File(sink, name));
    }

    private int copyDocuments(final File source, final File sink)
            throws IOException {

        DocumentFilter flt = new DocumentFilter();
        String name = getString(StringIds.documentsFolder);

        return copyFiles(
                source.listFiles(flt), new File(sink, name));
    }

    private int copyFiles(final File[] files, final File sink)
            throws IOException {

        // listFiles returns null when the source is not a readable directory; that counts as zero,
        // and no subfolder is created.
        if (files == null) return 0;
        // If the folder can't be created, the first Files.copy throws and the whole import reports
        // failure.
        sink.mkdirs();

        Path dst = sink.toPath();

        for (final File file : files) {
            final Path src = file.toPath();
            // REPLACE_EXISTING makes a rerun overwrite files of the same name instead of throwing
            // FileAlreadyExistsException.
            Files.copy(src, dst.resolve(file.getName()),
                    StandardCopyOption.REPLACE_EXISTING);
        }

        // Reaching this line means every listed file was copied, since any failed copy throws
        // first; an empty listing returns 0.
        return files.length;
    }
}
