// Stand-in for Google Play Billing (com.android.billingclient:billing), not served here and not
// reachable: a product the app sells. The stand-in client makes one per product asked for.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
