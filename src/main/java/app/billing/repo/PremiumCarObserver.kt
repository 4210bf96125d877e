/*
 * Pushes observed gold values into the owner's resultMediator. It clears the mediator to null only
 * when both the incoming value and the premium status given at construction are null.
 */
package app.billing.repo

import androidx.lifecycle.Observer
import d.a.a.f.billing.model.GoldStatus
import d.a.a.f.billing.model.PremiumStatus

class PremiumCarObserver<T>(
    private val owner: BillingViewModel,
    private val premiumCar: PremiumStatus?
) : Observer<T> {
        override fun onChanged(t: T) {
            val gold = t as GoldStatus?
            if (premiumCar == null && gold == null) {
                owner.resultMediator.value = null
            }
            if (gold != null && owner.resultMediator.value != gold) owner.resultMediator.value = gold
        }
    }
