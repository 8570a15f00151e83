/*
 * Names the array resource of ad messages.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class AdTextIds {
	public static final int messagesArrayId = R.array.ad_messages;
}
