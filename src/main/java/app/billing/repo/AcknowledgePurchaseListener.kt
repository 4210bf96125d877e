/*
 * Reacts to the billing client's acknowledgement result for one purchase. A non-OK response code
 * is only logged. An OK one starts a coroutine on Dispatchers.IO that maps the purchase's sku to
 * local state. For the premium sku and the two gold subscription skus, it pushes a new status to
 * the repository and writes entitlement flags through tokenDao. Every sku, known or not, ends with
 * the purchase stored through skuDao.
 */
package app.billing.repo

import android.util.Log
import d.a.a.f.billing.model.GoldStatus
import d.a.a.f.billing.model.PremiumStatus
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AcknowledgePurchaseListener(private val purchase: Purchase,
    private val repository: BillingRepository) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // Nothing is written to the database on failure, so the local tables keep whatever they
        // held before the acknowledgement was tried.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.d("BillingRepository", "acknowledgeNonConsumablePurchasesAsync response is " +
                    billingResult.debugMessage)
        } else {
            // A fresh Job makes this scope independent of any caller's scope, so cancelling the
            // caller does not stop these database writes, while the callback itself returns at
            // once.
            CoroutineScope(Job() + Dispatchers.IO).launch {
                when (purchase.sku) {
                    "premium" -> {
                        PremiumStatus(true).also {
                            repository.updateStatus(it)
                            repository.getDb().tokenDao()
                                .setEntitlement(purchase.sku, !it.entitled)
                            repository.getDb().skuDao().insert(purchase)
                        }
                    }
                    "gold_monthly", "gold_yearly"
                    -> {
                        GoldStatus(true).also {
                            repository.updateStatus(it)
                            repository.getDb().tokenDao()
                                .setEntitlement(purchase.sku, !it.entitled)
                            //If one of them is active, the other is not, and vice-versa:
                            for (sku in BillingRepository.AppSku.SUBS_SKUS)
                                // Every other sku in AppSku.SUBS_SKUS gets the flag itself, so this
                                // sku alone holds the opposite value.
                                if (sku != purchase.sku) repository.getDb().tokenDao()
                                    .setEntitlement(sku, it.entitled)
                            repository.getDb().skuDao().insert(purchase)
                        }
                    }
                    else -> {
                        repository.getDb().skuDao().insert(purchase)
                    }
                }
            }
        }
    }
}
