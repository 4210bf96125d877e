/*
 * Room data-access class that TokenDao_Impl implements. Its two open methods run inside a
 * transaction around the single-row update and insert.
 */
package app.billing.repo.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.billing.repo.BillingRepository
import app.store.billing.local.db.AugmentedSkuDetails

/**
 * Whether each SKU may be bought now: the canPurchase flag of its AugmentedSkuDetails row.
 */
@Dao
abstract class TokenDao {
    /**
     * Returns the number of rows changed, which is 0 when no row has this sku.
     */
    @Query("UPDATE AugmentedSkuDetails SET canPurchase = :canPurchase WHERE sku = :sku")
    abstract fun update(sku: String, canPurchase: Boolean): Int

    /**
     * IGNORE keeps an existing row, its details and its flag alike.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(details: AugmentedSkuDetails)

    /**
     * Sets the flag of one SKU. A SKU the store has sent no details for yet gets a row without
     * details, which the details fill in later.
     */
    @Transaction
    open fun setEntitlement(sku: String, canPurchase: Boolean) {
        // Example: for "premium" with no row, update returns 0 and a row is inserted holding only
        // the flag and the SKU.
        if (update(sku, canPurchase) == 0) {
            insert(AugmentedSkuDetails(canPurchase, sku, null, null, null, null, null))
        }
    }

    /** Sets the flag of every SKU that is bought once: premium and the gold subscriptions. */
    @Transaction
    open fun updateToken(canPurchase: Boolean) {
        for (sku in BillingRepository.AppSku.NON_CONSUMABLE_SKUS) {
            setEntitlement(sku, canPurchase)
        }
    }
}
