/*
 * Runs a form-filling screen for PDF forms: it works out which file to open from its launch
 * intent, loads that file's fields in the background and turns each field setting into an input
 * view in one scrolling layout. Startup runs onStartupComplete, then refreshForms, loadFromIntent
 * and openFile; the loaded settings come back through onFormsLoaded and are handed to buildForms.
 * Saving goes from saveAndShare or a pushbutton field to createForm, and then through sendOrExit,
 * which returns a result, sends a mailto e-mail, finishes or opens a share screen. State is shared
 * through the App singleton (current file, premium flag), SettingsStore (field values) and
 * ItemStore (added images and photos). signatureViews links built signature views to files in the
 * signature directory.
 */
package biz.talronix.fasp;

import app.App;
import app.AppStringIds;
import app.DrawableIds;
import app.LayoutIds;
import app.MenuIds;
import app.StringIds;
import app.ThemeIds;
import app.ViewIds;

import app.form.model.BooleanChoiceSetting;
import app.form.model.IndexedSetting;
import app.form.model.MultiChoiceSetting;
import app.form.model.Setting;
import app.form.model.SettingsStore;
import app.form.model.TextSetting;

import app.pdfpreview.PageFocusTracker;
import app.pdfpreview.PdfSaver;
import app.pdfpreview.PreviewController;

import app.task.CopyUriTask;
import app.task.FormFieldLoadTask;
import app.task.ImportPathTask;
import app.task.ImportUriTask;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.MailTo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import biz.talronix.fasp.ads.AdsManager;
import biz.talronix.fasp.ui.BaseFormView;
import biz.talronix.fasp.ui.CheckBoxFormView;
import biz.talronix.fasp.ui.ComboBoxFormView;
import biz.talronix.fasp.ui.FormViewFactory;
import biz.talronix.fasp.ui.JSNumberFormView;
import biz.talronix.fasp.ui.PushButtonFormView;
import biz.talronix.fasp.ui.RadioGroupFormView;
import biz.talronix.fasp.ui.SignatureFormView;
import biz.talronix.fasp.ui.SpinnerFormView;

import biz.talronix.fasp.util.RecentFiles;
import util.ItemStore;
import util.PhotoFiles;
import util.PreferencesLoader;
import util.SignatureFileFilter;

import com.box.onecloud.android.OneCloudData;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.Consumer;

import org.w3c.dom.DOMException;

import biz.talronix.android.util.DialogUtils;
import helper.IntentHelper;
import biz.talronix.fasp.util.FileUtils;
import biz.talronix.android.util.PathUtils;

import base.BaseActivity;

import consent.ConsentManager;
import adcheck.AdsChecker;

import update.UpdateCheck;
import store.StoreUpdateCheck;
import dialog.DialogFactory;
import upgrade.UpgradeLauncher;

import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.exceptions.IllegalPdfSyntaxException;
import com.lowagie.text.exceptions.InvalidPdfException;
import com.lowagie.text.exceptions.UnsupportedPdfException;
import android.os.RemoteException;
import biz.talronix.fasp.exception.FormException;

/**
 * Also acts as the listener for ad consent, ad availability and shared preference changes, so
 * those callbacks update the App's ad flags or mark the form for reloading.
 */
public class Fill
extends BaseActivity
implements ConsentManager.Listener,
           AdsChecker.Listener,
           SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Output of the latest createForm call. It is null until the user first saves, and
     * returnResultWithFiles, openShareActivity and sendMailto all read it.
     */
    private PdfSaver currentForm;
    /**
     * Kept from onCreate so that onStartupComplete, which runs later, can still restore
     * photoFileName from it.
     */
    private Bundle savedState;

    /**
     * Absolute path of the file the camera app should write to. It is saved in instance state so a
     * result that arrives after the activity is recreated can still be handled, and
     * handlePhotoResult clears it.
     */
    private String photoFileName;
    /**
     * Stays false until onStartupComplete has set the layout, so onResume does not try to refresh
     * views that do not exist yet.
     */
    private boolean restoreOnResume = false;
    private PreviewController previewController;

    /**
     * Whether the form should be loaded from the intent upon resume.
     */
    private boolean reloadPending = true;

    /**
     * Keyed by the signature file path from App.getSignaturePath, so refreshSignatures can match
     * files on disk to views. If two fields give the same path, the later view replaces the
     * earlier one.
     */
    private final HashMap<String, SignatureFormView> signatureViews = new HashMap<>();

    /**
     * Only some handleError branches overwrite this value, so after an error that sets nothing it
     * still holds the details of an earlier error.
     */
    private String errorDetails = "";
    private String errorFileName = null;

    /**
     * Set only when a pushbutton field is clicked, and read and cleared by sendOrExit.
     */
    String mailtoUrl = null;
    /**
     * Typed as Object and both created and called through reflection. It stays null for premium
     * users or when construction fails, and continueAfterAd then goes straight to sendOrExit.
     */
    private Object adsManager;

    /**
     * Marks each signature view whose file already exists as captured. It only ever sets the flag
     * to true, so callers that need a fresh state reset the flags first, as refreshForms does. It
     * also sets App's signaturesPresent flag when at least one file is found, but never clears it.
     */
    private void refreshSignatures() {
        App app = App.getInstance();
        // get a list of files in the signature dir
        File signatureDir = app.getSignatureDir();
        // listFiles returns null when the path is not a directory or cannot be read, which sends
        // control to the mkdir branch.
        File[] files = signatureDir.listFiles(new SignatureFileFilter());
        if (files != null) {
            if (files.length > 0) {
                app.setSignaturesPresent(true);
            }
            // check capture state for each existing item
            for (File file : files) {
                String path = file.getAbsolutePath();
                // The match only works when the absolute path of the file on disk equals, as a
                // string, the key stored from getSignaturePath in buildForms.
                SignatureFormView view = signatureViews.get(path);
                if (view != null) {
                    view.setIsCaptured(true);
                }
            }
        } else {
            try{
                // A SecurityException is ignored. The directory then stays missing and the next
                // refresh tries to create it again.
                signatureDir.mkdir();
            }
            catch(SecurityException e){
            }
        }
    }

    /**
     * Used by applyVisibility: fields flagged hidden stay visible only when this preference
     * returns true.
     */
    private boolean isEditingAllowed() {
        PreferencesLoader preferences = new PreferencesLoader(this);
        return preferences.areHiddenFieldsShown();
    }

    /**
     * Used by applyVisibility for fields flagged as not printed.
     */
    private boolean isPrintAllowed() {
        PreferencesLoader preferences = new PreferencesLoader(this);
        return preferences.areNonPrintingFieldsShown();
    }

    /**
     * Returns null when the launch intent has no extra under this key, and loadFromIntent then
     * falls back to the intent's data.
     */
    private OneCloudData getOneCloudData() {
        Intent intent = getIntent();
        String key = getString(StringIds.ONE_CLOUD_DATA_KEY);
        return intent.getParcelableExtra(key);
    }

    private Uri getContentUri(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme != null && scheme.equals("content")) {
            return uri;
        }
        return null;
    }

    private String getPathFromIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            return uriToPath(uri);
        }
        String key = getString(StringIds.extra_user_data);
        return intent.getStringExtra(key);
    }

    /**
     * Sources are tried in a fixed order: cloud data first, then a content Uri imported in the
     * background, then a plain path. The App's cloud data is overwritten even with null, so data
     * from an earlier launch does not leak into this one. If none of the sources is present,
     * nothing is loaded.
     */
    private void loadFromIntent() {
        OneCloudData oneCloudData = getOneCloudData();
        App.getInstance().setOneCloudData(oneCloudData);
        if (oneCloudData != null) {
            String path = oneCloudData.getFileName();
            openFile(path);
            return;
        }
        Intent intent = getIntent();
        Uri uri = getContentUri(intent);
        if (uri != null) {
            loadUriAsync(uri);
            return;
        }
        String path = getPathFromIntent(intent);
        if (path != null) {
            // Paths inside another app's data directory are imported by a background task, while
            // all other paths are opened directly.
            if (isExternalAppDataPath(path)) {
                loadFileAsync(path);
            } else {
                openFile(path);
            }
        }
    }

    /**
     * Example: /storage/emulated/0/Android/data/other.app/files/a.pdf gives true, a path under
     * this app's own package folder gives false, and /sdcard/Download/a.pdf gives false because it
     * matches none of the prefixes.
     */
    private boolean isExternalAppDataPath(String path) {
        return (
            (path.startsWith("/storage/emulated/legacy/Android/data/") ||
             path.startsWith("/storage/emulated/0/Android/data/") ||
             path.startsWith("/storage/sdcard0/Android/data/") ||
             path.startsWith("/storage/sdcard/Android/data/") ||
             path.startsWith("/mnt/sdcard/Android/data/")
            ) &&
            !path.contains(getPackageName())
        );
    }

    /**
     * Imports a file from another app's data directory in the background.
     */
    private void loadFileAsync(String path) {
        new ImportPathTask(this).execute(path);
    }

    private void loadUriAsync(Uri uri) {
        new ImportUriTask(this).execute(uri);
    }

    /**
     * Loads the form fields of the given file, or rebuilds the form views if
     * the file is already loaded.
     */
    private void openFile(String path) {
        // A null path ends the activity, because there is nothing to fill.
        if (path == null) {
            finish();
            return;
        }
        // Reopening the file that is already loaded skips the background load and rebuilds the
        // views from the values in SettingsStore. This happens, for example, when reloadPending is
        // set again after a signature size change.
        if (isCurrentFile(path)) {
            buildForms(SettingsStore.getSettings());
            return;
        }
        App app = App.getInstance();
        // The current file is switched and the store cleared before the task starts, so no values
        // from the previous file remain. isCurrentFile now matches this path.
        app.setCurrentFile(path);
        SettingsStore.clearAll();
        new FormFieldLoadTask(this).execute();
    }

    /**
     * Only premium users can ask for preview mode, through a boolean extra that defaults to false.
     * When it is on, sendOrExit returns file Uris or paths to the caller instead of sharing.
     */
    private boolean isPreviewRequested() {
        if (App.getInstance().isPremium()) {
            String key = getString(StringIds.extra_show_preview);
            return getIntent().getBooleanExtra(key, false);
        }
        return false;
    }

    private boolean isLocked() {
        PreferencesLoader preferences = new PreferencesLoader(this);
        return preferences.isJs();
    }

    /**
     * The settings must already be in SettingsStore, since intent extras are applied to the store
     * first. The controls layout is emptied before views are added, so calling this again, for
     * example from openFile on the same path, does not duplicate fields. After all views exist,
     * the number views are linked, signature capture state is refreshed and the prefill mode is
     * applied. Each of these steps works on the finished layout.
     */
    private void buildForms(Collection<Setting> settings) {
        SettingsStore.applyIntentExtras(this);
        final LayoutInflater inflater = getLayoutInflater();
        LinearLayout layout =
            (LinearLayout) findViewById(ViewIds.fill_layout_controls);
        layout.removeAllViews();
        // The tracker is bound before any view is added, with the same layout that receives the
        // views below.
        PageFocusTracker.getInstance().bind(previewController, layout);
        final boolean isLocked = isLocked();
        // Insertion order keeps number fields in form order, keyed by field key, and a repeated
        // key keeps only the last view.
        final HashMap<String, JSNumberFormView> numberViews =
            new LinkedHashMap<String, JSNumberFormView>();
        // iterate over fields and create the controls
        for (Setting setting : settings) {
            BaseFormView view = null;
            String key = setting.getKey();
            switch (setting.getType()) {
            // A pushbutton gets a view only when its setting has text, and that text becomes the
            // mailto URL used on click.
            case 1:
                System.out.println(key + ": Pushbutton");
                String mailTo = ((TextSetting) setting).getText();
                if (mailTo != null) {
                    View.OnClickListener listener =
                        createFieldClickListener(mailTo);
                    view = PushButtonFormView.create(inflater, key, listener);
                }
                break;
            case 6:
                System.out.println(key + ": Combobox");
                IndexedSetting comboSetting = (IndexedSetting) setting;
                // An editable combo box becomes a view that accepts typed input; a non-editable
                // one becomes a spinner with fixed choices.
                if (comboSetting.isEditable()) {
                    view = ComboBoxFormView.create(inflater, comboSetting);
                } else {
                    view = SpinnerFormView.create(inflater, comboSetting);
                }
                break;
            // List fields (type 5), like type 0 and unknown types, log their key but get no view,
            // so they never appear in the layout.
            case 5:
                System.out.println(key + ": List");
                break;
            case 2:
                System.out.println(key + ": CheckBox");
                BooleanChoiceSetting cbSetting =
                    (BooleanChoiceSetting) setting;
                view = CheckBoxFormView.create(inflater, cbSetting);
                break;
            case 3:
                System.out.println(key + ": Radiobutton");
                PreferencesLoader preferences =
                    new PreferencesLoader(getApplicationContext());
                MultiChoiceSetting mcSetting = (MultiChoiceSetting) setting;
                view = RadioGroupFormView.create(inflater,
                                                 mcSetting,
                                                 preferences);
                break;
            case 7:
                System.out.println(key + ": Signature");
                // The view is registered under its signature file path so refreshSignatures can
                // mark it captured when that file exists.
                String sigPath = App.getInstance().getSignaturePath(key);
                SignatureFormView sigView =
                    SignatureFormView.create(inflater,
                                             key,
                                             sigPath,
                                             this,
                                             setting.isRequired());
                signatureViews.put(sigPath, sigView);
                view = sigView;
                break;
            case 4:
                System.out.println(key + ": Text");
                // The factory decides the concrete text view. Only JSNumberFormView results are
                // collected for the linking pass after the loop.
                view = FormViewFactory.create(
                    inflater,
                    setting,
                    isLocked
                );
                if (view instanceof JSNumberFormView) {
                    final JSNumberFormView jsFormView = (JSNumberFormView) view;
                    numberViews.put(key, jsFormView);
                }
                break;
            case 0:
                System.out.println(key + ": None");
                break;
            default:
                System.out.println("?");
                break;
            }
            // view is null for skipped types and for pushbuttons without text. The page number is
            // set before the view is added, so the page tracker can use it.
            if (view != null) {
                view.setPageNumber(setting.getPage());
                applyVisibility(view, setting);
                layout.addView(view);
            }
        }

        // Initialize JSNumber fields with all number views of the form.
        for (final JSNumberFormView fv : numberViews.values()) {
            // Runs only after the loop because each number view receives the full map, including
            // fields that appear later in the form.
            fv.initialize(numberViews);
        }

        // Runs after the loop so the signature views created here, and not only the earlier ones,
        // pick up files that already exist.
        refreshSignatures();
        // Must follow the loop, because it walks the children of the layout that were just added.
        applyFormSettings();
        if (!App.getInstance().isPremium()) {
            UpgradeLauncher.launch(this,
                UpgradeLauncher.Action.REMOVE_WATERMARK);
        }
    }

    /**
     * Either condition alone hides the view. It never sets a view back to visible, which is enough
     * because buildForms calls it only on newly created views.
     */
    private void applyVisibility(View view, Setting setting) {
        if (setting.isHidden() && !isEditingAllowed()) {
            view.setVisibility(View.GONE);
        }
        if (setting.isNotPrinted() && !isPrintAllowed()) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Check whether specified form is currently loaded.
     */
    private boolean isCurrentFile(String path) {
        // path must be non-null, which openFile ensures. A null current file gives false, and a
        // full load follows.
        App app = App.getInstance();
        String currentPath = app.getCurrentFile();
        return path.equals(currentPath);
    }

    /**
     * Building a listener clears mailtoUrl. Each listener keeps its own button text and stores it
     * only on click, so the button clicked last decides the address that sendOrExit uses.
     */
    private View.OnClickListener createFieldClickListener(String mailTo) {
        mailtoUrl = null;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mailtoUrl = mailTo;
                saveAndShare();
            }
        };
    }

    /**
     * Creates the output of the current form in the given fill mode.
     *
     * @param mode fill mode
     */
    public void createForm(PdfSaver.FillMode mode) {
        // Replaces any earlier output, so later share or mail steps use the file produced by this
        // call.
        currentForm = PdfSaver.create(this, mode);
    }

    /**
     * Without an ads manager, the flow goes straight on to sendOrExit. With one, only showAd is
     * called here.
     */
    public void continueAfterAd() {
        if (adsManager == null) {
            sendOrExit();
            return;
        }
        showAd();
    }

    //
    // Error details
    //

    /**
     * Returns the details of the last error.
     */
    public String getErrorDetails() {
        return errorDetails;
    }

    /**
     * Returns the result to the calling activity, sends the mailto e-mail or
     * shares the saved form.
     */
    public void sendOrExit() {
        // Checks run in priority order: a caller asking for preview gets the file result, a
        // premium mailto click sends an e-mail, and otherwise the app's target SDK decides between
        // finishing and opening the share screen.
        if (isPreviewRequested()) {
            returnResultWithFiles();
            return;
        }
        App app = App.getInstance();
        if (app.isPremium() && mailtoUrl != null) {
            sendMailto();
            // Cleared after sending, so a later plain save does not reuse the last pushbutton's
            // address.
            mailtoUrl = null;
            return;
        }
        // targetSdkVersion comes from the app's manifest, not the device's API level, so the
        // choice is the same on every device.
        if (getApplicationInfo().targetSdkVersion >= 30) {
            finishWithSuccess();
        } else {
            openShareActivity();
        }
    }

    private void returnResultWithFiles() {
        // Empty strings are sent when no form has been saved yet.
        String path = "";
        String name = "";
        if (currentForm != null) {
            path = currentForm.getOutputPath();
            name = currentForm.getJsonPath();
        }
        Intent intent = new Intent();
        putShareExtras(intent, path, name);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * getCallingActivity is non-null only for a start with startActivityForResult. If this screen
     * was started that way from Select, it simply finishes back to Select instead of starting a
     * new one.
     */
    private void finishWithSuccess() {
        Toast.makeText(this, getText(StringIds.msg_output_saved),
            Toast.LENGTH_LONG).show();
        if (!isCalledFromSelect()) {
            final Intent intent = new Intent(this, Select.class);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The share screen class is looked up by name at runtime. If it is not in the build, the
     * method returns without doing anything, as it also does when no form has been saved.
     */
    private void openShareActivity() {
        if (currentForm == null) {
            return;
        }

        Class<?> shareClass;
        try {
            shareClass = Class.forName("biz.talronix.fasp.Share");
        } catch (ClassNotFoundException e) {
            return;
        }

        String path = currentForm.getOutputPath();
        String csvPath = currentForm.getCsvPath();
        Intent intent = new Intent(this, shareClass);
        String key1 = getString(StringIds.extra_shared_pdf_document);
        intent.putExtra(key1, path);
        String key2 = getString(StringIds.extra_output_csv);
        intent.putExtra(key2, csvPath);
        startActivity(intent);
    }

    /**
     * For target SDK 30 and above, both files are sent as FileProvider content Uris and the
     * calling package gets read access to each. Below 30, the raw file paths are put in the same
     * extras.
     */
    private void putShareExtras(Intent intent, String path, String name) {
        int sdkVersion = getApplicationInfo().targetSdkVersion;
        if (sdkVersion >= 30) {
            String authority = IntentHelper.getAuthority(this);
            File fullPath = new File(path);
            File fileName = new File(name);
            Uri pathUri = FileProvider.getUriForFile(this, authority, fullPath);
            Uri nameUri = FileProvider.getUriForFile(this, authority, fileName);
            String key1 = getString(StringIds.extra_shared_pdf_document);
            String key2 = getString(StringIds.extra_shared_pdf_name);
            intent.putExtra(key1, pathUri);
            intent.putExtra(key2, nameUri);
            String pkg = this.getCallingPackage();
            grantUriPermission(pkg, pathUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(pkg, nameUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            String key1 = getString(StringIds.extra_shared_pdf_document);
            String key2 = getString(StringIds.extra_shared_pdf_name);
            intent.putExtra(key1, path);
            intent.putExtra(key2, name);
        }
    }

    private boolean isCalledFromSelect() {
        ComponentName name = getCallingActivity();
        if (name == null) {
            return false;
        }
        // Compares full class names, so only the Select activity itself counts, not another
        // activity launched for result.
        return name.getClassName().equals(Select.class.getName());
    }

    /**
     * When the mandatory-fields preference is on and required values are missing, dialog 13 is
     * shown and nothing is saved. Otherwise the save-mode preference decides: the flattened value
     * saves at once in FULL mode, the prompt value goes through selectFormMode, and any other
     * value shows dialog 9.
     */
    private void saveAndShare() {
        PreferencesLoader loader = new PreferencesLoader(this);
        // check if the form settings are loaded
        if (loader.isMandatoryFields() && !isDataLoaded()) {
            DialogUtils.showDialog(this, 13);
            return;
        }
        // check current save mode
        String saveMode = loader.getReadOnly();
        if (saveMode.equals(getString(StringIds.settings_value_save_flattened))) {
            createForm(PdfSaver.FillMode.FULL);
            return;
        }
        if (saveMode.equals(getString(StringIds.settings_value_save_prompt))) {
            selectFormMode();
        } else {
            DialogUtils.showDialog(this, 9);
        }
    }

    /**
     * @return true if form settings are loaded
     */
    private boolean isDataLoaded() {
        // True when SettingsStore reports that the required settings have values. saveAndShare
        // checks this only when the mandatory-fields preference is on.
        return SettingsStore.areRequiredSet();
    }

    //
    // sends mailto parameters to sending application (e.g. email clients)
    //

    private void sendMailto(){
        // Does nothing unless mailtoUrl is a mailto: URL. To and Cc are each sent as a one-element
        // array, even when the parsed value is null.
        if (MailTo.isMailTo(mailtoUrl)) {
            MailTo mailTo = MailTo.parse(mailtoUrl);

            String[] emailTo = new String[1];
            emailTo[0]       = mailTo.getTo();

            String[] emailCc = new String[1];
            emailCc[0]       = mailTo.getCc();

            String emailSubject = mailTo.getSubject();
            String emailBody    = mailTo.getBody();

            //The rest of the `mailto` uri is passed to their respective extras
            String emailType = getString(StringIds.message_send_mailto_type);
            Intent eMail = new Intent(android.content.Intent.ACTION_SEND);
            eMail.setType(emailType);
            eMail.putExtra(android.content.Intent.EXTRA_EMAIL, emailTo);
            eMail.putExtra(android.content.Intent.EXTRA_CC, emailCc);
            eMail.putExtra(android.content.Intent.EXTRA_SUBJECT,emailSubject);
            eMail.putExtra(android.content.Intent.EXTRA_TEXT,emailBody);

            // Any failure while building the attachment Uri is swallowed, so the e-mail is still
            // offered, just without the PDF.
            try {
                if(currentForm != null) {
                    String outFileName = currentForm.getOutputPath();
                    File outFile = new File(outFileName);
                    Uri outUri = FileProvider.getUriForFile(this, IntentHelper.getAuthority(this), outFile);
                    //Attach filled-in PDF to e-mail
                    eMail.putExtra(android.content.Intent.EXTRA_STREAM, outUri);
                    eMail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch(Exception e){ }

            String market = getString(StringIds.button_text_market);
            // A chooser lets the user choose which app sends the message, with a title from a
            // string resource.
            startActivity(Intent.createChooser(eMail, market));
        }
    }

    /**
     * This method and the two below all end in the same discard/save confirmation dialog.
     */
    public void onDiscardRequested() {
        showConfirmDialog();
    }

    public void showDialog() {
        showConfirmDialog();
    }

    public void showDialogFromListener() {
        showDialog();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        // Both fields are set before super.onCreate, and updateTitle needs only App's current
        // file, not the layout.
        this.savedState = savedState;
        previewController = new PreviewController(this);
        super.onCreate(savedState);
        updateTitle();
        boolean isPremium = App.getInstance().isPremium();
        // Only non-premium users go through the ad consent check, which reports back through
        // onConsentChanged.
        if (!isPremium) {
            String projectId = getString(StringIds.ads_project_id);
            ConsentManager manager = new ConsentManager(this, this);
            manager.checkConsent(projectId);
        }
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(this);
        // The listener watches for signature width or height changes; see
        // onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Sets up the layout and loads the form.
     */
    @Override
    protected void onStartupComplete() {
        // The layout must be set first, because setupNextButton and updateSaveButtonText look up
        // views in it.
        setContentView(LayoutIds.fill);
        if (!App.getInstance().isPremium()) {
            updateSaveButtonText();
        }
        // Forced to true so the refreshForms call below loads the file from the intent even on a
        // restart.
        reloadPending = true;
        setupNextButton();
        checkForUpdate();
        if (savedState != null) {
            // Restores the pending camera target so handlePhotoResult can still find it.
            photoFileName = savedState.getString("photoFileName");
        }
        restoreOnResume = true;
        refreshForms();
        updateTitle();
    }

    private void updateSaveButtonText() {
        TextView button = (Button) findViewById(ViewIds.fill_button_save);
        // Leaves the text unchanged if the layout has no save button.
        if (button == null) {
            return;
        }
        button.setText(StringIds.button_text_save_free);
    }

    /**
     * Example: a current file /sdcard/forms/tax.pdf that exists gives the app name followed by " -
     * tax.pdf". A missing file gives the app name alone.
     */
    private void updateTitle() {
        String title = getString(StringIds.app_name);
        String path = App.getInstance().getCurrentFile();
        if (FileUtils.fileExists(path)) {
            title += " - " + PathUtils.getFileName(path);
        }
        setTitle(title);
    }

    /**
     * The negative button continues to sendOrExit. The positive button opens the selection screen
     * with request code 9, whose result also ends in sendOrExit through onActivityResult.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
            ThemeIds.DIALOG);
        builder.setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(android.R.string.dialog_alert_title)
            .setMessage(getString(StringIds.discard_message))
            .setNegativeButton(StringIds.discard_save, (dialog, which) -> onConfirmSave(dialog, which))
            .setPositiveButton(StringIds.discard_choose_another, (dialog, which) -> onChooseAnother(dialog,
                which))
            .show();
    }

    /**
     * Runs on the background thread started by copyFileInBackground. The Uri's display name is
     * resolved against the cache directory, and the copy happens only when the normalized target
     * stays inside that directory and is not the directory itself. Any IOException is ignored.
     */
    private void copyUriToCache(Intent from) {
        if (from == null) {
            return;
        }
        Uri uri = from.getData();
        if (uri == null) {
            return;
        }
        ContentResolver resolver = getContentResolver();
        try {
            File cacheDir = getCacheDir();
            String path = cacheDir.getAbsolutePath();
            String name = ImportUriTask.getDisplayName(resolver, uri);
            Path base = Paths.get(path).normalize();
            Path target = base.resolve(name).normalize();
            // Example: a display name "../shared_prefs/x.xml" normalizes to a path outside the
            // cache directory and is skipped, and a name "." resolves to the directory itself and
            // is skipped as well.
            if (target.startsWith(base) && !target.equals(base)) {
                FileDescriptor descriptor =
                    resolver.openFileDescriptor(uri, "r").getFileDescriptor();
                FileInputStream in = new FileInputStream(descriptor);
                Files.copy(in, target,
                    StandardCopyOption.REPLACE_EXISTING);
                in.close();
            }
        } catch (IOException e) {
            // never mind if this doesn't work (no permission, bad fd, ...)
        }
        // refreshSignatures changes views, so it is moved to the UI thread. It runs whether or not
        // the copy worked.
        runOnUiThread(() -> refreshSignatures());
    }

    /**
     * Removes the imported copy of the current file, found by file name under the import directory
     * inside internal storage. onFormsLoaded calls it when the file produced no fields.
     */
    private void deleteCachedFile() {
        String path = getString(AppStringIds.importDirectoryName);
        File baseDir = new File(getFilesDir(), path);
        App app = App.getInstance();
        String fileName = PathUtils.getFileName(app.getCurrentFile());
        if (fileName == null) {
            return;
        }
        File fileToDelete = new File(baseDir, fileName);
        try {
            // File.delete returns false, rather than throwing, when the file is not there.
            fileToDelete.delete();
        } catch (Exception ignored) {
        }
    }

    /**
     * Updates the icon and full screen menu items.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is invalidated. That is why changes to the item store or to full
        // screen call invalidateOptionsMenu.
        updateMenuItems(menu);
        updateToggleIcon(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateToggleIcon(Menu menu) {
        MenuItem item = menu.findItem(ViewIds.fill_menu_toggle_fullscreen);
        if (previewController.isFullScreen()) {
            item.setIcon(DrawableIds.ic_action_return_from_full_screen);
        } else {
            item.setIcon(DrawableIds.ic_action_full_screen);
        }
    }

    private void updateMenuItems(Menu menu) {
        ItemStore store = ItemStore.getInstance();
        MenuItem plusIcon = menu.findItem(ViewIds.fill_menu_add_icon);
        plusIcon.setIcon(store.getIcon(this));
        MenuItem clearIcon = menu.findItem(ViewIds.fill_menu_clear_icons);
        // The clear-icons entry is shown only while the item store holds at least one item.
        clearIcon.setVisible(store.getCount() > 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.fill, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The camera target is persisted so a photo taken while the activity was destroyed is
        // still added on return.
        bundle.putString("photoFileName", photoFileName);
    }

    /**
     * Show a file selection dialog to pick an image file.
     */
    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        String prompt = getString(StringIds.chooser_file_select);
        // Request code 2 sends the result to handleFileChooserResult.
        startActivityForResult(Intent.createChooser(intent, prompt), 2);
    }

    //
    // Camera app integration
    //

    /**
     * Takes a photo with the default camera app.
     *
     * The photo is handled in {@link #onActivityResult(int, int, Intent)}.
     */
    private void takePhoto() {
        File photoFile = PhotoFiles.createFile("jpg");
        String authority = IntentHelper.getAuthority(this);
        // The camera app receives a FileProvider content Uri as EXTRA_OUTPUT and writes the photo
        // into that file. Request code 3 routes the result to handlePhotoResult.
        Uri photoUri = FileProvider.getUriForFile(this, authority, photoFile);
        // Assign photoFileName here so it can be stored in instance state.
        photoFileName = photoFile.getAbsolutePath();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        boolean canHandle = IntentHelper.canHandle(this, intent);
        if (canHandle) {
            startActivityForResult(intent, 3);
        } else {
            Toast.makeText(this, StringIds.msg_no_camera_app, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves field values and added items each time the screen goes into the background.
        SettingsStore.savePreferences();
        ItemStore.getInstance().save();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before onStartupComplete this flag is false, so an early resume does nothing.
        if (restoreOnResume) {
            refreshForms();
            invalidateOptionsMenu();
        }
    }

    /**
     * The intent is reloaded only when pending: on startup, or after a signature size preference
     * changed. Captured flags are reset before refreshSignatures so a signature file deleted
     * elsewhere is no longer shown as captured. The soft input mode is set for the current
     * orientation on every call.
     */
    private void refreshForms() {
        if (reloadPending) {
            loadFromIntent();
            loadAds();
            reloadPending = false;
        }
        // reset signature captured state
        for (SignatureFormView view : signatureViews.values()) {
            view.setIsCaptured(false);
        }
        refreshSignatures();
        final Resources res = getResources();
        final Configuration config = res.getConfiguration();
        applyOrientationInput(config.orientation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem option) {
        int itemId = option.getItemId();
        if (itemId == ViewIds.fill_menu_insert_data) {
            // restoreValue and resetValue run on every form view, and forEachFormView then moves
            // focus to the first field.
            forEachFormView((view) -> view.restoreValue());
            return true;
        }
        if (itemId == ViewIds.fill_menu_clear_data) {
            forEachFormView((view) -> view.resetValue());
            return true;
        }
        if (itemId == ViewIds.fill_menu_add_photo) {
            this.takePhoto();
            return true;
        }
        if (itemId == ViewIds.fill_menu_add_image) {
            this.pickImage();
            return true;
        }
        if (itemId == ViewIds.fill_menu_clear_icons) {
            // Clearing the store changes the menu, so it is invalidated to hide the clear entry.
            ItemStore store = ItemStore.getInstance();
            store.clear();
            invalidateOptionsMenu();
            return true;
        }
        if (itemId == ViewIds.fill_menu_toggle_fullscreen) {
            previewController.toggleFullScreen();
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(option);
    }

    /**
     * "Remember" keeps the built (remembered) values; other layout values put back the PDF's.
     */
    private void applyFormSettings() {
        // The preference is compared with string resource values. Any value other than none or
        // remember, including an unknown one, falls through to restoreValue.
        PreferencesLoader loader = new PreferencesLoader(this);
        String layout = loader.getPrefillMode();
        if (layout.equals(getString(StringIds.prefs_prefill_fields_none))) {
            forEachFormView((view) -> view.resetValue());
            return;
        }
        if (layout.equals(getString(StringIds.prefs_prefill_fields_remember))) {
            return;
        }
        forEachFormView((view) -> view.restoreValue());
    }

    /**
     * Only direct children of the controls layout that are BaseFormView receive the action.
     * Nothing happens before the layout exists. Focus moves to the first child after each pass.
     */
    private void forEachFormView(Consumer<BaseFormView> action) {
        LinearLayout layout =
            (LinearLayout) findViewById(ViewIds.fill_layout_controls);
        if (layout == null) {
            return;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof BaseFormView) {
                action.accept((BaseFormView) child);
            }
        }
        focusFirstChild(layout);
    }

    /**
     * Transfer focus to the next available form field.
     */
    private void setupNextButton() {
        // The click handler finds the form view that contains the current focus and tries each
        // later field in turn. Example with 5 fields and focus inside field 2: the search starts
        // at index 3. If the focus is outside the layout, indexOfChild returns -1, the increment
        // makes it 0, and the search starts at the first field. With focus on the last field, the
        // loop does not run and the focus stays where it is.
        final Button button = (Button) findViewById(ViewIds.fill_button_next);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout layout =
                    (LinearLayout) findViewById(ViewIds.fill_layout_controls);
                int fieldCount = layout.getChildCount();
                int fieldIdx = 0;
                View focus = getCurrentFocus();
                // Try to find the current focus,
                // in case the next one should be requested
                if(null != focus) {
                    View controlView = findFormView(focus);
                    fieldIdx = layout.indexOfChild(controlView);
                    // Use next field
                    fieldIdx++;
                }

                // Walk field by field until one takes the input focus
                for(int i=fieldIdx; i < fieldCount; i++) {
                    View control = layout.getChildAt(i);
                    // A hidden row's own views would still take the focus.
                    if(control.getVisibility() != View.VISIBLE) continue;
                    if(control.requestFocus()) {
                        break;
                    }
                }
            }

            /**
             * For a given {@link View}, search the parent tree until a
             * {@link BaseFormView} is found and return it.
             */
            private View findFormView(View child) {
                if(child instanceof BaseFormView) {
                    return child;
                }
                if(!(child.getParent() instanceof View)) {
                    return child;
                }
                View parentView = (View) child.getParent();
                return findFormView(parentView);
            }
        });
    }

    /**
     * The update URL is passed to the mandatory-update launcher in a bundle. runOnUiThread runs
     * the launch at once when already on the UI thread and posts it otherwise.
     */
    private void checkForUpdate() {
        String source = getString(StringIds.update_check_source);
        UpdateCheck check = new StoreUpdateCheck(this, source);
        check.setListener(new UpdateCheck.Listener() {
            private void launchUpdate(Bundle bundle) {
                UpgradeLauncher.launchWithExtras(Fill.this,
                    UpgradeLauncher.Action.MANDATORY_UPDATE, bundle);
            }

            @Override
            public void onUpdateRequired(String url) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Fill.this.runOnUiThread(() -> launchUpdate(bundle));
            }
        });
        check.start();
    }

    private void focusFirstChild(LinearLayout layout) {
        // Takes index 0 as it is, and does nothing when the layout is empty.
        View control = layout.getChildAt(0);
        if (control != null) {
            control.requestFocus();
        }
    }

    /**
     * Branch order matters. OutOfMemoryError and the typed exceptions are checked before the
     * message-based IOException tests. Only the generic fallback records a stack trace for
     * getErrorDetails; it and the invalid-PDF branch record the file for getErrorFileName.
     */
    public void handleError(Throwable e) {
        // The dialog ids 14, 10, 7, 15, 17, 16, 18, 19 and 2 each select a dialog in DialogUtils.
        if (e instanceof OutOfMemoryError) {
            DialogUtils.showDialog(this, 14);
        } else if (e instanceof DOMException) {
            errorDetails = e.getMessage();
            DialogUtils.showDialog(this, 10);
        } else if (e instanceof BadPasswordException) {
            DialogUtils.showDialog(this, 7);
        } else if (isInvalidPdfError(e)) {
            errorDetails = describeException(e);
            errorFileName = App.getInstance().getCurrentFile();
            DialogUtils.showDialog(this, 15);
        } else if (e instanceof RemoteException) {
            DialogUtils.showDialog(this, 17);
        } else if (e instanceof FormException) {
            DialogUtils.showDialog(this, 16);
        } else if (isNoSpaceError(e)) {
            DialogUtils.showDialog(this, 18);
        } else if (isFileNotFound(e)) {
            DialogUtils.showDialog(this, 19);
            // drop the missing file from the recent files
            String currentFile = App.getInstance().getCurrentFile();
            // The path is read before the current file is cleared at the end of this method.
            RecentFiles.getInstance(this).removeRecentFile(currentFile);
        } else {
            errorDetails = stackTraceToString(e);
            errorFileName = App.getInstance().getCurrentFile();
            DialogUtils.showDialog(this, 2);
        }
        // Every branch clears the current file, so opening the same path again does a full load
        // instead of rebuilding from the store.
        App.getInstance().setCurrentFile(null);
    }

    /**
     * Both conditions must hold: an IOException whose message contains the errno name ENOSPC.
     */
    private boolean isNoSpaceError(Throwable e) {
        String msg = e.getMessage();
        boolean noSpace = (msg != null && msg.contains("ENOSPC"));
        return (e instanceof IOException && noSpace);
    }

    /**
     * Matches IOException messages that report a missing file or resource; any other type of
     * Throwable with the same text does not match.
     */
    private boolean isFileNotFound(Throwable e) {
        String msg = e.getMessage();
        boolean notFound = (
            msg != null
            && (
                msg.contains("not found as file or resource")       ||
                msg.contains("No such file or directory")
            )
        );
        return (e instanceof IOException && notFound);
    }

    private boolean isInvalidPdfError(Throwable e) {
        return (
            e instanceof InvalidPdfException ||
            e instanceof UnsupportedPdfException ||
            e instanceof IllegalPdfSyntaxException
        );
    }

    /**
     * Example: an InvalidPdfException with message "bad xref" becomes "InvalidPdfException: bad
     * xref".
     */
    private String describeException(Throwable e) {
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    /**
     * The trace is preceded by four newlines and a "----" line. The writer flushes on each
     * println, so the buffer is complete when read.
     */
    private String stackTraceToString(Throwable e) {
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors, true);
        e.printStackTrace(pw);
        return "\n\n\n\n----\n" + errors.getBuffer().toString();
    }

    public String getErrorFileName() {
        return errorFileName;
    }

    /**
     * Returns the name of the file that failed to open.
     */
    public String getFileName() {
        // Returns just the file name part of the path recorded by handleError.
        return PathUtils.getFileName(errorFileName);
    }

    public void onFileSelected(String path) {
        // A null or empty path shows dialog 21 and opens nothing.
        if (TextUtils.isEmpty(path)) {
            DialogUtils.showDialog(this, 21);
            return;
        }
        openFile(path);
        updateTitle();
    }

    public void onFormsLoaded(LinkedHashMap settings) {
        // A null or empty result shows dialog 3, clears the store and deletes the cached import
        // copy of the file. The raw map type is accepted as it is.
        if (settings == null || settings.size() == 0) {
            DialogUtils.showDialog(this, 3);
            SettingsStore.clearAll();
            deleteCachedFile();
            return;
        }
        SettingsStore.setSettings(settings);
        buildForms(SettingsStore.getSettings());
        // The file enters the recent list only after fields were found, so a file without fields
        // is never added.
        addRecentFileIfNeeded();
    }

    public void onImageCopied(String path) {
        // An empty path means the copy produced no file, and only a toast is shown.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, StringIds.msg_image_not_copied, Toast.LENGTH_LONG).show();
            return;
        }
        // Passes true for the same flag that handlePhotoResult sets only when targeting SDK 30 or
        // higher.
        ItemStore.getInstance().add(path, true);
        invalidateOptionsMenu();
    }

    /**
     * Adds the loaded file to the recent files, unless it came from cloud storage or lies in
     * this app's own directory.
     */
    private void addRecentFileIfNeeded() {
        App app = App.getInstance();
        // Files from cloud storage are skipped before the path is read.
        if (app.getCloudStorage() != null) {
            return;
        }
        String path = app.getCurrentFile();
        if (isOwnPackagePath(path)) {
            return;
        }
        RecentFiles recentFiles = RecentFiles.getInstance(this);
        recentFiles.addRecentFile(path);
    }

    private boolean isOwnPackagePath(String path) {
        // The path must be non-null. Example: any path that contains this app's package name, such
        // as a copy in its own data directory, counts as own.
        return path.contains(getPackageName());
    }

    public void selectFormMode() {
        // Non-premium users always get NONE mode. Premium users get PARTIAL mode, unless the
        // warning preference is set, in which case dialog 8 is shown and no form is created.
        boolean partialSupport = App.getInstance().isPremium();
        if (!partialSupport) {
            createForm(PdfSaver.FillMode.NONE);
            return;
        }
        Context context = getApplicationContext();
        PreferencesLoader preferences = new PreferencesLoader(context);
        boolean hasExpired = preferences.isShowWarning();
        if (hasExpired) {
            DialogUtils.showDialog(this, 8);
            return;
        }
        createForm(PdfSaver.FillMode.PARTIAL);
    }

    //
    // Field click listeners
    //

    public void onButtonClickedSaveAndShare(View view) { saveAndShare(); }

    //
    // Dialog button listeners
    //

    private void onConfirmSave(DialogInterface dialog, int which) {
        sendOrExit();
    }

    private void onChooseAnother(DialogInterface dialog, int which) {
        Class<?> cls = ((App) getApplication()).getSelectClass();
        Intent intent = new Intent(this, cls);
        // Request code 9 brings the flow back to sendOrExit in onActivityResult, whatever the
        // result code.
        startActivityForResult(intent, 9);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        boolean isWidthKey = key.equals(getString(StringIds.fill_signature_width));
        boolean isHeightKey = key.equals(getString(StringIds.fill_signature_height));
        // Only the two signature size keys matter. Setting reloadPending makes the next
        // refreshForms call loadFromIntent again, which for the same file rebuilds the views from
        // the store.
        if (isWidthKey || isHeightKey) {
            reloadPending = true;
        }
    }

    //
    // Ads Support
    //

    private void loadAds() {
        App app = App.getInstance();
        // Premium users never get an ads manager, which keeps adsManager null.
        if (app.isPremium()) {
            return;
        }
        final Class<?> adsManagerType = AdsManager.class;
        try {
            // The manager is built through reflection with a constructor taking this activity. Any
            // Throwable is swallowed, which can leave adsManager null, or created but not
            // preloaded.
            Constructor<?> c = adsManagerType.getConstructor(Fill.class);
            adsManager = c.newInstance(this);
            Method preloadAd = adsManagerType.getMethod("preloadAd");
            preloadAd.invoke(adsManager);
        } catch (Throwable e) {
        }
    }

    private void showAd() {
        if (adsManager == null) {
            return;
        }
        final Class<?> adsManagerType = AdsManager.class;
        try {
            // Any failure to find or call showAd is ignored, and no fallback to sendOrExit happens
            // here.
            Method showAd = adsManagerType.getMethod("showAd");
            showAd.invoke(adsManager);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onCountChanged(Integer count) { }

    @Override
    public void onConsentChanged(int consent) {
        // A consent value of 0 counts as given. Premium users are always allowed ads regardless of
        // consent.
        boolean isConsentGiven = consent == 0;
        boolean isPremium = App.getInstance().isPremium();
        App.getInstance().setAdsAllowed(isPremium || isConsentGiven);
    }

    @Override
    public void onAdsAvailable(boolean available) {
        // When ads are unavailable, an AdsChecker is started with this activity as its listener.
        App.getInstance().setAdsAllowed(available);
        if (!available) {
            AdsChecker checker = new AdsChecker(this);
            checker.execute(this);
        }
    }

    @Override
    protected void onActivityResult(
        int requestCode,
        int resultCode,
        Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is a settings result, 2 the image picker, 3 the camera (handled only on
        // RESULT_OK) and 9 the selection screen (handled whatever the result). Other codes are
        // ignored.
        if (requestCode == 0) {
            handleSettingsResult(resultCode, data);
        } else if (requestCode == 2) {
            handleFileChooserResult(resultCode, data);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            handlePhotoResult();
        } else if (requestCode == 9) {
            sendOrExit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Passes Configuration.orientation, where 1 is ORIENTATION_PORTRAIT.
        applyOrientationInput(config.orientation);
    }

    @Override
    public void setRequestedOrientation(int orientation) {
        super.setRequestedOrientation(orientation);
        // Passes the requested constant, where 1 is SCREEN_ORIENTATION_PORTRAIT. Any other value,
        // including unspecified, leads to pan mode.
        applyOrientationInput(orientation);
    }

    private void applyOrientationInput(int orientation) {
        // 1 is portrait
        boolean isPortrait = orientation == 1;
        if (isPortrait) {
            postSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            postSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    private void postSoftInputMode(int mode) {
        // The no-argument Handler uses the calling thread's looper, so the mode is applied after
        // the current callback returns.
        new Handler().post(() -> setSoftInputModeNow(mode));
    }

    private void setSoftInputModeNow(int mode) {
        getWindow().setSoftInputMode(mode);
    }

    /**
     * Handles the result of request code 0. On failure the returned error
     * message is shown.
     *
     * @param resultCode
     *            The result of the started activity.
     */
    private void handleSettingsResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // On success, signatures are marked present and the preview page of each signature
            // view is refreshed. For target SDK 30 and above, the returned Uri is also copied into
            // the cache on a background thread.
            App app = App.getInstance();
            app.setSignaturesPresent(true);
            for (SignatureFormView view : signatureViews.values()) {
                PageFocusTracker.getInstance().refreshPage(view.getPageNumber());
            }
            int sdkVersion = getApplicationInfo().targetSdkVersion;
            if (sdkVersion >= 30) {
                copyFileInBackground(data);
            }
        } else {
            // show the returned error message
            if (data != null) {
                String key = getString(StringIds.extra_exception_message);
                String message = data.getStringExtra(key);
                // The dialog is shown only when the factory returns one for this message. A
                // failure without data shows nothing.
                Dialog dialog = DialogFactory.createDialog(message, this);
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    private void copyFileInBackground(Intent intent) {
        Runnable action = () -> copyUriToCache(intent);
        // A plain thread is used. copyUriToCache itself moves its view update back to the UI
        // thread.
        new Thread(action).start();
    }

    /**
     * Copies the image picked in {@link #pickImage()} in the background.
     */
    private void handleFileChooserResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri selectedImageUri = data.getData();
            // The thread pool executor lets the copy run in parallel with other AsyncTasks instead
            // of waiting in the default serial queue.
            new CopyUriTask(this).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR, selectedImageUri);
        }
    }

    /**
     * Add the taken photo to the item store and to this device's photo
     * gallery.
     */
    private void handlePhotoResult() {
        // Nothing happens when no camera target is known.
        if (TextUtils.isEmpty(photoFileName)) {
            return;
        }

        int sdkVersion = getApplicationInfo().targetSdkVersion;
        // For target SDK 30 and above, the item store gets true for its delete flag.
        boolean shouldDeleteFile = sdkVersion >= 30;
        ItemStore.getInstance().add(photoFileName, shouldDeleteFile);
        boolean addedToGallery = PhotoFiles.addToGallery(photoFileName, this);
        if (addedToGallery) {
            String okMsg = getString(StringIds.msg_photo_saved);
            Toast.makeText(this, okMsg, Toast.LENGTH_LONG).show();
        } else {
            String nokMsg = getString(StringIds.msg_photo_not_saved);
            Toast.makeText(this, nokMsg, Toast.LENGTH_LONG).show();
        }
        // Cleared so that a repeated result cannot add the same photo twice.
        photoFileName = null;
    }

    /**
     * Returns the decoded path of a hierarchical Uri. For a null Uri, and for an opaque one where
     * getPath gives null, the result is null.
     */
    private String uriToPath(Uri uri) {
        String path = null;
        if (uri != null) {
            path = uri.getPath();
        }
        return path;
    }
}
