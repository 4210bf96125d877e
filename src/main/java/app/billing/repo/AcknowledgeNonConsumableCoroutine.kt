package app.billing.repo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AcknowledgeNonConsumableCoroutine(private val repository: BillingRepository) {
    /**
     * Each withContext finishes before the next starts, so both tables are cleared before the
     * token is updated.
     */
    suspend operator fun invoke() {

        // Clear the premium table, then the gold table, before updating the token.
        withContext(Dispatchers.IO) {
            DeletePremiumTableCoroutine(repository)()
        }

        withContext(Dispatchers.IO) {
            DeleteGoldTableCoroutine(repository)()
        }

        repository.getDb().tokenDao().updateToken(true)
    }
}
