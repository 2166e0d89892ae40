// Stand-in for the billing helper and the store behind it. W sets the product ids, k the listener,
// l queries their details; H and I buy (unpaid unless a test sets the store paid); R delivers owned
// purchases the listener has not taken yet, T restores every owned one. Callbacks are posted to
// the main looper, as the store answers later.
package d.f.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.h;
import com.android.billingclient.api.m;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class a_2 {
    public enum d_2 { PURCHASE }

    private static final Map<String, String> prices = new HashMap<>();
    private static a_2 instance;

    private final String[] inappIds;
    private final String[] subsIds;
    private c_2 listener;
    private boolean paid = false;
    private final List<h> owned = new ArrayList<>();
    private final List<h> untaken = new ArrayList<>();

    private a_2(String[] inappIds, String[] subsIds) {
        this.inappIds = inappIds;
        this.subsIds = subsIds;
    }

    /** Test hook: the price text the store gives a product; empty otherwise. */
    public static void setPrice(String productId, String priceText) {
        prices.put(productId, priceText);
    }

    /** Test hook: purchases are paid from now on; unpaid otherwise. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public static void W(String[] inappIds, String[] subsIds) {
        instance = new a_2(inappIds, subsIds);
    }

    public static a_2 v() {
        return instance;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static List<m> details(String[] ids) {
        List<m> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new m(id, prices.getOrDefault(id, "")));
        }
        return list;
    }

    private String type(h purchase) {
        return Arrays.asList(subsIds).contains(purchase.g()) ? "subs" : "inapp";
    }

    private void deliver(h purchase) {
        if (listener.h(type(purchase), purchase, false)) {
            untaken.remove(purchase);
        }
    }

    private void buy(final String productId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    listener.d(d_2.PURCHASE, 1, false);
                    return;
                }
                h purchase = new h(productId, "GPA." + UUID.randomUUID(), System.currentTimeMillis());
                owned.add(purchase);
                untaken.add(purchase);
                deliver(purchase);
            }
        });
    }

    public a_2 k(Activity activity, c_2 listener) {
        this.listener = listener;
        return this;
    }

    public void l(Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.g("inapp", details(inappIds), true);
                listener.g("subs", details(subsIds), true);
            }
        });
    }

    public void H(Activity activity, String productId) {
        buy(productId);
    }

    public void I(Activity activity, String productId) {
        buy(productId);
    }

    public void R(Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                for (h purchase : new ArrayList<>(untaken)) {
                    deliver(purchase);
                }
            }
        });
    }

    public void T(Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                for (h purchase : owned) {
                    listener.f(purchase, false);
                }
            }
        });
    }
}
