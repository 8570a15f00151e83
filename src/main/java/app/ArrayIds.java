/*
 * Names the array resource listing the default ad networks.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class ArrayIds {
	public static final int DEFAULT_AD_NETWORKS = R.array.default_ad_networks;
}
