/*
 * Two static actions on an activity: contactSupport fills EmailSender's arguments from
 * LicenseStrings resources, and visitWebsite opens the read-more URL with an ACTION_VIEW intent.
 */
package support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import biz.talronix.android.lib.license.LicenseStrings;

import common.android.lib.util.EmailSender;

/**
 * Ways to reach the app's makers: an e-mail to support, the product's web site.
 */
public final class Support {

    public static void contactSupport(Activity activity) {
        EmailSender.send(
            activity,
            activity.getString(LicenseStrings.supportEmailAddress),
            activity.getString(LicenseStrings.supportEmailSubject),
            activity.getString(LicenseStrings.supportEmailText),
            "",
            activity.getString(LicenseStrings.supportEmailChooserTitle)
        );
    }

    public static void visitWebsite(Activity activity) {
        // No resolve check is made first, so startActivity throws ActivityNotFoundException when
        // no app can view the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(LicenseStrings.readMoreUrl))));
    }
}
