/*
 * Shows a full-screen web ad and reports its outcome to one static listener. showAd stores a
 * tracking id and search phrase in static fields and starts AdActivity, which reads them back
 * while building the page. The page comes from the ad.html asset, with placeholders filled in, and
 * is loaded again each time the web view's width changes. A nine-second countdown must end before
 * the close view accepts clicks. A link click reports the ad as closed, and a main-frame load
 * error reports it as failed.
 */
package biz.talronix.android.lib.ads.amazonaffiliate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import adres.AdIds;
import adres.AdLayouts;

public abstract class InterstitialAd {
    /**
     * Written by showAd and read by AdActivity; each showAd overwrites both, so a page built later
     * uses the values of the latest call.
     */
    private static String searchPhrase = "";
    private static String trackingId = "";

    /**
     * One listener shared by every ad and kept across activities; setting another replaces it, and
     * null silences events.
     */
    private static InterstitialAd.AdListener listener;

    public interface AdListener {
        void onAdClosed();
        void onAdFailed();
    }

    static String getSearchPhrase() {
        return searchPhrase;
    }

    static String getTrackingId() {
        return trackingId;
    }

    static void notifyAdClosed() {
        InterstitialAd.dispatchAdClosed();
    }

    static void notifyAdFailed() {
        InterstitialAd.dispatchAdFailed();
    }

    /**
     * Without a listener the event is simply dropped, so showing an ad needs no listener.
     */
    private static void dispatchAdClosed() {
        if (listener == null) {
            return;
        }

        listener.onAdClosed();
    }

    private static void dispatchAdFailed() {
        if (listener == null) {
            return;
        }

        listener.onAdFailed();
    }

    public static void setListener(InterstitialAd.AdListener adListener) {
        listener = adListener;
    }

    public static void showAd(Context context, String phrase) {
        // Returns the stored or default id at once and refreshes it in the background, so a newly
        // fetched id takes effect from a later ad.
        trackingId = TrackingIdProvider.getTrackingId(context);

        searchPhrase = phrase;

        Intent i = new Intent(context, AdActivity.class);
        context.startActivity(i);
    }

    public static class AdActivity extends AppCompatActivity {

        private boolean countdownStarted;

        /**
         * readLine drops line breaks, so the page is one joined string and a placeholder split
         * across lines is not replaced. The id and phrase are HTML-encoded, so a phrase a<b
         * becomes a&lt;b, while the width is inserted as a plain number. An IOException yields an
         * empty page.
         */
        private String loadAdHtml(int width) {
            AssetManager am;
            am = getApplicationContext().getAssets();

            try {
                InputStream is = am.open("ad.html");
                BufferedReader in;
                in = new BufferedReader(new InputStreamReader(is));

                StringBuilder sb = new StringBuilder();

                String trackingIdHtml = TextUtils.htmlEncode(getTrackingId());
                String searchPhraseHtml = TextUtils.htmlEncode(getSearchPhrase());

                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line
                            .replace("{{TRACKING_ID}}", trackingIdHtml)
                            .replace("{{SEARCH_PHRASE}}", searchPhraseHtml)
                            .replace("{{WIDTH}}", String.valueOf(width))
                    );
                }
                is.close();

                return sb.toString();
            } catch (IOException e) {
                return "";
            }
        }

        private void reloadAdContent(
                WebView view,

                View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom
        ){
            String mimeType = "text/html";
            String encoding = "utf-8";
            // Loading with this base URL gives the markup that origin, so relative URLs and
            // same-origin checks resolve against it rather than against a bare data page.
            String baseUrl = "https://z-na.amazon-adsystem.com";

            // Only a change of width needs the page again.
            if (right - left == oldRight - oldLeft) {
                // On the first layout the old bounds are all zero, so a web view laid out with a
                // nonzero width always loads the page once.
                return;
            }

            //noinspection DataFlowIssue
            int screenWidth = (int) Math.round(view.getWidth() / getResources().getDisplayMetrics().density / 4.2);

            String html = loadAdHtml(screenWidth);

            // Each width change replaces the whole page; the close timer is not restarted, because
            // countdownStarted is already set.
            view.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, null);
        }

        private void applyOrientation() {
            boolean isPortraitDisplay;
            // Any orientation but portrait locks landscape, so the ad
            // keeps the orientation it opened in.
            isPortraitDisplay = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            if (isPortraitDisplay) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        private void setupWebView() {
            WebView webView = findViewById(AdIds.webView);
            if (webView == null) {
                return;
            }

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Runs after every page finish, including reloads after a width change; the
                    // countdownStarted flag keeps this to a single timer.
                    startCloseCountdown();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);

                    // Only an error of the page itself ends the ad as failed.
                    if (request.isForMainFrame()) {
                        finishWithFailure();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation the page asks for opens outside the app as ACTION_VIEW and
                    // ends the ad as closed; returning true stops the web view from loading it
                    // itself.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                    finishWithClosed();

                    return true;
                }
            });

            // Content loads only from this listener, so nothing appears until the web view is laid
            // out with a width.
            webView.addOnLayoutChangeListener(
                    (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> reloadAdContent(
                            webView,
                            v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
                    )
            );
        }

        private void startCloseCountdown() {
            TextView closeButton = findViewById(AdIds.textViewClose);
            // Without a close view no timer runs and countdownStarted stays false.
            if (closeButton == null) {
                return;
            }

            if (countdownStarted) {
                return;
            }
            countdownStarted = true;

            int duration = 9000;
            int tick = 1000;

            new CountDownTimer(duration, tick){
                private void onCloseClicked(View v) {
                    finishWithClosed();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds to whole seconds, so 8990 ms shows 9 and 4400 ms shows 4.
                    double s = millisUntilFinished / 1000.0;
                    long seconds = Math.round(s);

                    closeButton.setText(String.valueOf(seconds));
                }

                @Override
                public void onFinish() {
                    closeButton.setText("×");

                    // The click listener is attached only here, so the close view ignores clicks
                    // while it is counting down.
                    closeButton.setOnClickListener(this::onCloseClicked);
                }
            }.start();
        }

        /**
         * Tells the static listener first, then ends the activity.
         */
        private void finishWithFailure() {
            InterstitialAd.notifyAdFailed();
            finish();
        }

        private void finishWithClosed() {
            InterstitialAd.notifyAdClosed();
            finish();
        }

        /**
         * Back does nothing, so the ad cannot be dismissed with it; the activity ends through the
         * close view, a link click or a main-frame load error.
         */
        @Override
        public void onBackPressed() {
            // ignored
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(AdLayouts.activityAd);

            countdownStarted = false;

            applyOrientation();
            setupWebView();

            // Started here too, so the ad can be closed even when the page never finishes.
            startCloseCountdown();
        }
    }
}
