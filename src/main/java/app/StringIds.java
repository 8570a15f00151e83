/*
 * Maps string resources to Java constants for preference keys, MIME types, folder names, messages
 * and intent-extra keys. Several constants copy the same resource. Code that reaches one resource
 * by different names therefore stays consistent, and editing that resource changes every alias at
 * once.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class StringIds {
	/**
	 * THEME_PREF through LIMIT_8_PREF are keys under which settings are stored. If their resource
	 * text changes, values saved under the old key are no longer found.
	 */
	public static final int THEME_PREF = R.string.preferences_key_theme;
	public static final int THEME_DARK = R.string.theme_value_dark;
	public static final int BACKUP_ENABLED = R.string.preferences_key_backup;
	public static final int SETUP_PREF = R.string.preferences_key_setup;
	public static final int UNSUPPORTED_PREF = R.string.preferences_key_clear;
	/**
	 * SIGNATURE_WIDTH_PREF and fill_signature_width are the same resource, as are
	 * SIGNATURE_HEIGHT_PREF and fill_signature_height, so either name reads the same stored
	 * setting.
	 */
	public static final int SIGNATURE_WIDTH_PREF = R.string.preferences_key_Width;
	public static final int SIGNATURE_HEIGHT_PREF = R.string.preferences_key_Height;
	public static final int fill_signature_width = R.string.preferences_key_Width;
	public static final int fill_signature_height = R.string.preferences_key_Height;
	public static final int STROKE_WIDTH_PREF = R.string.preferences_key_StrokeWidth;
	public static final int LIMIT_8_PREF = R.string.preferences_key_limit8;
	/**
	 * Ad configuration: the ad-networks URL and the AdMob and Facebook interstitial unit ids.
	 */
	public static final int AD_NETWORKS_URL = R.string.ad_networks_url;
	public static final int adMobInterstitialId = R.string.ad_unit_id;
	public static final int facebookInterstitialId = R.string.facebookInterstitialId;
    /**
     * documentMimeType, inputFileType, outputFileType and pendingFileType all copy mime_type_pdf,
     * while exportedFileType copies mime_type_csv. OutputFilesFragment, for example, pairs
     * outputFileType with outputFilesDirectory.
     */
    public static final int documentMimeType = R.string.mime_type_pdf;
    public static final int noDocumentPicker = R.string.no_document_picker;
    public static final int importTitle = R.string.import_title;
    public static final int noFilesImported = R.string.no_files_imported;
    public static final int importFailed = R.string.import_failed;
    /**
     * documentsFolder, inputFilesDirectory and AppStringIds.importDirectoryName all name the same
     * folder resource.
     */
    public static final int documentsFolder = R.string.input_files_directory;
    public static final int videosFolder = R.string.videos_folder;
    public static final int photosFolder = R.string.photos_folder;
    public static final int convertTitle = R.string.convert_title;
    public static final int shareTitle = R.string.share_title;
    public static final int saveSucceeded = R.string.save_succeeded;
    public static final int saveFailed = R.string.save_failed;
    public static final int inputFilesDirectory = R.string.input_files_directory;
    public static final int inputFileType = R.string.mime_type_pdf;
    public static final int noInputFiles = R.string.no_input_files;
    /**
     * outputFilesDirectory is also the folder App.getAppFolder creates under the private files
     * directory when no folder is picked in Settings.
     */
    public static final int outputFilesDirectory = R.string.output_files_directory;
    public static final int outputFileType = R.string.mime_type_pdf;
    public static final int exportedFilesDirectory = R.string.exported_files_directory;
    public static final int exportedFileType = R.string.mime_type_csv;
    public static final int pendingFilesDirectory = R.string.pending_files_directory;
    public static final int pendingFileType = R.string.mime_type_pdf;
    public static final int noFiles = R.string.no_files;
    public static final int tabInput = R.string.tab_input;
    public static final int tabOutput = R.string.tab_output;
    public static final int tabExported = R.string.tab_exported;
    public static final int tabPending = R.string.tab_pending;
    public static final int ONE_CLOUD_DATA_KEY = R.string.extra_onecloud_data;
    public static final int ONE_CLOUD_TITLE = R.string.one_cloud_title;
    public static final int ONE_CLOUD_MESSAGE = R.string.one_cloud_message;
    public static final int deleteFileMessage = R.string.delete_file_message;
    public static final int deleteFilesMessage = R.string.delete_files_message;
    // FullScreenPreview, EditableFullScreen
    public static final int extraPosition = R.string.extra_position;
    public static final int extraFileName = R.string.extra_file_name;
    public static final int editTitle = R.string.preview_edit_title;
    public static final int extraDialogMessage = R.string.extra_dialog_message;
    public static final int app_name = R.string.app_name;
    public static final int button_text_save_free = R.string.button_text_save_free;
    public static final int button_text_market = R.string.button_text_market;
    public static final int chooser_file_select = R.string.chooser_file_select;
    public static final int discard_message = R.string.discard_message;
    public static final int discard_save = R.string.discard_save;
    public static final int discard_choose_another = R.string.discard_choose_another;
    public static final int msg_output_saved = R.string.msg_output_saved;
    public static final int msg_no_camera_app = R.string.msg_no_camera_app;
    public static final int msg_image_not_copied = R.string.msg_image_not_copied;
    public static final int msg_photo_saved = R.string.msg_photo_saved;
    public static final int msg_photo_not_saved = R.string.msg_photo_not_saved;
    public static final int signatureCaptured = R.string.signature_captured;
    public static final int signatureNotCaptured = R.string.signature_not_captured;
    /**
     * These are intent-extra keys. extra_shared_pdf_document reads the resource named
     * extra_output_pdf, not one named after the constant.
     */
    public static final int extra_user_data = R.string.extra_user_data;
    public static final int extra_show_preview = R.string.extra_show_preview;
    public static final int extra_shared_pdf_document = R.string.extra_output_pdf;
    public static final int extra_shared_pdf_name = R.string.extra_shared_pdf_name;
    public static final int extra_output_csv = R.string.extra_output_csv;
    public static final int extra_exception_message = R.string.extra_exception_message;
    /**
     * extrasPrefix copies extra_acrofield_prefix under a shorter name.
     */
    public static final int extrasPrefix = R.string.extra_acrofield_prefix;
    public static final int prefs_prefill_fields_none = R.string.prefs_prefill_fields_none;
    public static final int prefs_prefill_fields_remember = R.string.prefs_prefill_fields_remember;
    /**
     * The two save-setting values copy the resources Always and Never. Compare stored settings
     * against getString of these ids rather than against literal text.
     */
    public static final int settings_value_save_flattened = R.string.Always;
    public static final int settings_value_save_prompt = R.string.Never;
    public static final int ads_project_id = R.string.ads_project_id;
    public static final int update_check_source = R.string.update_check_source;
    /**
     * message_send_mailto_type copies the mail MIME type resource.
     */
    public static final int message_send_mailto_type = R.string.mail_mime_type;
}
