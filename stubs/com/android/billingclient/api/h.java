// Stand-in for the billing library's purchase: product id g(), order id a(), purchase time d(),
// plus the original JSON and its signature (empty: the stand-in store signs nothing).
package com.android.billingclient.api;

public class h {
    private final String productId;
    private final String orderId;
    private final long purchaseTime;

    public h(String productId, String orderId, long purchaseTime) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
    }

    public String g() {
        return productId;
    }

    public String a() {
        return orderId;
    }

    public long d() {
        return purchaseTime;
    }

    public String getOriginalJson() {
        return String.format("{\"orderId\":\"%s\",\"productId\":\"%s\",\"purchaseTime\":%d}", orderId, productId, purchaseTime);
    }

    public String getSignature() {
        return "";
    }

    @Override
    public String toString() {
        return getOriginalJson();
    }
}
