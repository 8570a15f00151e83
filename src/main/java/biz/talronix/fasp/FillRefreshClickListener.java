package biz.talronix.fasp;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A Click Listener handling the Save Button.
 * 
 */
class FillRefreshClickListener implements OnClickListener {
	
	// ===========================================================
	// Final Fields
	// ===========================================================
	
	final Fill fill;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Creates a new instance.
	 * 
	 * @param activityToUpdate an instance of the Fill-Activity
	 */
	FillRefreshClickListener(final Fill activityToUpdate) {
		this.fill = activityToUpdate;
	}
	
	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	@Override
	public void onClick(final View view) {
		// Runs the same purchase check as the mail items but leaves fill.mailtoUrl unchanged.
		fill.onButtonClickedSaveAndShare(view);
	}
}
