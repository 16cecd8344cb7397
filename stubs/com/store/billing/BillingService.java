/*
 * Stand-in for the app store's billing service, which cannot be had here (no store, no network).
 * It answers every purchase as unpaid. Only a test's own call to setPaidForTest can make it
 * answer paid; nothing in the app calls that.
 */
package com.store.billing;

import android.app.Activity;

public class BillingService {

    private static boolean paid = false;

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseResult(paid);
    }

    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }
}
