/*
 * Checks that a purchase's original JSON was signed by the key in manifest meta-data
 * billing_public_key, and calls back only when the signature holds. getInstance makes one shared
 * instance on first use. verify reads the key on every call, builds an RSA public key from it and
 * checks it against the purchase's base64 signature. The skuDetails and isSubscription arguments
 * take no part in the check.
 */
package com.eldavo.thirdplatform;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.android.billingclient.api.h;
import com.android.billingclient.api.m;
import com.google.android.gms.common.util.Base64Utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature against the base64 X.509 RSA key in manifest meta-data
 * billing_public_key. With no key, or a signature that doesn't hold, the callback is not called.
 */
public class PurchaseVerification {
    private static final String TAG = "PurchaseVerification";

    public interface VerificationCallback {
        void call();
    }

    private static PurchaseVerification mInst = null;

    public static PurchaseVerification getInstance() {
        if (mInst == null) {
            mInst = new PurchaseVerification();
        }
        return mInst;
    }

    public void verify(Activity activity, m skuDetails, h purchase, boolean isSubscription, VerificationCallback callback) {
        try {
            String key = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("billing_public_key");
            if (key == null || key.isEmpty()) {
                System.out.println("PurchaseVerification: no billing_public_key");
                return;
            }

            // The meta-data value must be base64 of an X.509 encoded key; a malformed value throws
            // and is caught below, so no callback follows.
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decode(key)));
            // The algorithm name comes from TestRSA.SIGN_ALGORITHMS, so verification follows
            // whatever scheme that constant names.
            Signature signature = Signature.getInstance(TestRSA.SIGN_ALGORITHMS);
            signature.initVerify(publicKey);
            // The signed bytes are the UTF-8 JSON exactly as received; any re-serialising would
            // change the bytes and fail the check.
            signature.update(purchase.getOriginalJson().getBytes("UTF-8"));
            if (signature.verify(Base64Utils.decode(purchase.getSignature()))) {
                callback.call();
            }
        } catch (Exception ex) {
            // Every failure, from a missing meta-data bundle to a bad signature encoding, only
            // logs; the caller sees nothing except that the callback never runs.
            System.out.println("PurchaseVerification error: " + ex);
        }
    }
}
