/*
 * Clears the premium rows through purchaseDao on the calling thread.
 */
package app.billing.repo

class DeletePremiumTableCoroutine(private val repository: BillingRepository) {
    operator fun invoke() {
        repository.getDb().purchaseDao().clearPremium()
    }
}
