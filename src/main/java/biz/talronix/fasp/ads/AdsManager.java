/*
 * Loads ad handlers for the selected networks on a background thread and shows ads from them.
 * Handlers keep the order selectNetworks returns, and both showAd and onAdFailedToShow display the
 * first handler reporting a loaded ad, falling back to a dialog on fill when none has one.
 */
package biz.talronix.fasp.ads;

import biz.talronix.fasp.Fill;

import app.ads.AdHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsManager {
    /**
     * The copy-on-write list lets the loading thread add handlers while another thread iterates
     * it; each loop sees a snapshot.
     */
    private final List providers = new CopyOnWriteArrayList(); //<-- of type AdHandler
    private final Fill fill;
    public AdsManager(Fill fill) {
        this.fill = fill;
    }
    private void loadProviders() {
        // fill is passed as the Context the selector reads resources and preferences from.
        String[] providers = new AdNetworkSelector(fill).selectNetworks();
        if (providers == null || providers.length == 0)
            return;
        for (String provider : providers) {
            AdHandler handler = AdHandler.create(provider, fill, this);
            if (handler != null) {
                this.providers.add(handler);
            }
        }
    }
    private boolean tryShowProvider() {
        for (Iterator it = this.providers.iterator(); it.hasNext();) {
            AdHandler h = (AdHandler)it.next();
            if (h.isAdLoaded()) {
                h.showAd();
                return true;
            }
        }
        return false;
    }
    public void onAdDismissed() {
        fill.onDiscardRequested();
    }
    public void onAdFailedToShow() {
        // Try next provider or error
        boolean didShow = tryShowProvider();
        // When no handler has a loaded ad, the fallback here is showDialog, not the
        // showDialogFromListener used by showAd.
        if (!didShow) {
            fill.showDialog();
        }
    }
    // Preload the adverts in a separate thread
    public void preloadAd() {
        new Thread(() -> this.loadProviders()).start();
    }
    public void showAd() {
        // Try first available provider or error
        boolean didShow = tryShowProvider();
        // Also taken when showAd runs before preloadAd has added any handler.
        if (!didShow) {
            fill.showDialogFromListener();
        }
    }
}
