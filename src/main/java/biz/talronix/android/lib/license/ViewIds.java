/*
 * View ids that DialogFactory uses to find the code field and both buttons in the activation
 * dialog.
 */
package biz.talronix.android.lib.license;

public final class ViewIds {

	public static final int scrollView1 = 0x7f0b0011;
	public static final int textView1 = 0x7f0b0012;
	public static final int EditTextActivationCode = 0x7f0b0013;
	public static final int ButtonOK = 0x7f0b0000;
	public static final int ButtonCancel = 0x7f0b0001;
}
