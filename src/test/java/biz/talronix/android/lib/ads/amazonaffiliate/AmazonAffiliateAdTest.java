/*
 * Drives the affiliate interstitial through Robolectric. A plain host activity calls
 * InterstitialAd.showAd, and the test takes the started intent from the host's shadow and builds
 * InterstitialAd.AdActivity from it. It then reads the HTML that activity loaded into its WebView.
 * A listener set before each show appends "closed" or "failed" to events, so each test checks the
 * exact sequence of callbacks. The tests cover the built page and the close countdown, link taps,
 * and a tracking id served by a local UpdateServer being used on the next show.
 */
package biz.talronix.android.lib.ads.amazonaffiliate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.App;
import biz.talronix.fasp.FieldForms;
import biz.talronix.fasp.R;
import server.UpdateServer;

/** The Amazon affiliate interstitial: the page it builds, the close countdown, links, the tracking id. */
@RunWith(RobolectricTestRunner.class)
public class AmazonAffiliateAdTest {

	private final Context app = App.getInstance();
	/**
	 * Callback log filled by the listener in show. JUnit builds a new test instance for each test
	 * method, so the log starts empty every time.
	 */
	private final List<String> events = new ArrayList<>();

	private Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Shows the ad from the host and builds the AdActivity it starts. */
	private ActivityController<InterstitialAd.AdActivity> show(Activity host, String phrase) {
		// The listener is static and must be set before showAd, so that callbacks from the
		// activity started below reach this test's log.
		InterstitialAd.setListener(new InterstitialAd.AdListener() {
			@Override
			public void onAdClosed() {
				events.add("closed");
			}

			@Override
			public void onAdFailed() {
				events.add("failed");
			}
		});
		InterstitialAd.showAd(host, phrase);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(InterstitialAd.AdActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<InterstitialAd.AdActivity> ad = Robolectric.buildActivity(InterstitialAd.AdActivity.class, started).setup();
		// Runs the work the activity posted during setup, such as loading the page, before the
		// caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return ad;
	}

	private static String page(InterstitialAd.AdActivity ad) {
		WebView web = ad.findViewById(R.id.webView);
		// The page is the data of the last loadDataWithBaseURL call recorded on the WebView
		// shadow, so only HTML handed over that way is seen here.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void pageCarriesPhraseAndTrackingIdAndClosesAfterCountdown() {
		InterstitialAd.AdActivity ad = show(host(), "Cases for your <robolectric>").get();
		String html = page(ad);
		// The angle brackets of the phrase come back as entities, so the phrase is HTML-escaped
		// before it enters the page. No {{WIDTH}} placeholder may be left behind.
		assertTrue(html, html.contains("Cases for your &lt;robolectric&gt;"));
		assertTrue(html, html.contains("tag=" + app.getString(R.string.default_tracking_id)));
		assertFalse(html, html.contains("{{WIDTH}}"));

		TextView close = ad.findViewById(R.id.textViewClose);
		// Neither Back nor a tap on the close text closes the ad while the countdown is still
		// running.
		ad.onBackPressed();
		close.performClick();
		assertFalse(ad.isFinishing());
		// Advancing the main looper's clock by 10 seconds runs the countdown to its end. After
		// that the close text is the × sign, and a tap finishes the ad with exactly one "closed"
		// event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("×", close.getText().toString());
		close.performClick();
		assertTrue(ad.isFinishing());
		assertEquals("[closed]", events.toString());
	}

	@Test
	public void linkOpensOutsideAndClosesTheAd() {
		InterstitialAd.AdActivity ad = show(host(), "phrase").get();
		WebView web = ad.findViewById(R.id.webView);
		// Calls the WebViewClient directly, as a link tap in the page would. The URL must come
		// back as the data of an ACTION_VIEW intent started by the ad, and the ad must finish.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8089/ads/search?tag=x");
		Intent view = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:8089/ads/search?tag=x", view.getDataString());
		assertTrue(ad.isFinishing());
		assertEquals("[closed]", events.toString());
	}

	@Test
	public void trackingIdIsRefreshedFromItsUrlForTheNextAd() throws Exception {
		UpdateServer server = new UpdateServer(8089);
		server.serve("/ads/tracking-id", "text/plain", "served-21\n".getBytes(StandardCharsets.UTF_8));
		try {
			Activity host = host();
			// The first show still uses the default id from resources. The fetch it starts runs on
			// another thread, so waitFor polls the library's private preferences until
			// "trackingID" is stored, and only then does the second show pick up the served value.
			assertTrue(page(show(host, "a").get()).contains("tag=" + app.getString(R.string.default_tracking_id)));
			FieldForms.waitFor(() -> app.getSharedPreferences("biz.talronix.android.lib.ads.amazonaffiliate",
					Context.MODE_PRIVATE).getString("trackingID", null) != null);
			assertTrue(page(show(host, "b").get()).contains("tag=served-21"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop();
		}
	}
}
