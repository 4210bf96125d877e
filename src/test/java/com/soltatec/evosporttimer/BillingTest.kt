/*
 * Drives the billing repository through the test stub of BillingClient, which the tests fill with
 * SKU details and purchases and reset around every test. Results are read from three places: the
 * repository's local Room database, the view model's result mediator and log lines, since some
 * outcomes are only visible as log text. Screens are opened through MainActivity.showFragment and
 * closed by popping the back stack.
 */
package com.soltatec.evosporttimer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.repo.BillingRepository
import app.ui.purchase.MakePurchaseFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.kotlin.trivialdrive.billingrepo.localdb.LocalBillingDb
import com.soltatec.evosporttimer.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BillingTest : AppTest() {

    @Before
    fun resetStore() {
        // The stub store is static, so it is cleared both before and after each test so no SKUs or
        // purchases leak between tests.
        BillingClient.resetForTest()
    }

    @After
    fun clearStore() = BillingClient.resetForTest()

    /**
     * Builds SKU details from the JSON the stub parses; the description is derived from the title.
     */
    private fun skuDetails(sku: String, type: String, title: String) = SkuDetails(
        """{"productId":"$sku","type":"$type","price":"1,99 €","title":"$title","description":"$title, no ads"}""")

    private fun repository(activity: MainActivity): BillingRepository = activity.billingViewModel.repository

    /** Room refuses the main thread. */
    private fun <T> db(activity: MainActivity, query: (LocalBillingDb) -> T): T =
        runBlocking(Dispatchers.IO) { query(repository(activity).getDb()) }

    /**
     * True as soon as any message logged under the tag contains the text.
     */
    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { text in it.msg }

    private fun list(activity: MainActivity, id: Int) = activity.findViewById<RecyclerView>(id)

    @Test
    fun startConnectsQueriesAndStoresSkuDetails() {
        BillingClient.addSkuDetailsForTest(skuDetails("premium", BillingClient.SkuType.INAPP, "Premium"))
        BillingClient.addSkuDetailsForTest(skuDetails("gold_yearly", BillingClient.SkuType.SUBS, "Gold"))
        val activity = launch()

        // Waits until a subscription SKU is stored, so that both the in-app and the subscription
        // query have reached the database.
        idleUntil { db(activity) { it.skuDetailsDao().getById("gold_yearly")?.title } == "Gold" }
        assertTrue(repository(activity).playStoreBillingClient.isReady)
        // The type string is stored as the store gives it, so an INAPP SKU reads back as "inapp".
        assertEquals("inapp", db(activity) { it.skuDetailsDao().getById("premium")?.type })
        // With no purchases in the store, processing still runs and logs zero of zero verified.
        idleUntil { logged("BillingRepository", "processPurchases: 0 of 0 verified") }
    }

    @Test
    fun purchaseThatDoesNotVerifyStaysUnpaid() {
        // The signature is not one the repository accepts, so the purchase must fail verification.
        BillingClient.addPurchaseForTest(BillingClient.SkuType.INAPP, Purchase(
            """{"productId":"premium","purchaseToken":"token-1","purchaseState":0,"acknowledged":false}""",
            "c2lnbmF0dXJl"))
        val activity = launch()

        // The purchase was found but did not verify.
        idleUntil { logged("BillingRepository", "processPurchases: 0 of 1 verified") }
        idle()
        // No entitlement reaches the view model, and the SKU can still be bought.
        assertNull(activity.billingViewModel.resultMediator.value)
        assertEquals(true, db(activity) { it.skuDetailsDao().getById("premium")?.canPurchase })
    }

    @Test
    fun purchaseScreenListsStoredSkusAndACancelledFlowChangesNothing() {
        BillingClient.addSkuDetailsForTest(skuDetails("premium", BillingClient.SkuType.INAPP, "Premium"))
        BillingClient.addSkuDetailsForTest(skuDetails("gold_monthly", BillingClient.SkuType.SUBS, "Gold monthly"))
        val activity = launch()
        // Added to the back stack so later tests can leave the screen by popping.
        activity.showFragment(MakePurchaseFragment(), MakePurchaseFragment::class.java.simpleName, true)

        // The rows come from the stored SKUs, so this waits for one row in each list, one per SKU
        // type.
        idleUntil {
            list(activity, R.id.inapp_inventory)?.childCount == 1 && list(activity, R.id.subs_inventory)?.childCount == 1
        }
        val row = list(activity, R.id.subs_inventory)!!.getChildAt(0)
        assertEquals("Gold monthly", row.findViewById<TextView>(R.id.sku_title)!!.text.toString())
        // Tapping a row starts the purchase flow; the stub answers it as cancelled, as the next
        // log check shows.
        row.performClick()
        idle()

        assertTrue(logged("MakePurchaseFragment", "starting purchase flow"))
        assertTrue(logged("BillingRepository", "onPurchasesUpdated: User canceled"))
        // A cancelled flow grants nothing and leaves the SKU purchasable.
        assertNull(activity.billingViewModel.resultMediator.value)
        assertEquals(true, db(activity) { it.skuDetailsDao().getById("gold_monthly")?.canPurchase })
    }

    @Test
    fun leavingThePurchaseScreenKeepsBillingConnected() {
        val activity = launch()
        activity.showFragment(MakePurchaseFragment(), MakePurchaseFragment::class.java.simpleName, true)
        idle()

        // Leaving the screen with back is what clears a view model tied to it.
        activity.supportFragmentManager.popBackStackImmediate()
        idle()

        // Clearing a BillingViewModel must not end the connection the activity's repository still
        // uses.
        assertTrue(logged("BillingViewModel", "onCleared"))
        assertTrue(repository(activity).playStoreBillingClient.isReady)
    }
}
