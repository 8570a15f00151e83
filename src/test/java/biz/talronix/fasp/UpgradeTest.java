package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		AppUpdateManager.testUpdateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
	}

	@Test
	public void removeWatermarkYesOpensCreditCardPurchase() {
		Fill fill = FieldForms.start(new Intent());
		fill.showDialog(24);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		FieldForms.idle();

		Intent started = shadowOf(fill).getNextStartedActivity();
		assertEquals(Purchase.class.getName(), started.getComponent().getClassName());
		Purchase purchase = Robolectric.buildActivity(Purchase.class, started).setup().get();
		purchase.findViewById(R.id.buttonCreditCard).performClick();

		Intent shop = shadowOf(purchase).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals(Uri.parse(app.getString(R.string.purchase_url)), shop.getData());
	}

	@Test
	public void storeUpdateIsMandatory() {
		AppUpdateManager.testUpdateAvailability = UpdateAvailability.UPDATE_AVAILABLE;
		Fill fill = FieldForms.start(new Intent());

		Intent update = shadowOf(fill).getNextStartedActivity();
		String url = app.getString(R.string.update_check_source);
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals(Uri.parse(url), update.getData());
		assertEquals(url, update.getStringExtra("url"));
	}
}
