package biz.talronix.fasp;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A ClickListener handling the Next-Button.
 * 
 */
class SelectNextClickListener implements OnClickListener {
	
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
	SelectNextClickListener(final Select selectActivity) {
		this.select = selectActivity;
	}
	
	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	@Override
	public void onClick(final View view) {
		// Opens Fill only for non-empty text; the file's existence is not checked here.
		if (select.hasFileName()) {
			select.openFill(select.getFileName());
		}
	}
}
