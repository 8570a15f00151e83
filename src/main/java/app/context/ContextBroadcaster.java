package app.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextBroadcaster {

    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

    private volatile Context context;

    public final void addListener(ContextListener listener) {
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

        for (final ContextListener listener : listeners) {
            listener.onContextAvailable(context);
        }
    }
}
