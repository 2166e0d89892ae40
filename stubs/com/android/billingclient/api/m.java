// Stand-in for the billing library's product details: product id k(), price text h().
package com.android.billingclient.api;

public class m {
    private final String productId;
    private final String priceText;

    public m(String productId, String priceText) {
        this.productId = productId;
        this.priceText = priceText;
    }

    public String k() {
        return productId;
    }

    public String h() {
        return priceText;
    }
}
