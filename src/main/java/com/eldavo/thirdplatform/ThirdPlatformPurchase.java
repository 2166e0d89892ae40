/*
 * Handles one-time purchases and subscriptions for a fixed product list through the a_2 helper,
 * and reports completed transactions to the script engine. init splits the IDs into two arrays,
 * passes them to a_2.W, and registers a c_2 listener whose g callback fills mProductDetailMap once
 * for each type. Purchase and restore callbacks act only after both types are loaded and the game
 * has called listenTransactionCompleted, and whichever of the two happens last calls R on the
 * helper. Each delivered purchase becomes an onTransactionCompleted event through safeRunScript.
 */
package com.eldavo.thirdplatform;

import androidx.annotation.NonNull;

import com.android.billingclient.api.h;
import com.android.billingclient.api.m;

import d.f.a.a.a_2;
import d.f.a.a.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdPlatformPurchase {
    private static final String TAG = "ThirdPlatformPurchase";

    private ThirdPlatform                          mThirdPlatform = null;

    /**
     * One catalog row: the product ID, its list price, and whether it goes into the subscription
     * array (true) or the one-time array.
     */
    static class SkuEntry {
        public String  sku;
        public double  price;
        public boolean isSubscription;

        public SkuEntry(String sku_, double price_, boolean isSubscription_){
            sku = sku_;
            price = price_;
            isSubscription = isSubscription_;
        }
    }

    /**
     * isSubscription decides which ID array initProduct puts each entry in, which gives eight
     * one-time items and three subscriptions here.
     */
    private static final SkuEntry [] SKUSEntries = {
      new SkuEntry("com.riceball.gpdungeonbrave.dia100.0.99",  0.99 , false),
      new SkuEntry("com.riceball.gpdungeonbrave.dia500.4.99",  4.99 , false),
      new SkuEntry("com.riceball.gpdungeonbrave.dia2k.19.99", 19.99 , false),
      new SkuEntry("com.riceball.gpdungeonbrave.dia5k.49.99", 49.99 , false),
      new SkuEntry("com.riceball.gpdungeonbrave.dia10k.99.99", 99.99, false),
      new SkuEntry("com.riceball.gpdungeonbrave.chest.0.99",   0.99, false),
      new SkuEntry("com.riceball.gpdungeonbrave.chest.4.99",   4.99, false),
      new SkuEntry("com.riceball.gpdungeonbrave.chest.19.99", 19.99, false),

      new SkuEntry("com.riceball.gpdungeonbrave.vip.4.99",   4.99,  true),
      new SkuEntry("com.riceball.gpdungeonbrave.vip.9.99",   9.99,  true),
      new SkuEntry("com.riceball.gpdungeonbrave.vip.29.99", 29.99,  true),
  };

    private a_2 mGoogleBillingUtil;
    /**
     * Filled in g and keyed by detail.k(); getProductPriceText and the restore path read it, so
     * lookups return null until those queries return.
     */
    private Map<String, m> mProductDetailMap = new HashMap<>();

    /**
     * The per-type flags stop repeated g callbacks for a type from storing details again, and
     * mIsProductReady becomes true only when both are set.
     */
    private boolean  mIsProductInappReady = false;
    private boolean  mIsProductSubsReady  = false;
    private boolean  mIsProductReady      = false;

    private void addProductEvent(final h purchase) {
        String logstr = "product add event." + purchase.toString();

        Map<String, Object> eventMap = new HashMap<>();

        final String productid    = purchase.g();

        final m skuDetails = mProductDetailMap.get(productid);
        if (null == skuDetails) {
            return;
        }

        final SkuEntry skuEntry = getSKUEntry(purchase.g());

        for (String str : eventMap.keySet()) {
            Object obj = eventMap.get(str);
            if (obj != null) {
                String s = str + ":" + obj.toString();
            }
        }

        boolean isSubscription = skuEntry.isSubscription;
    }

    private void processProduct(final h purchase) {
        // The values are formatted as %s, %s and %d, so purchase.d() must be an integer type; for
        // example 'x', 'y' and 1 give cc.director.emit('onTransactionCompleted', 'x', 'y', 1);.
        String script = String.format("cc.director.emit('onTransactionCompleted', '%s', '%s', %d);", purchase.g(), purchase.a(), purchase.d());
        mThirdPlatform.safeRunScript(script);
    }

    /**
     * Scans the 11 entries for an exact string match and returns null for an unknown ID.
     */
    private SkuEntry getSKUEntry(String sku) {
        for (int i = 0; i < SKUSEntries.length; i++) {
            if (sku.equals(SKUSEntries[i].sku)) {
                return SKUSEntries[i];
            }
        }
        return null;
    }

    private void initProduct() {
        ArrayList<SkuEntry> inappEntries = new ArrayList<SkuEntry>();
        ArrayList<SkuEntry> subsEntries  = new ArrayList<SkuEntry>();

        // Splits the entries by isSubscription and keeps catalog order within each array.
        for (int i = 0; i < SKUSEntries.length; i++) {
            if (SKUSEntries[i].isSubscription == true) {
                subsEntries.add(SKUSEntries[i]);
            }
            else {
                inappEntries.add(SKUSEntries[i]);
            }
        }

        String[] inappSkuids = new String[inappEntries.size()];
        String[] subsSkuids  = new String[subsEntries.size() ];

        for (int i = 0; i < inappEntries.size(); i++) {
            inappSkuids[i] = inappEntries.get(i).sku;
        }

        for (int i = 0; i < subsEntries.size(); i++) {
            subsSkuids[i] = subsEntries.get(i).sku;
        }

        // The static W call receives both ID arrays before v() returns the instance used from then
        // on.
        a_2.W(inappSkuids, subsSkuids);
        mGoogleBillingUtil = a_2.v();
        mGoogleBillingUtil.k(mThirdPlatform.mActivity, new c_2() {
                @Override
                public void g(@NonNull String skuType, @NonNull List<m> skuDetailsList, boolean firstInitalize) {
                    String logStr = "product query success: " + skuType;

                    // Once both types are loaded, later query results are ignored completely.
                    if (mIsProductReady) {
                        return;
                    }

                    // A skuType of "inapp" or "subs" marks that half as ready; any other value
                    // sets neither flag, but its details are still stored.
                    if (skuType == "inapp") {
                        if (mIsProductInappReady) {
                            return;
                        }
                        mIsProductInappReady = true;
                    }
                    else if (skuType == "subs") {
                        if (mIsProductSubsReady) {
                            return;
                        }
                        mIsProductSubsReady = true;
                    }

                    for (m detail : skuDetailsList) {
                        mProductDetailMap.put(detail.k(), detail);

                        String logStr1 = "product query SkuDetails list item: " + detail.k();
                    }

                    mIsProductReady = mIsProductInappReady && mIsProductSubsReady;

                    // If the game has already asked to listen, finishing the load here calls R;
                    // otherwise listenTransactionCompleted calls it later.
                    if (mIsProductReady && mIsListenedTransactionCompleted) {
                        mGoogleBillingUtil.R(mThirdPlatform.mActivity);
                    }
                }

                @Override
                public boolean h(@NonNull String skuType, @NonNull h purchase, boolean firstInitalize) {
                    String logstr = "product purchase success." + purchase.toString();
                    // Until products are ready and listening is on, returns false and reports
                    // nothing.
                    if (!mIsProductReady || !mIsListenedTransactionCompleted) {
                        return false;
                    }

                    // When TestRSA's test fails, this returns true but the purchase is never
                    // reported to the script.
                    if (!TestRSA.getInstance().test()) {
                        return true;
                    }

                    processProduct(purchase);
                    return true;
                }
                
                @Override
                public void i(boolean firstInitalize) {

                }
                
                @Override
                public void c(@NonNull a_2.d_2 tag, boolean firstInitalize) {

                }
                
                @Override
                public void e(@NonNull List<h> purchases, boolean firstInitalize) {
                
                }
                
                @Override
                public boolean f(@NonNull final h restoreData, boolean firstInitalize) {
                    if (!mIsProductReady || !mIsListenedTransactionCompleted) {
                        return false;
                    }
                    
                    if (!TestRSA.getInstance().test()) {
                        return true;
                    }

                    // A restored purchase is reported at once and then passed to
                    // PurchaseVerification, whose callback calls addProductEvent.
                    processProduct(restoreData);

                    final m skuDetails = mProductDetailMap.get(restoreData.g());

                    // skuEntry.isSubscription below requires the restored ID to be one of the
                    // entries in SKUSEntries.
                    final SkuEntry skuEntry = getSKUEntry(restoreData.g());

                    PurchaseVerification.getInstance().verify(
                        mThirdPlatform.mActivity, skuDetails, restoreData, skuEntry.isSubscription,
                        new PurchaseVerification.VerificationCallback() {
                            @Override
                            public void call() {
                                addProductEvent(restoreData);
                            }
                        });

                    return true;
                }
                
                @Override
                public void a() {
                }
                
                @Override
                public void b(@NonNull final String msg, boolean firstInitalize) {
                }

                @Override
                public void d(@NonNull a_2.d_2 errorTag, int errorType, boolean firstInitalize) {
                    String logstr = "fail." + errorType;
                }
            }).l(mThirdPlatform.mActivity);
    }

    /**
     * Set only by listenTransactionCompleted and never cleared; it gates both delivery callbacks
     * and restore.
     */
    private boolean mIsListenedTransactionCompleted = false;

    public void init(ThirdPlatform thirdPlatform) {
        mThirdPlatform = thirdPlatform;
        initProduct();
    }

    public boolean isProductReady() {
        return mIsProductReady;
    }

    public void listenTransactionCompleted() {
        // Repeated calls do nothing, so this path calls R at most once.
        if (mIsListenedTransactionCompleted) {
            return;
        }

        mIsListenedTransactionCompleted = true;

        if (mIsProductReady) {
            mGoogleBillingUtil.R(mThirdPlatform.mActivity);
        }
    }

    public void restoreCompletedTransactions() {
        // Does nothing until products are loaded and listening is on, and the caller gets no sign
        // that it was skipped.
        if (!mIsProductReady || !mIsListenedTransactionCompleted) {
            return;
        }

        mGoogleBillingUtil.T(mThirdPlatform.mActivity);
    }

    public void buyProduct(final String productID) {
        String logStr = "_buyProduct." + productID;

        // There is no readiness check here, so init must already have set mGoogleBillingUtil.
        mGoogleBillingUtil.H(mThirdPlatform.mActivity, productID);
    }

    public void buySubscribeProduct(final String productID) {
        String logStr = "_buySubscribeProduct." + productID;

        mGoogleBillingUtil.I(mThirdPlatform.mActivity, productID);
    }

    public String getProductPriceText(final String productID) {
        String logStr = "_getProductPriceText." + productID;

        // Returns "" for an unknown ID or before details have loaded, and otherwise the string
        // from h().
        m skuDetails = mProductDetailMap.get(productID);
        if (skuDetails != null) {
            return skuDetails.h();
        }

        return "";
    }


}
