// Stand-in for Google Play Billing (com.android.billingclient:billing), not served here and not
// reachable. It answers UNPAID: the connection and the product query work (every product asked
// for is "available"), a purchase flow ends with USER_CANCELED and no purchase, and
// acknowledgePurchase answers OK. Callbacks come later, on the main thread.
// The ONLY way to make a purchase succeed is BillingClient.setTestPurchase(productId), meant for
// tests alone: nothing in the app calls it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingClient {

    /**
     * Only four codes here, unlike Play Billing, whose BillingResponseCode also has ERROR,
     * BILLING_UNAVAILABLE, ITEM_ALREADY_OWNED and others.
     */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
    }

    private static volatile String testPurchaseProductId;
    private static final AtomicInteger testPurchaseCount = new AtomicInteger();

    /**
     * FOR TESTS ONLY. The next launchBillingFlow (on any client) for this product reports OK with a
     * purchased, unacknowledged Purchase of it, once; null clears it. Without this call every
     * purchase flow is cancelled.
     */
    public static void setTestPurchase(String productId) {
        testPurchaseProductId = productId;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored in this stub, unlike Play Billing, which binds to the Play Store
     * service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Never reports a failed setup or calls onBillingServiceDisconnected, unlike Play Billing,
     * where the service can be missing or drop the connection.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        final BillingResult result;
        if (!ready) {
            result = result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected");
        } else {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                details.add(new ProductDetails(product.getProductId()));
            }
            result = result(BillingResponseCode.OK, "");
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result, details));
    }

    /**
     * Opens no purchase screen: returns OK, then tells the PurchasesUpdatedListener USER_CANCELED
     * with no purchase (or OK with the test purchase, see setTestPurchase).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected");
        }
        List<BillingFlowParams.ProductDetailsParams> list = params.getProductDetailsParamsList();
        if (list.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product given");
        }
        final String productId = list.get(0).getProductDetails().getProductId();
        final Purchase purchase = takeTestPurchase(productId);
        mainHandler.post(() -> {
            if (purchase != null) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                        Collections.singletonList(purchase));
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.USER_CANCELED, "Purchases are not available in this build"), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /**
     * params is never read, so any token is answered OK once connected, unlike Play Billing, which
     * acknowledges only the purchase that token names.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult result = ready
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private static synchronized Purchase takeTestPurchase(String productId) {
        if (productId == null || !productId.equals(testPurchaseProductId)) {
            return null;
        }
        testPurchaseProductId = null;
        int n = testPurchaseCount.incrementAndGet();
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "TEST." + n)
                    .put("productIds", new JSONArray().put(productId))
                    .put("purchaseToken", "test-purchase-token-" + n)
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("acknowledged", false);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, while Play Billing's build throws unless pending purchases were
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
