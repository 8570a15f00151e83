/*
 * Names the five preference-screen XML resources (main, export, input, output and signature) for
 * code that loads each screen.
 */
package app;

import biz.talronix.fasp.R;

/**
 * Resource ids of the app, read from R.
 */
public final class XmlIds {
	public static final int MAIN = R.xml.preferences_main;
	public static final int EXPORT = R.xml.preferences_export;
	public static final int INPUT = R.xml.preferences_input;
	public static final int OUTPUT = R.xml.preferences_output;
	public static final int SIGNATURE = R.xml.preferences_signature;
}
