/*
 * Maps view ids from the app's layouts and menus to Java constants. Some constants alias one id,
 * so the same view is found under either name.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class ViewIds {
    public static final int viewPager = R.id.viewPager;
    public static final int tabLayout = R.id.tabLayout;
    public static final int openButton = R.id.openButton;
    public static final int continueButton = R.id.continueButton;
    public static final int progressBar = R.id.progressBar;
    public static final int message = R.id.message;
    public static final int emptyText = R.id.emptyText;
    public static final int fileList = R.id.fileList;
    public static final int actionConvert = R.id.actionConvert;
    public static final int actionShare = R.id.actionShare;
    public static final int actionSave = R.id.actionSave;
    public static final int actionRename = R.id.actionRename;
    public static final int actionDelete = R.id.actionDelete;
    // FullScreenPreview, EditableFullScreen
    public static final int closeButton = R.id.closeButton;
    public static final int pageIndicator = R.id.pageIndicator;
    public static final int editButton = R.id.editButton;
    public static final int container = R.id.container;
    public static final int draggableImage = R.id.draggableImage;
    /**
     * The fill_ ids keep their resource names as constant names, unlike the camelCase ones above.
     */
    public static final int fill_layout_controls = R.id.fill_layout_controls;
    public static final int fill_button_save = R.id.fill_button_save;
    public static final int fill_button_next = R.id.fill_button_next;
    public static final int fill_menu_add_icon = R.id.fill_menu_add_icon;
    public static final int fill_menu_clear_icons = R.id.fill_menu_clear_icons;
    public static final int fill_menu_toggle_fullscreen = R.id.fill_menu_toggle_fullscreen;
    public static final int fill_menu_insert_data = R.id.fill_menu_insert_data;
    public static final int fill_menu_clear_data = R.id.fill_menu_clear_data;
    public static final int fill_menu_add_photo = R.id.fill_menu_add_photo;
    public static final int fill_menu_add_image = R.id.fill_menu_add_image;
    /**
     * An id such as editText can appear in several field layouts. Android gives it one int
     * everywhere, and findViewById on each inflated view finds that view's own copy.
     */
    public static final int title = R.id.title;
    public static final int editText = R.id.editText;
    public static final int radioGroup = R.id.radioGroup;
    public static final int spinner = R.id.spinner;
    public static final int button = R.id.button;
    public static final int signatureStatus = R.id.signatureStatus;
    /**
     * The upper-case ids from CHECK_BOX to PUSH_BUTTON map to snake_case resource names.
     */
    public static final int CHECK_BOX = R.id.check_box;
    public static final int SELECTION_TEXT = R.id.selection_text;
    public static final int CLICK_TARGET = R.id.click_target;
    public static final int EDIT_TEXT = R.id.edit_text;
    public static final int CONFIRM_BUTTON = R.id.confirm_button;
    public static final int LIST = R.id.list;
    /**
     * NUMBER_EDIT is the same id as editText, so a number field's edit box is found by either
     * constant.
     */
    public static final int NUMBER_EDIT = R.id.editText;
    public static final int PUSH_BUTTON = R.id.push_button;
}
