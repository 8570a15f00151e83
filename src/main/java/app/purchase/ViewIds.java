package app.purchase;

// view resource ids
public abstract class ViewIds {
  public static int closeButtonId = 2131296368;
  public static int restoreButtonId = 2131296377;
  public static int purchaseButtonId = 2131296378;
  public static int progressViewId = 2131296775;
}
