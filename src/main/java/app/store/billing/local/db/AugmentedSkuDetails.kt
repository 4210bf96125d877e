package app.store.billing.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A SKU as the purchase screen shows it: the store's details (null until the store sent them) and
 * whether the user may buy it now.
 */
@Entity
data class AugmentedSkuDetails(
    val canPurchase: Boolean,
    @PrimaryKey val sku: String,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
)
