/*
 * Adds license controls to the about screen. It shows the licensee name when one is set. It also
 * shows exactly one of the Deactivate and Activate buttons, depending on whether the application
 * is licensed. The click handlers are attached through the setupButtons hook. Button visibility is
 * refreshed in showAvailableButtons and again in onResume, so coming back from either license
 * screen shows the new state.
 */
package biz.talronix.android.lib.license;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import biz.talronix.android.lib.about.AboutActivity;

public class LicensedAbout extends AboutActivity {

	private void bindLicenseButtons() {
		Button deactivateButton = findViewById(LicenseIds.buttonDeactivate);

		deactivateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(
						LicensedAbout.this, Deactivate.class);

				startActivity(intent);
			}
		});

		Button activateButton = findViewById(LicenseIds.buttonActivate);

		activateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LicenseApplication application = (LicenseApplication) getApplication();

				// The application supplies the activation screen's class, so each app can choose
				// its own activation flow.
				Class<?> activity = application.getActivationActivity();
				Intent intent = new Intent(LicensedAbout.this, activity);

				startActivity(intent);
			}
		});
	}

	private void showLicensee() {
		final LicenseApplication application = (LicenseApplication) getApplication();

		final String licensee = application.getLicensee();

		// When the licensee is null or empty, the text view keeps whatever text the layout gives
		// it.
		if (!TextUtils.isEmpty(licensee)) {
			TextView textView = findViewById(LicenseIds.textViewLicensee);

			textView.setText(licensee);
		}
	}

	private void updateLicenseButtons() {
		final LicenseApplication application = (LicenseApplication) getApplication();

		// Licensed shows only Deactivate; unlicensed shows only Activate. Both buttons are never
		// visible together.
		if (application.isLicensed()) {
			Button deactivateButton = findViewById(LicenseIds.buttonDeactivate);

			deactivateButton.setVisibility(View.VISIBLE);

			Button activateButton = findViewById(LicenseIds.buttonActivate);

			activateButton.setVisibility(View.GONE);

		} else {
			Button deactivateButton = findViewById(LicenseIds.buttonDeactivate);

			deactivateButton.setVisibility(View.GONE);

			Button activateButton = findViewById(LicenseIds.buttonActivate);

			activateButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setupButtons() {
		super.setupButtons();
		bindLicenseButtons();
	}

	@Override
	protected void showAvailableButtons() {
		super.showAvailableButtons();
		updateLicenseButtons();
	}

	@Override
	protected void onResume() {
		super.onResume();

		showLicensee();
		// This runs on every resume, so after a successful deactivation finishes, the buttons
		// switch back to Activate.
		updateLicenseButtons();
	}
}
