/* Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), which cannot be had here.
 * Only the members the app calls. No ad is ever loaded: every load ends in onError(NO_FILL). */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Empty here, unlike the SDK, which initializes itself from this call.
     */
    public static void initialize(Context context) {
    }
}
