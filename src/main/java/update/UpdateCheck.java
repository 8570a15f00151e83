/*
 * Base for update checks: a caller sets a listener and then calls start, and the subclass calls
 * onUpdateRequired when it finds an update.
 */
package update;

/**
 * A check for a required update; the listener hears of one, with the address to get it from.
 */
public abstract class UpdateCheck {

    public interface Listener {
        void onUpdateRequired(String url);
    }

    /**
     * Null until setListener is called, so a subclass must test it before the call, as
     * StoreUpdateCheck does.
     */
    protected Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void start();
}
