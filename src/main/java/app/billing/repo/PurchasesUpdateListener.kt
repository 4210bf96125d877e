/*
 * Is the purchase listener given to every client the repository builds, so each purchase flow
 * result arrives here and is routed back through the repository.
 */
package app.billing.repo

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Results of the purchase flow: new purchases are processed; for an item already owned the
 * purchases are asked for again; a cancelled or failed flow changes nothing.
 */
class PurchasesUpdateListener(private val repository: BillingRepository) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // A null list does nothing, and duplicate purchases collapse in the set.
            BillingClient.BillingResponseCode.OK -> purchases?.let { ProcessPurchasesAction(repository, it.toSet())() }
            // A fresh query brings the local entitlements in line with the store.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> repository.queryPurchasesAsync()
            // Only reconnects; the purchase flow is not started again.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> repository.connectToPlayBillingService()
            else -> Log.i("BillingRepository", "onPurchasesUpdated: " + billingResult.debugMessage)
        }
    }
}
