/*
 * Checks that the app's resources and the ids the library classes use resolve within one build.
 * The app name read through R and through a fixed numeric id must match. The agreement layout,
 * inflated by its library id, must contain the accept button and the web view.
 */
package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;


import biz.talronix.android.lib.agreement.AgreementLayoutIds;
import biz.talronix.android.lib.agreement.AgreementViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

	@Test
	public void appResourcesAndPinnedIdsResolve() {
		Context context = RuntimeEnvironment.getApplication();
		// Both lookups must return the same string, so the literal id must resolve to the same
		// resource as R.string.app_name.
		assertEquals(context.getString(R.string.app_name), context.getString(0x7f050017));
		View root = LayoutInflater.from(context).inflate(AgreementLayoutIds.agreement_main, null);
		assertNotNull(root.findViewById(AgreementViewIds.buttonAccept));
		assertNotNull(root.findViewById(AgreementViewIds.webView));
	}
}
