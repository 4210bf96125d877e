/*
 * Returns the gold status LiveData from purchaseDao. If the repository has no local database yet,
 * one is obtained through LocalBillingDb.getInstance with the repository's context before
 * querying.
 */
package app.billing.repo

import androidx.lifecycle.LiveData
import d.a.a.f.billing.model.GoldStatus
import com.kotlin.trivialdrive.billingrepo.localdb.LocalBillingDb

class GoldStatusLiveDataProvider(private val repository: BillingRepository) :
        Function0<LiveData<GoldStatus>> {
        override fun invoke(): LiveData<GoldStatus> {
            if (repository.localBillingDb == null) {
                repository.localBillingDb = LocalBillingDb.getInstance(repository.context)
            }
            return repository.getDb().purchaseDao().queryGold()
        }
    }
