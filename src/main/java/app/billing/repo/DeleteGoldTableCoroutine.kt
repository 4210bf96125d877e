/*
 * Clears the gold rows through purchaseDao on the calling thread.
 */
package app.billing.repo

class DeleteGoldTableCoroutine(private val repository: BillingRepository) {

    operator fun invoke() {
        repository.getDb().purchaseDao().clearGold()
    }

}
