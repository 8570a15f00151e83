package biz.talronix.fasp;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A Click Listener handling the mail Item Click.
 */
class FillItemClickListener implements OnClickListener {

	// ===========================================================
	// Final Fields
	// ===========================================================
	
	final Fill fill;
	
	/**
	 * Copied into Fill.mailtoUrl on every click.
	 */
	private final String value;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	FillItemClickListener(final Fill fill, final String value) {
		this.fill  = fill;
		this.value = value;
	}
	
	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	@Override
	public void onClick(final View view) {
		// mailtoUrl must be set before the purchase check so that the chosen recipient is already in
		// place when it runs.
		fill.mailtoUrl = value;
		fill.onButtonClickedSaveAndShare(view);
	}
}
