// Stand-in for Google Play Billing (com.android.billingclient:billing), not served here and not
// reachable: told the details of the products asked for.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
