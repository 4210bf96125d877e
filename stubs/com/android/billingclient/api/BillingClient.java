// Stand-in for the Google Play Billing Library 3.x client (com.android.billingclient.api.BillingClient):
// no store is contacted. A connection is set up at once; it knows no SKU details and no purchases
// unless a test's own call hands them in (addSkuDetailsForTest, addPurchaseForTest; resetForTest
// forgets them); a purchase flow answers USER_CANCELED. Answers come on the main looper, as the
// library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    /** SKU details and purchases (by SKU type) that tests handed in; nothing else fills them. */
    private static final List<SkuDetails> testSkuDetails = new ArrayList<>();
    private static final Map<String, List<Purchase>> testPurchases = new HashMap<>();

    /** Test hook: the store knows these SKU details from now on. */
    public static synchronized void addSkuDetailsForTest(SkuDetails skuDetails) {
        testSkuDetails.add(skuDetails);
    }

    /** Test hook: the user owns this purchase of the given SKU type from now on. */
    public static synchronized void addPurchaseForTest(String skuType, Purchase purchase) {
        List<Purchase> list = testPurchases.get(skuType);
        if (list == null) {
            list = new ArrayList<>();
            testPurchases.put(skuType, list);
        }
        list.add(purchase);
    }

    /** Test hook: forgets every SKU detail and purchase handed in by tests. */
    public static synchronized void resetForTest() {
        testSkuDetails.clear();
        testPurchases.clear();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile int state = DISCONNECTED;

    BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored in this stub.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    /**
     * Setup here never fails and onBillingServiceDisconnected is never called, whereas the library
     * binds to the Play Store service and can lose that connection.
     */
    public void startConnection(final BillingClientStateListener listener) {
        if (state == CONNECTED) {
            mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
            return;
        }
        if (state == CLOSED) {
            // As in the library: an ended client can't be reused.
            mainHandler.post(() -> listener.onBillingSetupFinished(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Client was already closed")));
            return;
        }
        state = CONNECTING;
        mainHandler.post(() -> {
            if (state != CONNECTING) {
                return;
            }
            state = CONNECTED;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        state = CLOSED;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails details : testSkuDetails) {
                if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        synchronized (BillingClient.class) {
            List<Purchase> owned = testPurchases.get(skuType);
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""),
                    owned == null ? new ArrayList<>() : new ArrayList<>(owned));
        }
    }

    /** The user always backs out of the flow: the answer is USER_CANCELED, also to the purchases listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult answer = isReady() ? result(BillingResponseCode.USER_CANCELED, "User canceled") : disconnected();
        purchasesUpdatedListener.onPurchasesUpdated(answer, null);
        return answer;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult answer = isReady() ? result(BillingResponseCode.OK, "") : disconnected();
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult answer = isReady() ? result(BillingResponseCode.OK, "") : disconnected();
        if (isReady()) {
            // A consumed purchase is no longer owned.
            synchronized (BillingClient.class) {
                for (List<Purchase> owned : testPurchases.values()) {
                    owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
                }
            }
        }
        mainHandler.post(() -> listener.onConsumeResponse(answer, params.getPurchaseToken()));
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected");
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
         * This only returns the builder; in the library, build() throws unless this was called,
         * and this stub never checks that.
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
