/*
 * Robolectric checks how Fill decides on ads and plays them after a save. Consent status is read
 * into App's private adsAllowed field, which the tests read by reflection. AdsManager builds its
 * providers list from the bundled network list or from one saved through FieldForms.adNetworks.
 * continueAfterAd then goes through the providers in order: a TestAd injected through
 * InterstitialAd.testAd stands for the Google network, and an Amazon entry starts AdActivity. The
 * confirm dialog appears only once no ad is showing. tearDown clears the injected ad and the
 * consent status, because both are shared state that would otherwise carry into the next test.
 */
package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.App;
import biz.talronix.android.lib.ads.amazonaffiliate.InterstitialAd.AdActivity;

/** Ads for free users in Fill: consent, the network list, and the ad shown after saving. */
@RunWith(RobolectricTestRunner.class)
public class FillAdsTest {

	/**
	 * The App singleton serves as the context here, so consent status and strings are read from
	 * the same object Fill uses.
	 */
	private final Context app = App.getInstance();

	/** A Google interstitial played by the test: records show(); fails to show when told to. */
	static class TestAd extends InterstitialAd {
		FullScreenContentCallback callback;
		boolean shown;
		boolean failToShow;

		@Override
		public void setFullScreenContentCallback(FullScreenContentCallback callback) {
			this.callback = callback;
		}

		@Override
		public void show(Activity activity) {
			shown = true;
			if (failToShow) {
				callback.onAdFailedToShowFullScreenContent(new AdError(0, "internal", "test"));
			}
		}
	}

	@Before
	public void setUp() {
		Startup.passed(app);
	}

	@After
	public void tearDown() {
		// Both values are static or singleton state, so a test that changes them would otherwise
		// affect the tests that run after it.
		InterstitialAd.testAd = null;
		ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
	}

	private static boolean adsAllowed() {
		// getField is generic and is unboxed to boolean here; if the field were null, this would
		// throw instead of returning false.
		return ReflectionHelpers.getField(App.getInstance(), "adsAllowed");
	}

	/** Opens Fill (no form) and waits until AdsManager has loaded a handler for each of the networks. */
	private Fill openFill(int networks) {
		// setup() drives the activity through create, start and resume, so AdsManager begins
		// loading before the wait below.
		Fill fill = Robolectric.buildActivity(Fill.class, new Intent(app, Fill.class)).setup().get();
		Object manager = ReflectionHelpers.getField(fill, "adsManager");
		// The providers load asynchronously, so this polls until the count matches exactly.
		// Callers pass the count left after networks of order zero or below are dropped.
		FieldForms.waitFor(() -> ((List<?>) ReflectionHelpers.getField(manager, "providers")).size() == networks);
		return fill;
	}

	private boolean confirmDialogShown() {
		// The confirm dialog is recognised only by its message text.
		return app.getString(R.string.discard_message).equals(FieldForms.dialogText());
	}

	@Test
	public void consentAnswerSetsWhetherAdsAreAllowed() throws Exception {
		ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
		// create() alone is enough for the consent status to be read. Each of the two activities
		// reads the status current when it is created: PERSONALIZED gives true and
		// NON_PERSONALIZED gives false.
		Robolectric.buildActivity(Fill.class, new Intent(app, Fill.class)).create();
		assertTrue(adsAllowed());
		ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
		Robolectric.buildActivity(Fill.class, new Intent(app, Fill.class)).create();
		assertFalse(adsAllowed());
	}

	@Test
	public void adsCheckerRunsWhenAdsAreNotAvailable() throws Exception {
		Fill fill = Robolectric.buildActivity(Fill.class, new Intent(app, Fill.class)).create().get();
		// Reporting no ads clears the flag at once. The checker then runs asynchronously and sets
		// it again, hence the wait.
		fill.onAdsAvailable(false);
		assertFalse(adsAllowed());
		// the checker finds the (Robolectric) network up and answers yes
		FieldForms.waitFor(FillAdsTest::adsAllowed);
	}

	@Test
	public void afterSavingTheFirstNetworkShowsItsAdThenTheConfirmDialog() throws Exception {
		TestAd ad = new TestAd();
		InterstitialAd.testAd = ad;
		// Admob comes first in the bundled list, so its ad is shown and no activity is started.
		// The dialog waits for the dismissal, and idle() runs the work that dismissal posts.
		Fill fill = openFill(3); // bundled list: admob, man, amazonAffiliate
		fill.continueAfterAd();
		assertTrue(ad.shown);
		assertNull(shadowOf(fill).getNextStartedActivity());
		assertFalse(confirmDialogShown());
		ad.callback.onAdDismissedFullScreenContent();
		FieldForms.idle();
		assertTrue(confirmDialogShown());
	}

	@Test
	public void savedListDecidesTheOrderAndLeavesOutNetworksOfOrderZero() throws Exception {
		TestAd ad = new TestAd();
		InterstitialAd.testAd = ad;
		// Entries are "name,order". With admob at 2, amazonAffiliate at 1 and man at 0, man is
		// dropped and the lower order goes first. That leaves two providers, with Amazon ahead of
		// admob, so the Google ad is never shown.
		FieldForms.adNetworks("admob,2", "amazonAffiliate,1", "man,0");
		Fill fill = openFill(2);
		fill.continueAfterAd();
		assertFalse(ad.shown);
		Intent started = shadowOf(fill).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
		// the search phrase: an entry of the messages array with the device filled in
		AdActivity amazon = Robolectric.buildActivity(AdActivity.class, started).setup().get();
		FieldForms.idle();
		String page = shadowOf((WebView) amazon.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		// The page itself is the failure message. The absence of "{{" shows that every placeholder
		// in the phrase was replaced, not only the device model.
		assertTrue(page, page.contains(Build.MODEL) && !page.contains("{{"));
	}

	@Test
	public void noAdLoadedGoesStraightToTheConfirmDialog() throws Exception {
		// A negative order leaves a network out just as zero does. With no test ad injected,
		// neither remaining network has an ad, so the dialog follows directly.
		FieldForms.adNetworks("admob,1", "man,2", "amazonAffiliate,-1");
		Fill fill = openFill(2);
		fill.continueAfterAd();
		FieldForms.idle();
		assertNull(shadowOf(fill).getNextStartedActivity());
		assertTrue(confirmDialogShown());
	}

	@Test
	public void anAdThatFailsToShowHandsOnToTheNextNetwork() throws Exception {
		TestAd ad = new TestAd();
		ad.failToShow = true;
		InterstitialAd.testAd = ad;
		// The failure reported from show() moves on to the next network that has an ad, here the
		// Amazon one, which starts AdActivity.
		Fill fill = openFill(3);
		fill.continueAfterAd();
		assertTrue(ad.shown);
		assertEquals(AdActivity.class.getName(), shadowOf(fill).getNextStartedActivity().getComponent().getClassName());
	}
}
