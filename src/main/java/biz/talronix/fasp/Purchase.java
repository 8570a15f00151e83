/*
 * Shows the purchase screen and hands its credit card button a click listener built with this
 * activity.
 */
package biz.talronix.fasp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class Purchase extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_purchase);

		// Must run after setContentView, because findViewById only searches the layout that call
		// inflates.
		bindCreditCardButton();
	}

	private void bindCreditCardButton() {

		Button button = (Button)findViewById(R.id.buttonCreditCard);

		// A layout lacking this id yields null, so the listener is then skipped.
		if (button != null) {

			button.setOnClickListener(new CreditCardClickListener(this));
		}
	}
}
