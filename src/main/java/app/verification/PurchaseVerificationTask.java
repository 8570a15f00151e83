/*
 * Runs a purchase check off the main thread. doInBackground posts the token and the app's package
 * name through WebClient.post to the URL in the purchase_verification_url string, then turns the
 * reply into a result code. onPostExecute hands that code to the Callback on the main thread.
 */
package app.verification;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import biz.talronix.fasp.R;

import common.android.lib.util.WebClient;

/**
 * Sends a purchase token to the verification server. Parameters: context, (unused), token.
 * Result: 0 = verified ("OK"), 4 = refused (any other reply), 1 = server not reached.
 */
public class PurchaseVerificationTask extends AsyncTask<Object, Integer, Integer> {

    /**
     * Both methods run on the main thread, because they are called from onProgressUpdate and
     * onPostExecute.
     */
    public interface Callback {
        void onProgress(Integer code);

        void onComplete(int result);
    }

    private final Callback callback;

    public PurchaseVerificationTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        // params[1] is skipped; params[2] must hold the token as a String, or the cast throws.
        Context context = (Context) params[0];
        ContentValues values = new ContentValues();
        values.put("purchaseToken", (String) params[2]);
        values.put("packageName", context.getPackageName());
        String reply = WebClient.post(context.getString(R.string.purchase_verification_url), values);
        if (reply == null) {
            return 1;
        }
        // A null reply means WebClient got no answer or an HTTP error, so it maps to 1. Otherwise
        // only the prefix counts: "OK\n" gives 0 and "FAIL" gives 4.
        return reply.startsWith("OK") ? 0 : 4;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        callback.onComplete(result);
    }
}
