/*
 * Main file-selection screen. After startup it shows the file pager and, if a legacy data
 * directory exists and an import is still pending, launches Importer. Each resume rebuilds the
 * tabbed pager and the open button and may ask for a review. The open button starts the system
 * document picker with request code 1, and a document it returns is handed to Fill.
 */
package biz.talronix.fasp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.App;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.files.FilesPagerAdapter;
import app.purchase.ActivityHolder;

import settings.LegacyData;
import util.PreferencesLoader;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import base.BaseActivity;

public class Select extends BaseActivity {

    @Override
    protected void onStartupComplete() {
        setContentView(LayoutIds.select);

        // Both must hold: the pending flag alone does not start the importer once the legacy
        // directory is gone. Importer clears the flag when its OK is pressed.
        if (hasImportedData() && isImportPending()) {
            startImporter();
        }
    }

    private boolean hasImportedData() {
        String path = LegacyData.getDirectory(this);
        if (TextUtils.isEmpty(path)) return false;

        return new File(path).exists();
    }

    private boolean isImportPending() {
        return PreferencesLoader.isImportPending(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen creates a new FilesPagerAdapter.
        setupPager();
        setupOpenButton();
        if (App.getInstance().shouldRequestReview()) promptReview();
    }

    /* requests a review through reflection; any failure is ignored */
    private void promptReview() {
        // Reflection errors, and anything requestReview throws (it arrives wrapped in
        // InvocationTargetException), are all swallowed, so a failed review request never disturbs
        // the screen.
        try {
            Constructor<ActivityHolder> c = ActivityHolder.class.getConstructor(Activity.class);
            Object holder = c.newInstance(this);

            Method m = ActivityHolder.class.getMethod("requestReview");
            m.invoke(holder);
        } catch (Throwable unused) {
        }
    }

    @Override
    protected void onActivityResult(
            final int request, final int result, final Intent intent) {
        super.onActivityResult(request, result, intent);

        switch (request) {
            // Only the picker's request code 1 is handled; results for the importer (7) and Fill
            // (8) get no further handling in this method.
            case 1: handleImportData(result, intent); break;
        }
    }

    private void handleImportData(final int result, final Intent data) {
        switch (result) {
            case Activity.RESULT_OK:
                // A RESULT_OK with no intent carries no document URI, so nothing is opened.
                if (data == null) return;

                Intent fill = new Intent(this, Fill.class);
                fill.setData(data.getData());
                // For a result, as the file list does: Fill then returns here instead of starting
                // another Select.
                startActivityForResult(fill, 8);
                break;
        }
    }

    void openDocumentPicker(final View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(getString(StringIds.documentMimeType));

        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // A device with no ACTION_OPEN_DOCUMENT handler gets a short toast instead of a crash.
            Toast.makeText(this, StringIds.noDocumentPicker, Toast.LENGTH_SHORT).show();
        }
    }

    private void setupPager() {
        final ViewPager pager = (ViewPager) findViewById(ViewIds.viewPager);
        if (pager == null) return;

        final TabLayout tabs = (TabLayout) findViewById(ViewIds.tabLayout);
        if (tabs == null) return;

        final PagerAdapter adapter = new FilesPagerAdapter(this);
        // A limit of count - 1 keeps every page alive: with 3 tabs, 2 off-screen pages are kept,
        // so switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(adapter.getCount() - 1);
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
    }

    private void setupOpenButton() {
        final Button importButton = (Button) findViewById(ViewIds.openButton);
        if (importButton == null) return;

        importButton.setOnClickListener(view -> openDocumentPicker(view));
    }

    private void startImporter() {
        Intent i = new Intent(this, Importer.class);
        startActivityForResult(i, 7);
    }
}
