package com.kotlin.trivialdrive.billingrepo.localdb

import android.content.Context
import app.billing.repo.local.dao.PurchaseDao
import app.billing.repo.local.dao.SkuDao
import app.billing.repo.local.dao.TokenDao
import i.v.m_2
import i.x.j_2

abstract class LocalBillingDb : j_2() {

    abstract fun skuDao(): SkuDao
    abstract fun purchaseDao(): PurchaseDao
    abstract fun tokenDao(): TokenDao

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: LocalBillingDb? = null

        /**
         * Double-checked locking: the volatile read skips the lock once built, and the second
         * check inside synchronized keeps two threads from building two databases.
         */
        fun getInstance(context: Context): LocalBillingDb {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): LocalBillingDb {
            // The application context is used so the singleton never holds on to an Activity.
            val builder = m_2.l0(
                    context.applicationContext,
                    LocalBillingDb::class.java,
                    "purchase_db"
            )
            // fall back to destructive migration
            builder.i_4 = false
            builder.j = true
            return builder.b()
        }
    }
}
