/*
 * Launches an IntentSender by wrapping an IntentSenderRequest in an intent with the intent-sender
 * action. The raw result code and data are handed back as an ActivityResult, leaving success
 * checks to the caller.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartIntentSenderForResult extends ActivityResultContract {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public Intent createIntent(Context context, IntentSenderRequest input) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");

        // The request object travels as an extra under the intent-sender key rather than being
        // launched directly; whatever handles this action must read it back from that key.
        Intent intent = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input);

        Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_INTENT_SEN\u2026NT_SENDER_REQUEST, input)");

        return intent;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // No success check is made; the code and the possibly null data intent are passed on as
        // they came.
        return new ActivityResult(resultCode, intent);
    }

    // override with the erased input type
    @Override
    public Intent createIntent(Context context, Object input) {
        // Casts the untyped input; anything other than an IntentSenderRequest throws
        // ClassCastException.
        return createIntent(context, (IntentSenderRequest) input);
    }
}
