/*
 * Implements an activity-result contract for asking for several runtime permissions at once.
 * createIntent packs the permission names into a request-permissions intent, and
 * getSynchronousResult answers without launching when every permission is already held.
 * parseResult turns the returned intent into a map from permission name to a granted flag. The
 * Companion builds the intent, so the instance method and direct static callers produce the same
 * intent.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class RequestMultiplePermissions extends ActivityResultContract {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public final Intent createIntent(String[] input) {

            // Fails fast on a null array before any intent is built.
            Intrinsics.checkNotNullParameter(input, "input");

            // The extra key written here is the same key parseResult reads back the permission
            // names from, so the two must stay in step.
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);

            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");

            return intent;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public Intent createIntent(Context context, String[] input) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");

        // The context is only null-checked; building the intent does not need it.
        return Companion.createIntent(input);
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {

        // -1 is Activity.RESULT_OK; a cancelled or failed request gives an empty map, not a map of
        // false values.
        if (resultCode != -1) {

            return MapsKt.emptyMap();
        }
        if (intent == null) {

            return MapsKt.emptyMap();
        }

        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        // Both arrays are needed to pair names with outcomes; if either is missing, nothing is
        // reported.
        if (grantResults == null || permissions == null) {

            return MapsKt.emptyMap();
        }

        Collection grants = new ArrayList(grantResults.length);

        for (int grantResult : grantResults) {

            // 0 is PackageManager.PERMISSION_GRANTED, so a denial (-1) becomes false.
            boolean granted = grantResult == 0;
            grants.add(granted);
        }

        // zip pairs items by position and stops at the shorter list; for example, names [CAMERA,
        // RECORD_AUDIO] with results [0, -1] give {CAMERA=true, RECORD_AUDIO=false}. Null names
        // are dropped before pairing.
        Map result = MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), grants));

        return result;
    }

    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, String[] input) {

        int capacity;

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");

        // An empty request is answered at once with an empty map, so nothing is launched.
        if (input.length == 0) {

            return new ActivityResultContract.SynchronousResult(MapsKt.emptyMap());
        }

        for (String p : input) {

            int grantState = ContextCompat.checkSelfPermission(context, p);

            // Returning null tells the caller that a real permission request must be launched; one
            // missing permission is enough.
            if (grantState != 0) {

                // Permission is NOT granted.
                return null;
            }
        }

        // All requested permissions are granted.

        capacity = RangesKt.coerceAtLeast(
                MapsKt.mapCapacity(input.length),
                16
        );

        // The capacity is never below 16, and LinkedHashMap keeps the input order; a repeated name
        // collapses to one entry.
        Map result = new LinkedHashMap(capacity);

        for (String paramPermission : input) {

            Pair entry = TuplesKt.to(paramPermission, true);
            result.put(entry.getFirst(), entry.getSecond());
        }

        return new ActivityResultContract.SynchronousResult(result);
    }

    // overrides with erased input types
    @Override
    public Intent createIntent(Context context, Object input) {
        // Casts the untyped input; anything other than a String[] throws ClassCastException.
        return createIntent(context, (String[]) input);
    }

    @Override
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        return getSynchronousResult(context, (String[]) input);
    }
}
