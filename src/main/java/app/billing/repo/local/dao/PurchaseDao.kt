/*
 * Room data-access declarations for the three entitlement tables, which PurchaseDao_Impl
 * implements. BillingRepository.updateStatus calls the premium and gold inserts.
 */
package app.billing.repo.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import d.a.a.f.billing.model.GoldStatus
import d.a.a.f.billing.model.PremiumStatus
import d.a.a.f.billing.model.ProgressState

/**
 * The entitlements: at most one row each (primary key status) for premium, gold and the gas tank.
 * A query gives null while its table has no row.
 */
@Dao
abstract class PurchaseDao {
    /**
     * The LiveData runs this query again whenever the table changes while it is observed.
     */
    @Query("SELECT * FROM premium_status LIMIT 1")
    abstract fun queryPremium(): LiveData<PremiumStatus>

    @Query("SELECT * FROM gold_status LIMIT 1")
    abstract fun queryGold(): LiveData<GoldStatus>

    @Query("SELECT * FROM gas_tank LIMIT 1")
    abstract fun queryGas(): LiveData<ProgressState>

    /**
     * A row with the same status key is replaced, so writing again overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPremium(status: PremiumStatus)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGold(status: GoldStatus)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGas(gasLevel: ProgressState)

    /**
     * Matches the row by its status key; if no such row exists, nothing changes.
     */
    @Update
    abstract fun updateGas(gasLevel: ProgressState)

    /**
     * Empties the table, after which queryPremium emits null.
     */
    @Query("DELETE FROM premium_status")
    abstract fun clearPremium()

    @Query("DELETE FROM gold_status")
    abstract fun clearGold()
}
