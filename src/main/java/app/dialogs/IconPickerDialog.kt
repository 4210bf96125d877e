/*
 * Shows a dialog with a four-column grid of icons and a negative button, reporting picks through
 * onSelect and button clicks through onCancel.
 */
package app.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltatec.evosporttimer.R
import com.jakewharton.rxbinding2.view.clicks

class IconPickerDialog(
    private val context: Context
) : DialogHolder() {
    /**
     * Inflated once on first use; the title, button and list lookups all read from this same view.
     */
    val contentView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.select_icon_layout, null)
    }
    private val titleView: TextView by lazy {
        contentView.findViewById(com.soltatec.evosporttimer.R.id.title)
    }
    private val negativeButton: Button by lazy {
        contentView.findViewById(com.soltatec.evosporttimer.R.id.negative)
    }
    private val itemsView: RecyclerView by lazy {
        contentView.findViewById(com.soltatec.evosporttimer.R.id.rvItems)
    }

    /**
     * Copied into the adapter when show() runs, so set it beforehand; later changes are not seen
     * by that adapter.
     */
    var onSelect: ((Int, Int) -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    /**
     * Keys and icon resource ids in display order; must be non-null before show(), which throws
     * otherwise.
     */
    var icons: LinkedHashMap<Int, Int>? = null

    /**
     * Builds the dialog over icons and shows it. A tapped icon goes to onSelect, the negative
     * button to onCancel; neither closes the dialog by itself.
     */
    fun show(): AppCompatDialog {
        dialog = AlertDialog.Builder(context).setView(contentView).create()
        itemsView.layoutManager = GridLayoutManager(context, 4)
        itemsView.adapter = IconAdapter(icons!!, null).apply { onItemClick = onSelect }
        negativeButton.clicks().subscribe(DialogCancelListener(this))
        dialog.show()
        return dialog
    }
}
