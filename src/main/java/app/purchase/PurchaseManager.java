package app.purchase;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.MainApplication;
import app.verification.PurchaseVerificationTask;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import f3.d_2;
import f3.e_2;

import java.util.ArrayList;
import java.util.List;

public class PurchaseManager implements
        e_2,
        f3.b_2,
        f3.c_2,
        f3.f_2 {

    private final MainApplication context;
    private       com.android.billingclient.api.a_2 billingClient;

    private final String      productId;
    private       SkuDetails  skuDetails;
    private       RetryCallback retryCallback;
    private       Activity      activity;

    public PurchaseManager(MainApplication context, String productId) {
        this.context = context;

        this.productId = productId;
    }

    public static boolean hasStoredPurchase(Application context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String token = preferences.getString("purchaseToken", "");

        return !TextUtils.isEmpty(token);
    }

    public String getPrice() {
        return skuDetails == null
            ? null
            : skuDetails.a();
    }

    public void connect() {
        this.billingClient = com.android.billingclient.api.a_2.c(context)
                .d(this)
                .b()
                .a();

        billingClient.f(this);
    }

    public void launchPurchaseFlow(Activity activity) {
        if (skuDetails == null) {
            postToast(StringIds.restoredMessage);
            return;
        }

        this.activity = activity;

        com.android.billingclient.api.c_2 billingFlowParams = com.android.billingclient.api.c_2.a()
                .b(skuDetails)
                .a();

        billingClient.b(activity, billingFlowParams);
    }

    @Override
    public void a(com.android.billingclient.api.d_2 billingResult, List skuDetails) {
        int responseCode = billingResult.b();

        if (responseCode != 0) {
            return;
        }

        if (skuDetails == null) {
            return;
        }

        for (SkuDetails skuDetail : (List<SkuDetails>) skuDetails) {
            String id = skuDetail.b();

            if (productId.equals(id)) {
                this.skuDetails = skuDetail;
            }
        }
    }

    @Override
    public void b(com.android.billingclient.api.d_2 billingResult, List purchases) {
        int responseCode = billingResult.b();

        if (responseCode != 0) {
            return;
        }

        if (purchases == null || purchases.size() == 0) {
            if (isPurchased()) {
                context.setPurchased(false);
            }

            clearToken();

            return;
        }

        finishActivity();

        for (Purchase purchase : (List<Purchase>) purchases) {
            handlePurchase(purchase);
        }
    }

    @Override
    public void c(com.android.billingclient.api.d_2 billingResult) {

    }

    @Override
    public void d(com.android.billingclient.api.d_2 billingResult) {
        int billingResponseCode = billingResult.b();

        if (billingResponseCode != 0) {
            return;
        }

        querySkuDetails();
        queryPurchases();
    }

    @Override
    public void e() {

    }

    private void finishActivity() {
        if (this.activity != null) {
            this.activity.finish();
        }
    }

    private void handlePurchase(Purchase purchase) {
        int purchaseState = purchase.b();

        // 1 means the purchase has been completed
        if (purchaseState != 1) {
            if (isPurchased()) {
                context.setPurchased(false);
            }

            clearToken();

            return;
        }

        acknowledgePurchase(purchase);

        String purchaseToken = purchase.c();

        storeToken(purchaseToken);

        if (hasPurchaseToken()) {
            return;
        }

        postToast(StringIds.productUnavailableMessage);

        verifyPurchase(purchaseToken);
    }

    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.e()) {
            return;
        }

        f3.a_2 acknowledgePurchaseParams = f3.a_2.b()
                .b(purchase.c())
                .a();

        com.android.billingclient.api.a_2 billingClient = this.billingClient;

        if (billingClient != null) {
            billingClient.a(acknowledgePurchaseParams, this);
        }
    }

    private boolean isPurchased() {
        return hasStoredPurchase(context);
    }

    private boolean hasPurchaseToken() {
        String token = MainApplication.getVerifiedToken(context);

        return !TextUtils.isEmpty(token);
    }

    private void querySkuDetails() {
        List<String> skus = new ArrayList<>();
        skus.add(productId);

        com.android.billingclient.api.f_2.a_2 querySkuDetailsParams = com.android.billingclient.api.f_2.c();

        querySkuDetailsParams
                .b(skus)
                .c("subs");

        billingClient.e(querySkuDetailsParams.a(), this);
    }

    private void queryPurchases() {
        com.android.billingclient.api.a_2 billingClient = this.billingClient;

        if (billingClient == null) {
            return;
        }

        d_2 purchaseResponseListener = new d_2() {
            @Override
            public void a(com.android.billingclient.api.d_2 billingResult, List list) {
                PurchaseManager.this.b(billingResult, list);
            }
        };

        billingClient.d("subs", purchaseResponseListener);
    }

    private void storeToken(String purchaseToken) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        editor.putString("purchaseToken", purchaseToken);

        editor.commit();
    }

    private void clearToken() {
        storeToken("");
    }

    private void verifyPurchase(String purchaseToken) {
        RetryCallback retryCallback = obtainRetryCallback(purchaseToken);

        PurchaseVerificationTask.Callback listener = retryCallback;

        PurchaseVerificationTask verifyTask = new PurchaseVerificationTask(listener);
        verifyTask.execute(context, null, purchaseToken);
    }

    private RetryCallback obtainRetryCallback(String purchaseToken) {
        if (retryCallback == null) {
            retryCallback = new RetryCallback(purchaseToken);
        }

        return retryCallback;
    }

    private void postToast(int messageId) {
        new Handler(Looper.getMainLooper()).post(() -> showToast(messageId));
    }

    private void showToast(int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }

    class RetryCallback implements PurchaseVerificationTask.Callback {

        private final String token;

        private int attempts = 0;

        public RetryCallback(String token) {
            this.token = token;
        }

        @Override
        public void onProgress(Integer code) {

        }

        @Override
        public void onComplete(int result) {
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
            long waitMillis = (long) (Math.pow(2, attempts++) * 1000);
            // Retry the task with exponential back off
            new Handler(Looper.getMainLooper()).postDelayed(retry, waitMillis);
        }

        private void retryVerify() {
            verifyPurchase(this.token);
        }
    }
}
