package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.h;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import d.f.a.a.a_2;

public class PurchaseTest extends ThirdPlatformTestBase {
    private static final String DIAMONDS = "com.riceball.gpdungeonbrave.dia100.0.99";
    private static final String VIP = "com.riceball.gpdungeonbrave.vip.4.99";

    /**
     * Collects the product id of each completion sent to the script, in send order. For
     * cc.director.emit('onTransactionCompleted', 'X', …), splitting on the single quote gives
     * "cc.director.emit(", "onTransactionCompleted", ", " and "X", so index 3 is X.
     */
    private static List<String> transactions() {
        List<String> found = new ArrayList<>();
        for (String script : scripts()) {
            if (script.startsWith("cc.director.emit('onTransactionCompleted', ")) {
                found.add(script.split("'")[3]);
            }
        }
        return found;
    }

    @Test
    public void productsAreReadyWithTheirPrices() {
        // The price sits in a static map that the base class never clears, so it stays set for
        // later tests in the same run.
        a_2.setPrice(DIAMONDS, "$0.99");
        start();
        assertTrue(ThirdPlatform.isProductReady());
        assertEquals("$0.99", ThirdPlatform.getProductPriceText(DIAMONDS));
        assertEquals("", ThirdPlatform.getProductPriceText("unknown"));
    }

    @Test
    public void unpaidPurchaseCompletesNothing() {
        start();
        ThirdPlatform.listenTransactionCompleted();
        ThirdPlatform.buyProduct(DIAMONDS);
        // The store answers on the main looper, so idle() must run before the check; while unpaid,
        // the store reports a failure instead of a purchase.
        idle();
        assertTrue(transactions().isEmpty());
    }

    @Test
    public void paidPurchaseCompletesOnceListenedAndEarlierOnesAreDeliveredAgain() {
        start();
        a_2.v().setPaid(true);
        ThirdPlatform.buySubscribeProduct(VIP);
        idle();
        // The buy was paid, but nothing listens yet, so no completion reaches the script.
        assertTrue(transactions().isEmpty());

        ThirdPlatform.listenTransactionCompleted();
        idle();
        ThirdPlatform.buyProduct(DIAMONDS);
        idle();
        // The earlier VIP purchase comes first, sent once listening starts, followed by the new
        // DIAMONDS one.
        List<String> expected = new ArrayList<>();
        expected.add(VIP);
        expected.add(DIAMONDS);
        assertEquals(expected, transactions());
    }

    @Test
    public void restoredPurchasesCompleteButFailVerificationWithoutAKey() {
        ThirdPlatformActivity activity = start();
        a_2.v().setPaid(true);
        ThirdPlatform.listenTransactionCompleted();
        ThirdPlatform.buyProduct(DIAMONDS);
        idle();
        // Drops the buy's own completion so that only what the restore sends is counted.
        scripts().clear();

        ThirdPlatform.restoreCompletedTransactions();
        idle();
        // The store restores every purchase it owns; in this test that is the single DIAMONDS buy.
        List<String> expected = new ArrayList<>();
        expected.add(DIAMONDS);
        assertEquals(expected, transactions());

        // The one-element array lets the anonymous callback record that it ran. The flag is read
        // as soon as verify() returns, with no idle() in between.
        final boolean[] verified = {false};
        PurchaseVerification.getInstance().verify(activity, null, new h(DIAMONDS, "GPA.1", 1L), false,
                new PurchaseVerification.VerificationCallback() {
                    @Override
                    public void call() {
                        verified[0] = true;
                    }
                });
        assertFalse(verified[0]);
    }
}
