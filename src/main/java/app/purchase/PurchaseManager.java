/*
 * Drives Play Billing for a single subscription product. connect builds the client, and a
 * successful setup queries the product's SkuDetails and the current purchases. Live purchase
 * updates and the query results both go through onPurchasesUpdated. That method stores or clears
 * the purchase token in the default shared preferences and toggles App's purchased flag. A token
 * that App has not yet verified goes to PurchaseVerificationTask, which retries with back-off
 * until it gets result 0 or 4. launchPurchaseFlow works only after connect has run and the details
 * query has returned.
 */
package app.purchase;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.App;
import app.verification.PurchaseVerificationTask;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class PurchaseManager implements
        PurchasesUpdatedListener,
        AcknowledgePurchaseResponseListener,
        BillingClientStateListener,
        SkuDetailsResponseListener {

    /**
     * The App instance is the Context for the billing client, the preferences and the toasts.
     */
    private final App context;
    private       BillingClient billingClient;

    private final String      productId;
    /**
     * Stays null until a details response lists productId; getPrice and launchPurchaseFlow both
     * depend on it.
     */
    private       SkuDetails  skuDetails;
    private       RetryCallback retryCallback;
    /**
     * Kept only so a later non-empty purchase update can finish it.
     */
    private       Activity      activity;

    public PurchaseManager(App context, String productId) {
        this.context = context;

        this.productId = productId;
    }

    /**
     * A purchase counts as stored when "purchaseToken" is non-empty. The missing key and the empty
     * string that clearToken writes both read as not purchased.
     */
    public static boolean hasStoredPurchase(Application context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String token = preferences.getString("purchaseToken", "");

        return !TextUtils.isEmpty(token);
    }

    public String getPrice() {
        return skuDetails == null
            ? null
            : skuDetails.getPrice();
    }

    /**
     * Each call builds a new client and replaces the previous one. The setup result arrives in
     * onBillingSetupFinished.
     */
    public void connect() {
        this.billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(this);
    }

    public void launchPurchaseFlow(Activity activity) {
        // Before the details arrive, this only posts the StringIds.restoredMessage toast; no flow
        // starts and no activity is kept.
        if (skuDetails == null) {
            postToast(StringIds.restoredMessage);
            return;
        }

        this.activity = activity;

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List skuDetails) {
        int responseCode = billingResult.getResponseCode();

        // 0 is the billing OK code; any other result leaves skuDetails unchanged.
        if (responseCode != 0) {
            return;
        }

        if (skuDetails == null) {
            return;
        }

        // When several entries share productId, the last one wins.
        for (SkuDetails skuDetail : (List<SkuDetails>) skuDetails) {
            String id = skuDetail.getSku();

            if (productId.equals(id)) {
                this.skuDetails = skuDetail;
            }
        }
    }

    /**
     * Live purchase updates and the queryPurchases results both arrive here.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        int responseCode = billingResult.getResponseCode();

        // A non-OK update, such as a cancelled or failed purchase, leaves the stored token and the
        // purchased flag as they were.
        if (responseCode != 0) {
            return;
        }

        // An OK result with no purchases means no active subscription, so the flag is cleared and
        // the token erased.
        if (purchases == null || purchases.size() == 0) {
            if (isPurchased()) {
                context.setPurchased(false);
            }

            clearToken();

            return;
        }

        // The remembered activity is finished for any non-empty OK result, including the startup
        // query's.
        finishActivity();

        for (Purchase purchase : (List<Purchase>) purchases) {
            handlePurchase(purchase);
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only a successful setup runs the queries. Both queries are asynchronous, so their
        // callbacks may arrive in either order.
        int billingResponseCode = billingResult.getResponseCode();

        if (billingResponseCode != 0) {
            return;
        }

        querySkuDetails();
        queryPurchases();
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    private void finishActivity() {
        if (this.activity != null) {
            this.activity.finish();
        }
    }

    /**
     * Only a completed purchase is kept. A purchase in any other state clears the flag and token,
     * just as an empty list does.
     */
    private void handlePurchase(Purchase purchase) {
        int purchaseState = purchase.getPurchaseState();

        // 1 means the purchase has been completed
        if (purchaseState != 1) {
            if (isPurchased()) {
                context.setPurchased(false);
            }

            clearToken();

            return;
        }

        // The token is stored before the verified-token check, so hasStoredPurchase turns true
        // even while verification is still pending.
        acknowledgePurchase(purchase);

        String purchaseToken = purchase.getPurchaseToken();

        storeToken(purchaseToken);

        // When App already holds a verified token, nothing more is done; otherwise a toast is
        // posted and server verification starts.
        if (hasPurchaseToken()) {
            return;
        }

        postToast(StringIds.productUnavailableMessage);

        verifyPurchase(purchaseToken);
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Acknowledgement is sent only once per purchase. The response callback is empty, so its
        // result is ignored.
        if (purchase.isAcknowledged()) {
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        BillingClient billingClient = this.billingClient;

        if (billingClient != null) {
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
        }
    }

    private boolean isPurchased() {
        return hasStoredPurchase(context);
    }

    private boolean hasPurchaseToken() {
        String token = App.getVerifiedToken(context);

        return !TextUtils.isEmpty(token);
    }

    private void querySkuDetails() {
        List<String> skus = new ArrayList<>();
        skus.add(productId);

        SkuDetailsParams.Builder querySkuDetailsParams = SkuDetailsParams.newBuilder();

        querySkuDetailsParams
                .setSkusList(skus)
                .setType("subs");

        // querySkuDetailsAsync is called without a null check, so connect must have run first.
        billingClient.querySkuDetailsAsync(querySkuDetailsParams.build(), this);
    }

    private void queryPurchases() {
        BillingClient billingClient = this.billingClient;

        if (billingClient == null) {
            return;
        }

        // Adapts the query callback so the results go through the same path as live updates.
        PurchasesResponseListener purchaseResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                PurchaseManager.this.onPurchasesUpdated(billingResult, list);
            }
        };

        billingClient.queryPurchasesAsync("subs", purchaseResponseListener);
    }

    private void storeToken(String purchaseToken) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        editor.putString("purchaseToken", purchaseToken);

        // commit writes synchronously, so a hasStoredPurchase call right after this sees the new
        // value.
        editor.commit();
    }

    private void clearToken() {
        storeToken("");
    }

    private void verifyPurchase(String purchaseToken) {
        RetryCallback retryCallback = obtainRetryCallback(purchaseToken);

        PurchaseVerificationTask.Callback listener = retryCallback;

        PurchaseVerificationTask verifyTask = new PurchaseVerificationTask(listener);
        // The task gets the App context, null and the token.
        verifyTask.execute(context, null, purchaseToken);
    }

    /**
     * Only one callback is ever made. Later calls reuse it with its first token and its attempt
     * count, whatever token they are given.
     */
    private RetryCallback obtainRetryCallback(String purchaseToken) {
        if (retryCallback == null) {
            retryCallback = new RetryCallback(purchaseToken);
        }

        return retryCallback;
    }

    private void postToast(int messageId) {
        // Posting to the main looper shows the toast on the UI thread, whichever thread calls
        // this.
        new Handler(Looper.getMainLooper()).post(() -> showToast(messageId));
    }

    private void showToast(int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }

    class RetryCallback implements PurchaseVerificationTask.Callback {

        private final String token;

        /**
         * Counts failed verifications for the back-off and is never reset.
         */
        private int attempts = 0;

        public RetryCallback(String token) {
            this.token = token;
        }

        @Override
        public void onProgress(Integer code) {

        }

        @Override
        public void onComplete(int result) {
            // 0 marks the app purchased and ends retrying; 4 posts two toasts and ends it too. Any
            // other result schedules another verification.
            if (result == 0) {
                postToast(StringIds.restoreButtonLabel);
                context.setPurchased(true);
                return;
            }
            if (result == 4) {
                postToast(StringIds.purchaseHeading);
                postToast(StringIds.pricePlaceholder);
                return;
            }

            Runnable retry = () -> retryVerify();
            // The delay doubles each time: 1000 ms for the first retry, then 2000 ms, 4000 ms, and
            // so on. There is no upper limit on retries.
            long waitMillis = (long) (Math.pow(2, attempts++) * 1000);
            // Retry the task with exponential back off
            new Handler(Looper.getMainLooper()).postDelayed(retry, waitMillis);
        }

        private void retryVerify() {
            verifyPurchase(this.token);
        }
    }
}
