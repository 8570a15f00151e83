/*
 * Base screen that shows an agreement layout with either accept and reject buttons or a single
 * close button, chosen by a boolean extra in the starting intent. onCreate sets the layout first,
 * because initButtons and setupListeners look up the buttons by id in it. Accept calls the
 * subclass hook onAccepted, then returns RESULT_OK. Reject returns RESULT_CANCELED. Close just
 * finishes and leaves the default result. saveBooleanPreference is a helper that subclasses can
 * use to record acceptance under a key.
 */
package app.agreement;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AgreementActivity
		extends AppCompatActivity {

	/**
	 * Intent extra key; when it is absent or false, the screen opens in close-only mode.
	 */
	private static final String EXTRA_SHOULD_ACCEPT =
			"biz.talronix.android.lib.agreement.EXTRA_SHOULD_ACCEPT";

	/**
	 * Determine whether the accept and reject buttons should be shown.
	 * 
	 * @param extras the extras of the starting intent
	 * 
	 * @return true, if the buttons should be shown.
	 */
	private boolean shouldAccept(Bundle extras) {
		// getBoolean returns false when the key is missing, so an unrelated extras bundle also
		// gives close-only mode.
		return extras.getBoolean(EXTRA_SHOULD_ACCEPT);
	}

	private void showAcceptButton() {
		showButton(buttonFromId(AgreementButtonIds.acceptButton));
	}

	private Button buttonFromId(int id) {
		return findViewById(id);
	}

	private void showButton(Button button) {
		button.setVisibility(View.VISIBLE);
	}

	private void initButtons() {
		Bundle extras = getIntent().getExtras();

		// An intent started with no extras has a null bundle and falls back to close-only mode.
		if (extras != null && shouldAccept(extras)) {
			hideCloseButton();
			showAcceptButton();
			showRejectButton();
		}
		else {
			showCloseButton();
			hideAcceptButton();
			hideRejectButton();
		}
	}

	private void showRejectButton() {
		showButton(buttonFromId(AgreementButtonIds.rejectButton));
	}

	private void showCloseButton() {
		showButton(buttonFromId(AgreementButtonIds.closeButton));
	}

	protected void saveBooleanPreference(String key) {
		// Always stores true under the key. commit writes synchronously, so the value is on disk
		// before the caller goes on, for example to finish.
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
		editor.putBoolean(key, true);
		editor.commit();
	}

	private void setupListeners() {
		buttonFromId(AgreementButtonIds.acceptButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAccepted();
				// onAccepted runs before the result is set and the activity finishes, so a
				// subclass can persist acceptance there.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		buttonFromId(AgreementButtonIds.rejectButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		buttonFromId(AgreementButtonIds.closeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void hideAcceptButton() {
		hideButton(buttonFromId(AgreementButtonIds.acceptButton));
	}

	private void hideButton(Button button) {
		button.setVisibility(View.GONE);
	}

	private void hideRejectButton() {
		hideButton(buttonFromId(AgreementButtonIds.rejectButton));
	}

	private void hideCloseButton() {
		hideButton(buttonFromId(AgreementButtonIds.closeButton));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AgreementLayoutIds.agreementLayout);

		initButtons();

		setupListeners();
	}

	/**
	 * Called only from the accept button, just before RESULT_OK is set.
	 */
	protected abstract void onAccepted();
}
