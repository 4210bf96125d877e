/*
 * Is the connection callback of the billing client that BillingRepository starts. A successful
 * setup starts both SKU-detail queries and the purchase query on the repository. A disconnect
 * calls back into the repository to connect again.
 */
package app.billing.repo

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * Once connected, asks for the in-app and subscription SKU details and for the user's purchases;
 * a lost connection is set up again.
 */
class BillingConnectionListener(private val repository: BillingRepository) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // A failed setup is only logged, and no retry is made from here.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.d("BillingRepository", "onBillingSetupFinished: " + billingResult.debugMessage)
        } else {
            repository.querySkuDetailsAsync(BillingClient.SkuType.INAPP, BillingRepository.AppSku.INAPP_SKUS)
            repository.querySkuDetailsAsync(BillingClient.SkuType.SUBS, BillingRepository.AppSku.SUBS_SKUS)
            repository.queryPurchasesAsync()
        }
    }

    override fun onBillingServiceDisconnected() {
        repository.connectToPlayBillingService()
    }
}
