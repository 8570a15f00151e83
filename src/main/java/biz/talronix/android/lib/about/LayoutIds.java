/*
 * Hard-coded layout ids for the about, changelog and agreement screens.
 */
package biz.talronix.android.lib.about;

/**
 * Layout resource ids of the library.
 */
public final class LayoutIds {
	public static final int activity_about = 2130903041;
	public static final int activity_changelog = 2130903042;
	public static final int agreement_main = 2130903043;
}
