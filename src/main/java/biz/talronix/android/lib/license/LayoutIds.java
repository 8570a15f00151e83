/*
 * Layout resource id constants; DialogFactory inflates dialog_activate for the code dialog.
 */
package biz.talronix.android.lib.license;

public final class LayoutIds {

	public static final int activate_button_container = 0x7f030000;
	public static final int dialog_activate = 0x7f030005;
}
