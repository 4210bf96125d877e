/*
 * Connects screens to the shared BillingRepository: init takes the singleton, opens its data
 * source connections and routes its entitlement and premium streams into resultMediator, and
 * onCleared undoes this. On the first entitlement value, the starting observer hands over to
 * PremiumCarObserver on the premium stream and GoldStatusObserver on the entitlement stream.
 */
package app.billing.repo

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.store.billing.local.db.AugmentedSkuDetails
import d.a.a.f.billing.model.EntitlementState
import d.a.a.f.billing.model.PremiumStatus
import kotlinx.coroutines.cancel

class BillingViewModel(application: Application) :
        AndroidViewModel(application) {

    private val tag: String = "BillingViewModel"
    val repository: BillingRepository
    val subsSkuDetailsList: LiveData<List<AugmentedSkuDetails>>
    val inappSkuDetailsList: LiveData<List<AugmentedSkuDetails>>
    val resultMediator = MediatorLiveData<EntitlementState>()

    /** Keeps resultMediator watching its sources, so its value is current for callers that only read it. */
    private val keepCurrent = Observer<EntitlementState> { }

    init {
        repository = BillingRepository.getInstance(application)
        repository.startDataSourceConnections()

        resultMediator.addSource(
            repository.getEntitlementState(),
            object : Observer<PremiumStatus> {
                override fun onChanged(premiumStatus: PremiumStatus?) {
                    // This must come before the re-add at the end of this callback.
                    // MediatorLiveData throws IllegalArgumentException when a LiveData already
                    // added as a source is added again with a different observer, so this one-shot
                    // observer first removes itself.
                    resultMediator.removeSource(repository.getEntitlementState())

                    // Add in new PremiumCar listener and propagate changes
                    resultMediator.addSource(
                        repository.getPremiumState(),
                        PremiumCarObserver(this@BillingViewModel, premiumStatus)
                    )

                    resultMediator.addSource(repository.getEntitlementState(), GoldStatusObserver(this@BillingViewModel))
                }
            }
        )
        // These are assigned before observeForever below, which first makes the mediator active
        // and starts its sources, so the fields are set before any source callback can run.
        subsSkuDetailsList = repository.subsSkuDetailsList
        inappSkuDetailsList = repository.inappSkuDetailsList
        resultMediator.observeForever(keepCurrent)

    }

    override fun onCleared() {
        Log.d(tag,"onCleared")

        // Lets go of the connection init opened through startDataSourceConnections; the client ends
        // when no other view model holds it.
        resultMediator.removeObserver(keepCurrent)
        repository.endDataSourceConnections()
        Log.d("BillingRepository", "startDataSourceConnections")
        viewModelScope.coroutineContext.cancel()
    }
}
