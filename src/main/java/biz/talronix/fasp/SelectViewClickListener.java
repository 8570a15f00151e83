package biz.talronix.fasp;

import android.view.View;
import android.view.View.OnClickListener;

import app.App;
import biz.talronix.android.util.IntentUtils;
import biz.talronix.android.util.StringUtils;

/**
 * A ClickListener handling the View Button.
 * 
 */
class SelectViewClickListener implements OnClickListener {
	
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
	SelectViewClickListener(final Select selectActivity) {
		this.select = selectActivity;
	}
	
	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	@Override
	public void onClick(final View view) {
		// An empty field does nothing. Otherwise the path is opened unchecked with the PDF MIME
		// type.
		String fileName = App.getInstance().getCurrentFile();
		if (StringUtils.isNotEmpty(fileName)) {
			IntentUtils.openFile(select, fileName, R.string.mime_type_pdf,
								 select.getString(R.string.View));
		}
	}

}
