/*
 * Declares the Room operations on AugmentedSkuDetails: a lookup by SKU, a replacing insert, and
 * insertOrUpdate. insertOrUpdate combines the lookup and the insert in one transaction, so the
 * stored purchase flag survives a refresh of the store's details.
 */
package app.store.billing.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.android.billingclient.api.SkuDetails

/**
 * The store's SKU details. The in-app and subscription lists are read through SkuLiveDataProvider.
 */
@Dao
abstract class SkuDetailsDao {
    @Query("SELECT * FROM AugmentedSkuDetails WHERE sku = :sku")
    abstract fun getById(sku: String): AugmentedSkuDetails?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(details: AugmentedSkuDetails)

    /**
     * Stores the details the store sent for a SKU. Whether it may be bought is kept; a SKU seen for
     * the first time may be bought.
     */
    @Transaction
    open fun insertOrUpdate(skuDetails: SkuDetails) {
        // A stored row with canPurchase false stays false when new details arrive, while a SKU
        // with no row gets true.
        val canPurchase = getById(skuDetails.sku)?.canPurchase ?: true
        insert(AugmentedSkuDetails(canPurchase, skuDetails.sku, skuDetails.type, skuDetails.price,
            skuDetails.title, skuDetails.description, skuDetails.originalJson))
    }
}
