/*
 * Passes one shared Context to listeners, whether they register before or after it arrives. attach
 * stores the context and notifies every registered listener. addListener first notifies the new
 * listener with any current context, then keeps it for later attach calls. clearContext drops the
 * context but keeps the listeners.
 */
package app.context;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextBroadcaster {

    /**
     * A copy-on-write set lets attach iterate a snapshot while listeners are added concurrently,
     * and adding the same listener twice keeps one entry.
     */
    private final Set<OnContextAvailableListener> listeners = new CopyOnWriteArraySet<>();

    private volatile Context context;

    public final void addListener(OnContextAvailableListener listener) {
        // The volatile field is read once into a local, so a clearContext racing this check can't
        // pass null to the listener.
        Context context = this.context;

        if (context != null) {
            listener.onContextAvailable(context);
        }

        listeners.add(listener);
    }

    public final void clearContext() {
        this.context = null;
    }

    public final void attach(Context context) {
        this.context = context;

        for (final OnContextAvailableListener listener : listeners) {
            listener.onContextAvailable(context);
        }
    }
}
