/*
 * Adds a purchased amount to the stored gas level, then sets the gas entitlement flag and returns
 * the result of the final log call.
 */
package app.billing.repo

import android.util.Log
import d.a.a.f.billing.model.ProgressState

class UpdateGasTankCoroutine(private val repository: BillingRepository,
    private val gasLevel: ProgressState) {
    suspend operator fun invoke(): Int {
        Log.d("BillingRepository", "updateGasTank")
        var updatedGas = gasLevel
        repository.getGasTank().value?.let {
            synchronized(it) {
                // Equal levels are written unchanged; otherwise they are summed, so an existing
                // level of 2 plus a purchase of 1 stores 3.
                updatedGas = if (it == gasLevel) updatedGas else ProgressState(
                    it.progress + gasLevel.progress)
                Log.d("BillingRepository",
                    "New purchase level is ${gasLevel.progress}; " + "existing level is ${it.progress}" + "; so the final result is ${updatedGas.progress}")
                repository.getDb().purchaseDao().updateGas(updatedGas)
            }
        }
        if (repository.getGasTank().value == null) {
            repository.getDb().purchaseDao().insertGas(updatedGas)
            Log.d("BillingRepository",
                "No we just added from null gas with level: ${gasLevel.progress}")
        }
        // Following the sum above, a level of 3 gives true and a level of 4 gives false.
        repository.getDb().tokenDao().setEntitlement("gas", updatedGas.progress < 4)
        return Log.d("BillingRepository", "updated AugmentedSkuDetails as well")
    }
}
