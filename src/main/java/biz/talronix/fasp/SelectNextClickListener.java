package biz.talronix.fasp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import app.App;
import biz.talronix.android.util.StringUtils;

import java.io.File;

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
		String fileName = App.getInstance().getCurrentFile();
		if (StringUtils.isNotEmpty(fileName)) {
			select.startActivity(new Intent(select, Fill.class).setData(Uri.fromFile(new File(fileName))));
		}
	}
}
