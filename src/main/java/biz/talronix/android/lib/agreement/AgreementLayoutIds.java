/*
 * Holds the layout id that AgreementActivity passes to setContentView.
 */
package biz.talronix.android.lib.agreement;

public final class AgreementLayoutIds {

    public static final int agreement_main = 2130903043;
}
