/*
 * Keys a purchase by its original JSON and signature, joined with a pipe.
 */
package d.a.a.f.billing.model

import com.android.billingclient.api.Purchase

class PurchaseKeys {

    fun keyOf(purchase:Purchase): String {
        return purchase.originalJson + "|" + purchase.signature
    }

}
