/*
 * Gives each inflated layout resource a Java constant. If a layout file is renamed, this class
 * fails to compile until the matching constant is updated.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class LayoutIds {
    public static final int select = R.layout.select;
    public static final int importer = R.layout.importer;
    public static final int importProgress = R.layout.import_progress;
    public static final int fileListFragment = R.layout.file_list_fragment;
    // FullScreenPreview, EditableFullScreen
    public static final int fullScreenPreview = R.layout.full_screen_preview;
    public static final int draggableItem = R.layout.draggable_item;
    /**
     * The layouts from textFormView down to PUSH_BUTTON_FORM each back one kind of form field
     * view.
     */
    public static final int fill = R.layout.fill;
    public static final int textFormView = R.layout.text_form_view;
    public static final int radioGroupFormView = R.layout.radio_group_form_view;
    public static final int radioButton = R.layout.radio_button;
    public static final int signatureFormView = R.layout.signature_form_view;
    public static final int spinnerFormView = R.layout.spinner_form_view;
    /**
     * The upper-case constants are plain resource ids used the same way as the camelCase ones; the
     * two naming styles carry no difference.
     */
    public static final int CHECK_BOX_FORM = R.layout.check_box_form;
    public static final int COMBO_BOX_FORM = R.layout.combo_box_form;
    public static final int COMBO_DIALOG = R.layout.combo_dialog;
    public static final int NUMBER_FORM = R.layout.number_form;
    public static final int DATE_FORM = R.layout.date_form;
    public static final int TIME_FORM = R.layout.time_form;
    public static final int ZIP_FORM = R.layout.zip_form;
    public static final int EXTENDED_ZIP_FORM = R.layout.extended_zip_form;
    public static final int PHONE_FORM = R.layout.phone_form;
    public static final int SSN_FORM = R.layout.ssn_form;
    public static final int PUSH_BUTTON_FORM = R.layout.push_button_form;
}
