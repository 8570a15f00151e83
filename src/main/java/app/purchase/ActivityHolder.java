package app.purchase;

import android.app.Activity;

public class ActivityHolder {

    private final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
