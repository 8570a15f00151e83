/*
 * Aliases the app's string resources that the licence code reads. These cover the deactivation
 * messages, the deactivation, purchase and read-more URLs, and the support e-mail address,
 * subject, text and chooser title. Each constant is a resource id, not the text, so callers must
 * resolve it through Context.getString.
 */
package biz.talronix.android.lib.license;

import biz.talronix.fasp.R;

public final class LicenseStrings {
    public static final int deactivationFailed = R.string.deactivation_failed;
    public static final int deactivationInProgress = R.string.deactivation_in_progress;
    public static final int deactivationSuccessful = R.string.deactivation_successful;
    public static final int deactivateUrl = R.string.deactivate_url;
    public static final int purchaseUrl = R.string.purchase_url;
    public static final int supportEmailAddress = R.string.mail_to;
    public static final int supportEmailSubject = R.string.support_email_subject;
    public static final int supportEmailText = R.string.support_email_text;
    public static final int supportEmailChooserTitle = R.string.SendMail;
    public static final int readMoreUrl = R.string.read_more_url;
}
