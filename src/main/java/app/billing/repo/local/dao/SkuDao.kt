/*
 * Room data-access declaration that SkuDao_Impl implements; insert, its only write, stores one row
 * per call.
 */
package app.billing.repo.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.android.billingclient.api.Purchase

/**
 * The purchases whose entitlement was given, each stored once as PurchaseKeys' "json|signature".
 */
@Dao
abstract class SkuDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(purchase: Purchase)
}
