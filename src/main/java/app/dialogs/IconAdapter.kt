package app.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.soltatec.evosporttimer.R
import androidx.appcompat.app.AppCompatDialog
import java.lang.ref.WeakReference

/**
 * Keys are handed back on click and values are drawable resource ids. Rows follow the map's
 * insertion order.
 */
class IconAdapter(
    private val dataset: LinkedHashMap<Int, Int>,
    dialogReference: WeakReference<AppCompatDialog>?
) : RecyclerView.Adapter<ViewHolder>() {

    inner class IconViewHolder(v: View) : ViewHolder(v), View.OnClickListener {
        val icon: ImageView = v.findViewById(R.id.ivIcon)

        init {
            icon.setOnClickListener(this)
            val layout: RelativeLayout = v.findViewById(R.id.linearLayout)
            val lp = layout.layoutParams as GridLayoutManager.LayoutParams
        }

        override fun onClick(view: View) {
            // The adapter position picks the nth entry in insertion order. Both arrays are rebuilt
            // on every click, so each lookup costs O(n).
            val iconId: Int = dataset.values.toTypedArray()[adapterPosition]
            val key: Int = dataset.keys.toTypedArray()[adapterPosition]
            onItemClick?.invoke(key, iconId)
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        // create a new view
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.image_item, parent, false)
        return IconViewHolder(adapterLayout)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The values are copied to an array on every bind, so binding costs O(n) per row.
        val resourceId = dataset.values.toTypedArray()[position]
        val iconHolder = holder as IconViewHolder

        // set the icon drawable
        iconHolder.icon.setImageResource(resourceId)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataset.size

    /**
     * Gets the map key and the resource id. While this is null, clicks do nothing.
     */
    var onItemClick: ((Int, Int) -> Unit)? = null
}
