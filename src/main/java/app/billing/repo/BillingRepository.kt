/*
 * Keeps one repository per process, holding the billing client and the local database. A view
 * model's startDataSourceConnections builds the client and connects it. BillingConnectionListener
 * then queries SKU details and purchases, the listeners write what arrives into the database, and
 * ProcessPurchasesAction acknowledges or consumes purchases. Every start must be paired with
 * endDataSourceConnections, since one count decides when the client ends.
 */
package app.billing.repo

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import app.store.billing.local.db.AugmentedSkuDetails
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetailsParams
import com.kotlin.trivialdrive.billingrepo.localdb.LocalBillingDb
import d.a.a.f.billing.model.EntitlementState
import d.a.a.f.billing.model.GoldStatus
import d.a.a.f.billing.model.PremiumStatus
import d.a.a.f.billing.model.ProgressState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.SkuLiveDataProvider

/**
 * The app's one billing source: the store's billing client (SKU details, purchases) and the local
 * billing database the screens read (SKU details, entitlements). Started by each BillingViewModel;
 * the client stays connected while any of them holds it.
 */
class BillingRepository private constructor(@JvmField val context: Context) {

    /** The local database, opened on first use (Java callers read it under this name). */
    @JvmField
    var localDb: LocalBillingDb? = null

    /**
     * This is a second name for the same field, so writing either one changes what the other
     * reads.
     */
    var localBillingDb: LocalBillingDb?
        get() = localDb
        set(value) {
            localDb = value
        }

    /**
     * Reading it before the first startDataSourceConnections throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playStoreBillingClient: BillingClient
        private set

    /** How many view models hold the connection. */
    private var connections = 0

    /**
     * Each LiveData is built by its provider object on first read and is then kept for the
     * repository's lifetime.
     */
    val inappSkuDetailsList: LiveData<List<AugmentedSkuDetails>> by lazy(SkuLiveDataProvider(0, this))
    val subsSkuDetailsList: LiveData<List<AugmentedSkuDetails>> by lazy(SkuLiveDataProvider(1, this))
    val goldStatusLiveData: LiveData<GoldStatus> by lazy(GoldStatusLiveDataProvider(this))
    private val premiumStatusLiveData: LiveData<PremiumStatus> by lazy(PremiumCarLiveDataProvider(this))
    private val gasTankLiveData: LiveData<ProgressState> by lazy(GasTankLiveDataProvider(this))

    /**
     * Opens the database on the first call and returns that same instance afterwards.
     */
    fun getDb(): LocalBillingDb {
        if (localBillingDb == null) {
            localBillingDb = LocalBillingDb.getInstance(context)
        }
        return localBillingDb!!
    }

    fun getEntitlementState(): LiveData<PremiumStatus> = premiumStatusLiveData

    fun getPremiumState(): LiveData<GoldStatus> = goldStatusLiveData

    fun getGasTank(): LiveData<ProgressState> = gasTankLiveData

    /** The first holder builds a new client (an ended one can't be reused); every holder connects it if needed. */
    fun startDataSourceConnections() {
        Log.d(TAG, "startDataSourceConnections")
        // The increment happens after the test. With two view models, the first call sees 0,
        // builds the client and leaves 1; the second call sees 1 and reuses the client.
        if (connections++ == 0) {
            playStoreBillingClient = BillingClient.newBuilder(context)
                .setListener(PurchasesUpdateListener(this))
                .enablePendingPurchases()
                .build()
        }
        connectToPlayBillingService()
    }

    /** A holder lets go; the client's connection ends with the last one. */
    fun endDataSourceConnections() {
        // The decrement happens before the test. From 2 the count falls to 1 and nothing ends;
        // from 1 it falls to 0 and the client is ended.
        if (--connections == 0) {
            playStoreBillingClient.endConnection()
            Log.d(TAG, "endDataSourceConnections")
        }
    }

    fun connectToPlayBillingService() {
        // A ready client is left alone; otherwise a new connection attempt is made with a fresh
        // listener.
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(BillingConnectionListener(this))
        }
    }

    fun querySkuDetailsAsync(skuType: String, skus: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build()
        playStoreBillingClient.querySkuDetailsAsync(params, SkuDetailsListener(this))
    }

    /**
     * Asks the store for everything the user owns. Only a complete answer is used: entitlements
     * the answer no longer holds are taken back before its purchases are processed.
     */
    fun queryPurchasesAsync() {
        // A set, so a purchase returned twice is kept once.
        val purchases = HashSet<Purchase>()
        for (skuType in listOf(BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS)) {
            val result = playStoreBillingClient.queryPurchases(skuType)
            // One failed type stops everything, so nothing is processed and no entitlement is
            // taken back.
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                Log.w(TAG, "queryPurchases($skuType) response is ${result.responseCode}")
                return
            }
            result.purchasesList?.let { purchases.addAll(it) }
        }
        // The database work runs on IO, in a scope that is new on each call and not tied to the
        // repository.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            AcknowledgeNonConsumableCoroutine(this@BillingRepository)()
            // Starts only after the previous call has returned, in the same coroutine.
            ProcessPurchasesAction(this@BillingRepository, purchases)()
        }
    }

    /** Stores an entitlement the user was given. */
    fun updateStatus(status: EntitlementState) {
        // Only premium and gold statuses are stored; any other EntitlementState is dropped.
        when (status) {
            is PremiumStatus -> getDb().purchaseDao().insertPremium(status)
            is GoldStatus -> getDb().purchaseDao().insertGold(status)
        }
    }

    object AppSku {
        val INAPP_SKUS = listOf("premium", "gas")
        val SUBS_SKUS = listOf("gold_monthly", "gold_yearly")
        val CONSUMABLE_SKUS = listOf("gas")
        /**
         * Evaluates to premium, gold_monthly and gold_yearly. Together with CONSUMABLE_SKUS it
         * covers every SKU in the two query lists.
         */
        val NON_CONSUMABLE_SKUS = listOf("premium") + SUBS_SKUS
    }

    companion object {
        private const val TAG = "BillingRepository"

        @Volatile
        private var INSTANCE: BillingRepository? = null

        /**
         * Uses a volatile field checked twice, once outside and once under the companion's lock,
         * so concurrent first calls build one repository. The first Application passed in is kept,
         * and later ones are ignored.
         */
        fun getInstance(application: Application): BillingRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(application).also { INSTANCE = it }
            }

        @JvmStatic
        fun getDatabase(repository: BillingRepository): LocalBillingDb = repository.getDb()
    }
}
