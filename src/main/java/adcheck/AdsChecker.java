/*
 * Runs one connectivity check per execute(listener). doInBackground keeps the first listener,
 * raises the process-wide check count and publishes it, which AsyncTask delivers to onCountChanged
 * on the main thread. It then reports whether the active network is connected. onPostExecute posts
 * onAdsAvailable to the main looper at once when connected, otherwise 30 seconds later.
 */
package adcheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Checks in the background whether ads can be fetched (a network connection is up); reports the
 * number of checks made so far, then the answer. A negative answer comes after a pause (posted, so
 * the task queue is not held), so a listener that checks again does not spin.
 */
public class AdsChecker extends AsyncTask<AdsChecker.Listener, Integer, Boolean> {

    public interface Listener {
        void onCountChanged(Integer count);

        void onAdsAvailable(boolean available);
    }

    private static final long RETRY_PAUSE_MILLIS = 30000;
    /**
     * Static, so every instance shares the count and it keeps growing for the life of the process.
     */
    private static int checks = 0;

    private final Context context;
    private Listener listener;

    public AdsChecker(Context context) {
        // The application context is kept, so a task that outlives its screen holds no Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Listener... listeners) {
        // execute must be given at least one listener; any beyond the first are ignored.
        listener = listeners[0];
        publishProgress(++checks);
        ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo network = (manager == null) ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onCountChanged(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean available) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdsAvailable(available),
                available ? 0 : RETRY_PAUSE_MILLIS);
    }
}
