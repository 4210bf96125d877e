/*
 * Casts each observed value to PremiumStatus and forwards it to the owner's resultMediator when
 * non-null and different from the value already held.
 */
package app.billing.repo

import androidx.lifecycle.Observer
import d.a.a.f.billing.model.PremiumStatus

class GoldStatusObserver<T>(
    private val owner: BillingViewModel
) : Observer<T> {
        override fun onChanged(t: T) {
            val premium = t as PremiumStatus?
            if (premium != null && owner.resultMediator.value != premium) owner.resultMediator.value =
                premium
        }
    }
