/*
 * Returns the gas tank LiveData from purchaseDao, first filling repository.localBillingDb through
 * LocalBillingDb.getInstance if it is still null.
 */
package app.billing.repo

import androidx.lifecycle.LiveData
import d.a.a.f.billing.model.ProgressState
import com.kotlin.trivialdrive.billingrepo.localdb.LocalBillingDb

class GasTankLiveDataProvider(private val repository: BillingRepository) :
    Function0<LiveData<ProgressState>> {
    override fun invoke(): LiveData<ProgressState> {
        if (repository.localBillingDb == null) {
            repository.localBillingDb = LocalBillingDb.getInstance(repository.context)
        }
        return repository.getDb().purchaseDao().queryGas()
    }
}
