/*
 * Is the listener of each SKU-detail query the repository starts. Accepted details are written to
 * the database away from the callback's thread.
 */
package app.billing.repo

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Stores the SKU details the store sent in the local billing database, on IO.
 */
class SkuDetailsListener(private val repository: BillingRepository) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        // A failed query is only logged. An OK answer with a null or empty list writes nothing, so
        // the stored details stay as they were.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w("BillingRepository", "querySkuDetailsAsync response is " + billingResult.debugMessage)
        } else if (!skuDetailsList.isNullOrEmpty()) {
            // A fresh scope on each call, not cancelled by anything.
            CoroutineScope(Job() + Dispatchers.IO).launch {
                for (skuDetails in skuDetailsList) {
                    // One call per SKU, so a failure part way through leaves the earlier SKUs
                    // stored.
                    repository.getDb().skuDetailsDao().insertOrUpdate(skuDetails)
                }
            }
        }
    }
}
