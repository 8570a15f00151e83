/*
 * Maps each name to the app's string resource of the same name, and the purchase code reads these
 * fields rather than R. For example, PurchaseManager posts purchaseHeading and pricePlaceholder
 * when verification returns 4.
 */
package app.purchase;

import biz.talronix.fasp.R;

// string resource ids
public abstract class StringIds {
  public static int purchaseHeading = R.string.purchaseHeading;
  public static int pricePlaceholder = R.string.pricePlaceholder;
  public static int unlockButtonLabel = R.string.unlockButtonLabel;
  public static int restoreButtonLabel = R.string.restoreButtonLabel;
  public static int dialogTitle = R.string.dialogTitle;
  /**
   * PurchaseManager shows this when a purchase is launched before the product details have loaded.
   */
  public static int restoredMessage = R.string.restoredMessage;
  public static int productUnavailableMessage = R.string.productUnavailableMessage;
  public static int purchaseCancelledMessage = R.string.purchaseCancelledMessage;
  public static int purchaseSuccessMessage = R.string.purchaseSuccessMessage;
  public static int billingErrorMessage = R.string.billingErrorMessage;
  public static int billingErrorTitle = R.string.billingErrorTitle;
}
