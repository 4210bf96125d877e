/*
 * Runs once per batch of purchases, called either from the purchase flow's callback or from the
 * repository's purchase query. Each verified purchase is handed to the billing client with a
 * listener, which stores its entitlement when the store answers.
 */
package app.billing.repo

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase

/**
 * Gives the entitlements of purchases that are paid and whose signature verifies against the
 * app's public key: consumables are consumed (ConsumePurchaseListener), the others acknowledged
 * (AcknowledgePurchaseListener). Pending and unverified purchases give nothing.
 */
class ProcessPurchasesAction(private val repository: BillingRepository,
    private val purchases: Set<Purchase>) {
    operator fun invoke() {
        // One verifier serves the whole batch.
        val verifier = SignatureVerifier(PublicKeyHolder.publicKey)
        val verified = purchases.filter {
            // The state is tested first, so a pending purchase never reaches the signature check.
            it.purchaseState == Purchase.PurchaseState.PURCHASED && verifier.verify(it)
        }
        Log.d("BillingRepository", "processPurchases: ${verified.size} of ${purchases.size} verified")
        // Requires startDataSourceConnections to have built the client.
        val client = repository.playStoreBillingClient
        for (purchase in verified) {
            // Example: a verified "gas" purchase is consumed, while "premium" or "gold_yearly"
            // goes to the acknowledge branch.
            if (BillingRepository.AppSku.CONSUMABLE_SKUS.contains(purchase.sku)) {
                val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                client.consumeAsync(params, ConsumePurchaseListener(purchase, repository))
            } else {
                val listener = AcknowledgePurchaseListener(purchase, repository)
                if (purchase.isAcknowledged) {
                    // Acknowledged before: its entitlement is given again without asking the store.
                    listener.onAcknowledgePurchaseResponse(BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.OK).build())
                } else {
                    val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    // The store's answer, whether success or not, goes to the listener.
                    client.acknowledgePurchase(params, listener)
                }
            }
        }
    }
}
