/*
 * Holds the resource id of the layout that the agreement screen inflates.
 */
package app.agreement;

public abstract class AgreementLayoutIds {

	public static int agreementLayout = 2131492895;

}
