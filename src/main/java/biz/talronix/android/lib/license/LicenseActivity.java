/*
 * Gives licence screens a shared AppCompat base; its onError hook does nothing unless a subclass
 * overrides it.
 */
package biz.talronix.android.lib.license;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the licence screens; subclasses handle licence errors (string resource ids).
 */
public abstract class LicenseActivity extends AppCompatActivity {

    public void onError(Integer errorCode) {
    }
}
