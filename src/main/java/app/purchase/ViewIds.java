/*
 * closeButtonId and purchaseButtonId name the same view, so a lookup by either finds one button.
 */
package app.purchase;

import biz.talronix.fasp.R;

// view resource ids (named for their first users; by use: the purchase button and price text of
// the purchase screen, and the About screen's purchase and restore buttons)
public abstract class ViewIds {
  public static int closeButtonId = R.id.buttonPurchase;
  public static int restoreButtonId = R.id.buttonRestore;
  public static int purchaseButtonId = R.id.buttonPurchase;
  public static int progressViewId = R.id.textViewPrice;
}
