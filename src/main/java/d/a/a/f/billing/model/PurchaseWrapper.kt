/*
 * Wraps one Purchase; equals accepts another wrapper or a bare Purchase and defers to the wrapped
 * purchase's equals, and hashCode delegates too, keeping the two consistent.
 */
package d.a.a.f.billing.model

import com.android.billingclient.api.Purchase

class PurchaseWrapper( private val data: Purchase) {
    public fun getPurchase() :Purchase {
        return data
    }
    init {
        data.purchaseToken
        data.sku

    }

    override fun equals(other: Any?): Boolean {
        return if (other is PurchaseWrapper) {
            data.equals(other.getPurchase())
        } else if (other is Purchase) {
            data.equals(other)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }
}
