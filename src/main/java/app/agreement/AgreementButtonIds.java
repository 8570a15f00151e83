/*
 * Holds the view ids of the agreement buttons and the scroll view, read from the app's generated
 * resource class.
 */
package app.agreement;

import biz.talronix.fasp.R;

public abstract class AgreementButtonIds {
	
	public static int acceptButton 	= R.id.acceptButton;
	public static int rejectButton 	= R.id.rejectButton;
	public static int closeButton 	= R.id.closeButton;
	public static int scrollView 	= R.id.scrollView;

}
