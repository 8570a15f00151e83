/*
 * Covers the Play purchase screen reached from Fill. The test application StoreWithProduct adds a
 * yearly-subscription SkuDetails to BillingClient.testSkuDetails before the app starts, so the
 * screen has a price to show. tearDown clears that list and testPurchases, since both are static
 * and would otherwise carry over into later tests. openPurchaseFromFill opens a one-field form,
 * which sends a free user to PurchaseGoogle, and builds that activity from the started intent. One
 * test closes without buying; the other records a purchase that a local LicenseServer refuses to
 * verify.
 */
package biz.talronix.android.lib.playstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.App;
import app.purchase.ViewIds;
import biz.talronix.fasp.AppGoogle;
import biz.talronix.fasp.FieldForms;
import biz.talronix.fasp.Fill;
import biz.talronix.fasp.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LicenseServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PlayPurchaseTest.StoreWithProduct.class)
public class PlayPurchaseTest {

	/** The Play flavour, with the store offering the subscription (the test's own call on the billing stand-in). */
	public static class StoreWithProduct extends AppGoogle {
		@Override
		public void onCreate() {
			try {
				// The product is added before super.onCreate, so the list already holds it through
				// the whole of the app's start-up.
				BillingClient.testSkuDetails.add(new SkuDetails(
						"{\"productId\":\"biz.talronix.fasp.yearly_subscription\",\"price\":\"€9.99\"}"));
			} catch (Exception e) {
				// The SkuDetails constructor declares a checked exception, which onCreate cannot
				// throw, so it is rethrown unchecked.
				throw new RuntimeException(e);
			}
			super.onCreate();
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		BillingClient.testSkuDetails.clear();
		BillingClient.testPurchases.clear();
	}

	/** Opens a one-field form in Fill; once its rows are built, the free user is sent to the purchase screen. */
	private PurchaseGoogle openPurchaseFromFill() throws Exception {
		Fill fill = FieldForms.start(new FieldForms("form.pdf").text("name", "", null, null).close());

		Intent started = shadowOf(fill).getNextStartedActivity();
		assertEquals(PurchaseGoogle.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(PurchaseGoogle.class, started).setup().get();
	}

	@Test
	public void unpaidFlowEndsCancelled() throws Exception {
		PurchaseGoogle purchase = openPurchaseFromFill();
		// The offer text is built from the price in the SkuDetails JSON.
		assertEquals("Full version for €9.99 a year",
				((TextView) purchase.findViewById(ViewIds.progressViewId)).getText().toString());

		purchase.findViewById(ViewIds.closeButtonId).performClick();
		// With no recorded purchase, close leaves the screen open, no token is stored and the app
		// stays non-premium.
		assertFalse(purchase.isFinishing());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("purchaseToken", ""));
		assertFalse(App.getInstance().isPremium());

		purchase.onClickReadMore(null);
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals("You can cancel the subscription at any time in the store.",
				((TextView) info.findViewById(android.R.id.message)).getText().toString());

		purchase.onClickContactSupport(null);
		Intent chooser = shadowOf(purchase).getNextStartedActivity();
		// Contact support starts a chooser. The mail intent is its EXTRA_INTENT, addressed first
		// to the mail_to resource.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(app.getString(R.string.mail_to), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void recordedPurchaseIsRefusedAtVerification() throws Exception {
		PurchaseGoogle purchase = openPurchaseFromFill();
		// The purchase is recorded before close, so close finds it in the list.
		BillingClient.testPurchases.add(new Purchase(
				"{\"purchaseToken\":\"token-42\",\"purchaseState\":0,\"acknowledged\":true}", ""));
		LicenseServer server = new LicenseServer(Uri.parse(app.getString(R.string.purchase_verification_url)).getPort());
		try {
			purchase.findViewById(ViewIds.closeButtonId).performClick();
			// Close now finishes at once and stores the token before any verification has run.
			assertTrue(purchase.isFinishing());
			assertEquals("token-42", PreferenceManager.getDefaultSharedPreferences(app).getString("purchaseToken", ""));

			// Idling sends exactly one verification request with the token. The refusal then
			// leaves the app non-premium with an empty verified token, and a toast reports it.
			FieldForms.idle();
			assertEquals(1, server.requests.size());
			assertTrue(server.requests.get(0).startsWith("/verify-purchase "));
			assertTrue(server.requests.get(0).contains("purchaseToken=token-42"));
		} finally {
			server.stop();
		}
		assertFalse(App.getInstance().isPremium());
		assertEquals("", App.getVerifiedToken(app));
		assertTrue(ShadowToast.showedToast("Purchase not verified"));
	}
}
