package app.purchase;

// string resource ids
public abstract class StringIds {
  public static int purchaseHeading = 2131886117;
  public static int pricePlaceholder = 2131886118;
  public static int unlockButtonLabel = 2131886220;
  public static int restoreButtonLabel = 2131886224;
  public static int dialogTitle = 2131886246;
  public static int restoredMessage = 2131886261;
  public static int productUnavailableMessage = 2131886268;
  public static int purchaseCancelledMessage = 2131886422;
  public static int purchaseSuccessMessage = 2131886425;
  public static int billingErrorMessage = 2131886426;
  public static int billingErrorTitle = 2131886578;
}
