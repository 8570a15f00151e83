/*
 * Holds the ids AgreementActivity and its subclasses pass to findViewById for their buttons and
 * web view.
 */
package biz.talronix.android.lib.agreement;

public final class AgreementViewIds {

    public static final int buttonAccept  = 2131427342;

    public static final int buttonDecline = 2131427343;

    public static final int buttonOK      = 2131427340;

    public static final int webView       = 2131427341;
}
