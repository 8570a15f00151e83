/*
 * Passes a caller-built Intent straight through as the launch intent and wraps whatever comes
 * back, result code and data alike, in an ActivityResult without interpreting it.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartActivityForResult extends ActivityResultContract {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public Intent createIntent(Context context, Intent input) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");

        // The same Intent instance is returned, so the caller's action, extras and flags are
        // launched as given.
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // There is no RESULT_OK check; a cancelled launch still yields an ActivityResult carrying
        // that code and a possibly null intent.
        return new ActivityResult(resultCode, intent);
    }

    // override with the erased input type
    @Override
    public Intent createIntent(Context context, Object input) {
        // Casts the untyped input; a non-Intent throws ClassCastException.
        return createIntent(context, (Intent) input);
    }
}
