// Stand-in for the Google Play Billing Library 3.x ConsumeResponseListener (com.android.billingclient.api).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
