package biz.talronix.fasp;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A ClickListener handling the Browse-Button.
 */
class BrowseClickListener implements OnClickListener {

	// ===========================================================
	// Final Fields
	// ===========================================================
	
	final Select select;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Creates a new instance.
	 * 
	 * @param selectActivity an instance of the Select activity
	 */
	BrowseClickListener(final Select selectActivity) {
		this.select = selectActivity;
	}

	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	@Override
	public void onClick(final View view) {
		// The picker starts at the typed path. Its result comes back to Select.onActivityResult
		// under request code 1.
		select.openDocumentPicker(view);
	}
}
