/*
 * Room database for billing data that exposes DAOs for sku, purchase, token and sku-detail
 * records. It is built lazily as one process-wide instance stored in the file purchase_db.
 */
package com.kotlin.trivialdrive.billingrepo.localdb

import android.content.Context
import app.billing.repo.local.dao.PurchaseDao
import app.billing.repo.local.dao.SkuDao
import app.billing.repo.local.dao.TokenDao
import androidx.room.Room
import androidx.room.RoomDatabase
import app.store.billing.local.db.SkuDetailsDao

abstract class LocalBillingDb : RoomDatabase() {

    abstract fun skuDao(): SkuDao
    abstract fun purchaseDao(): PurchaseDao
    abstract fun tokenDao(): TokenDao
    abstract fun skuDetailsDao(): SkuDetailsDao

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: LocalBillingDb? = null

        fun getInstance(context: Context): LocalBillingDb {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        /**
         * Uses applicationContext so the singleton holds no activity; a schema change without a
         * migration drops and recreates the tables, losing stored rows.
         */
        private fun buildDatabase(context: Context): LocalBillingDb {
            val builder = Room.databaseBuilder(
                    context.applicationContext,
                    LocalBillingDb::class.java,
                    "purchase_db"
            )
            // fall back to destructive migration
            builder.fallbackToDestructiveMigration()
            return builder.build()
        }
    }
}
