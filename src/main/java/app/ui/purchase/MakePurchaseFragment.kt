/*
 * Shows two purchase lists, one-time products and gold subscriptions, each in its own RecyclerView
 * with its own PurchaseAdapter. The adapters get their items from two LiveData lists on a
 * BillingViewModel scoped to this fragment. A click on any item goes through launchPurchase, which
 * starts the Play billing flow with the repository's billing client. billingViewModel is assigned
 * only in onViewCreated, after the adapters exist. Items, and so clicks, arrive only through
 * observers registered after that assignment.
 */
package app.ui.purchase

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.repo.BillingRepository
import app.billing.repo.BillingViewModel
import app.store.billing.local.db.AugmentedSkuDetails
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.soltatec.evosporttimer.R

class MakePurchaseFragment : Fragment() {
    private val tag = "MakePurchaseFragment"
    
    lateinit var billingViewModel: BillingViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_make_purchase, container, false)
    }
    
    companion object {
        /**
         * Builds a SkuDetails object again from the item's stored JSON, so the billing flow gets
         * the library's own type.
         */
        fun launchPurchase(fragment: MakePurchaseFragment, view: View, item: AugmentedSkuDetails) {
            val repository = fragment.billingViewModel.repository
            // The cast fails if the fragment has been detached and activity is null.
            val activity = fragment.activity as Activity
            val skuDetails = SkuDetails(item.originalJson)
            val sku = skuDetails.sku
            // A subscription purchase replaces the other gold SKU once a gold status is known
            val oldSku = if (BillingRepository.AppSku.SUBS_SKUS.contains(sku) && repository.goldStatusLiveData.value != null) {
                // For example, buying "gold_monthly" while a gold status is known passes
                // "gold_yearly" as the old SKU; every other subscription SKU maps to
                // "gold_monthly".
                if (sku == "gold_monthly") "gold_yearly" else "gold_monthly"
            } else {
                null
            }
            val params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setOldSku(oldSku)
                .build()
            repository.playStoreBillingClient.launchBillingFlow(activity, params)
            Log.d(fragment.tag, "starting purchase flow for SkuDetail:\n $item")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(tag, "onViewCreated")
        // Each list has its own adapter, so the two LiveData streams never overwrite each other's
        // items, though both route clicks the same way.
        val oneTimePurchaseAdapter = object : PurchaseAdapter() {
            override fun onItemClicked(item: AugmentedSkuDetails) {
                launchPurchase(this@MakePurchaseFragment, view, item)
            }
        }
        val goldAdapter = object : PurchaseAdapter() {
            override fun onItemClicked(item: AugmentedSkuDetails) {
                launchPurchase(this@MakePurchaseFragment, view, item)
            }
        }

        run {
            // The layout must contain both inventory ids, or the !! throws.
            val recyclerView = view.findViewById<RecyclerView>(R.id.inapp_inventory)!!
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = oneTimePurchaseAdapter
        }
        run {
            val recyclerView = view.findViewById<RecyclerView>(R.id.subs_inventory)!!
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = goldAdapter
        }

        // Created before the observers below, which also makes billingViewModel ready before any
        // item can be clicked.
        billingViewModel = ViewModelProviders.of(this).get(BillingViewModel::class.java)
        billingViewModel.inappSkuDetailsList.observe(this, object : Observer<List<@JvmSuppressWildcards AugmentedSkuDetails?>?> {
            override fun onChanged(skuDetails: List<AugmentedSkuDetails?>?) {
                // A null list is ignored, so the adapter keeps showing whatever it last received.
                if (skuDetails != null) oneTimePurchaseAdapter.setSkuDetailsList(skuDetails)
            }
        })

        billingViewModel.subsSkuDetailsList.observe(this, object : Observer<List<@JvmSuppressWildcards AugmentedSkuDetails?>?> {
            override fun onChanged(skuDetails: List<AugmentedSkuDetails?>?) {
                // Same rule as the one-time list: null keeps the previous subscription items.
                if (skuDetails != null) goldAdapter.setSkuDetailsList(skuDetails)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
