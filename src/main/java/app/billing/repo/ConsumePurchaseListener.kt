/*
 * Handles the billing client's answer to a consume request. On failure only a warning is logged.
 * On success, a coroutine on Dispatchers.IO works by sku: for gas it adds one unit to the tank and
 * then stores the purchase, for premium it stores the purchase as is, and for any other sku it
 * does nothing.
 */
package app.billing.repo

import android.util.Log
import d.a.a.f.billing.model.ProgressState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConsumePurchaseListener(private val purchase: com.android.billingclient.api.Purchase,
    private val repository: BillingRepository) :
    com.android.billingclient.api.ConsumeResponseListener {
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w("BillingRepository", billingResult.debugMessage)
        } else {
            CoroutineScope(Job() + Dispatchers.IO).launch {
                when (purchase.sku) {

                    "gas" -> {
                        withContext(Dispatchers.IO) {
                            // The tank is topped up before the purchase row is inserted, so the
                            // gas level changes first.
                            UpdateGasTankCoroutine(repository, ProgressState(1))()
                        }
                        repository.getDb().skuDao().insert(purchase)
                    }

                    "premium" -> {
                        repository.getDb().skuDao().insert(purchase)
                    }
                }
            }
        }
    }
}
