/*
 * OK button handler for the activation dialog: it reads the entered code from the dialog view and
 * passes a non-empty code to Activate.startActivation.
 */
package biz.talronix.android.lib.license.dialog;

import android.app.Activity;
import android.view.View;

import biz.talronix.android.lib.license.Activate;
import biz.talronix.android.util.StringUtils;

class ActivateClickListener
	implements View.OnClickListener
{
	private final View		view;
	private final Activity	activity;

	ActivateClickListener(final View view, final Activity activity)
	{
		super();

		this.view		= view;
		this.activity	= activity;
	}

	@Override
	public void onClick(final View unused)
	{
		String activationCode = DialogFactory.getActivationCode(view);

		// An empty code does nothing, so the dialog stays open for another try.
		if (StringUtils.isNotEmpty(activationCode))
		{
			((Activate)activity).startActivation(activationCode);
		}
	}
}
