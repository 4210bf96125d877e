/*
 * Holds a private snapshot of SKUs that setSkuDetailsList replaces as a whole, and binds each row
 * from that snapshot. A subclass decides what a click does by implementing onItemClicked.
 */
package app.ui.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.store.billing.local.db.AugmentedSkuDetails
import com.soltatec.evosporttimer.R

/**
 * Lists SKUs as sku_details_row rows (title, price, description). A SKU that may not be bought now
 * is shown disabled; a tap on one that may goes to onItemClicked.
 */
abstract class PurchaseAdapter : RecyclerView.Adapter<PurchaseAdapter.SkuDetailsViewHolder>() {
    /**
     * Starts empty, so no rows show until setSkuDetailsList is called.
     */
    private var skuDetailsList = emptyList<AugmentedSkuDetails>()

    abstract fun onItemClicked(item: AugmentedSkuDetails)

    fun setSkuDetailsList(list: List<AugmentedSkuDetails?>) {
        // Null entries are dropped, so positions count only real SKUs, and an all-null list shows
        // no rows.
        skuDetailsList = list.filterNotNull()
        // The whole list changes, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = skuDetailsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SkuDetailsViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.sku_details_row, parent, false))

    override fun onBindViewHolder(holder: SkuDetailsViewHolder, position: Int) {
        holder.bind(skuDetailsList[position])
    }

    inner class SkuDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Every row layout needs these three views; a missing one throws when the holder is built.
         */
        private val title = itemView.findViewById<TextView>(R.id.sku_title)!!
        private val price = itemView.findViewById<TextView>(R.id.sku_price)!!
        private val description = itemView.findViewById<TextView>(R.id.sku_description)!!

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(item: AugmentedSkuDetails) {
            title.text = item.title
            price.text = item.price
            description.text = item.description
            // Disabling the row leaves its click listener attached, and onClick checks canPurchase
            // again itself.
            itemView.isEnabled = item.canPurchase
        }

        override fun onClick(view: View) {
            // The position can be NO_POSITION (-1) or past the end while the list is being
            // replaced, and getOrNull turns both into a silent return.
            val item = skuDetailsList.getOrNull(bindingAdapterPosition) ?: return
            if (item.canPurchase) {
                onItemClicked(item)
            }
        }
    }
}
