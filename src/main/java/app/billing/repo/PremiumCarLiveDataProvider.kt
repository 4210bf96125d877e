/*
 * Returns the premium status LiveData from purchaseDao. The repository's local database is created
 * on first use, so callers need not open it before invoking this provider.
 */
package app.billing.repo

import androidx.lifecycle.LiveData
import d.a.a.f.billing.model.PremiumStatus
import com.kotlin.trivialdrive.billingrepo.localdb.LocalBillingDb

class PremiumCarLiveDataProvider(private val repository: BillingRepository) :
        Function0<LiveData<PremiumStatus>> {
        override fun invoke(): LiveData<PremiumStatus> {
            if (repository.localBillingDb == null) {
                repository.localBillingDb = LocalBillingDb.getInstance(repository.context)
            }
            return repository.getDb().purchaseDao().queryPremium()
        }
    }
