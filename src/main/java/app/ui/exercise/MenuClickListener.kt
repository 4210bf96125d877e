/*
 * Opens a popup menu anchored at a row's options text and applies the chosen action to the row at
 * the holder's current position. Delete edits the adapter's items and resubmits them, as a left
 * swipe does. Duplicate only reports the item and its position to onItemDuplicateListener.
 */
package app.ui.exercise

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import com.soltatec.evosporttimer.R

class MenuClickListener(private val adapter: ExerciseAdapter, private val parent: ViewGroup, private val holder: ExerciseAdapter.ExerciseViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val popupMenu = PopupMenu(parent.context, holder.optionsText)
        popupMenu.inflate(R.menu.exercise_item_menu)
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.action_delete -> {
                        // The position is read when the menu item is clicked, not when the menu
                        // opened, so it follows any moves made in between.
                        val exerciseItem = adapter.items[holder.adapterPosition]
                        adapter.items.removeAt(holder.adapterPosition)
                        adapter.onItemDeletedListener?.invoke(holder.adapterPosition, exerciseItem, adapter.items)
                        adapter.submitList(adapter.items)
                    }
                    R.id.action_duplicate -> {
                        // Reads the differ's committed list, which matches items once the last
                        // submit has been committed.
                        adapter.onItemDuplicateListener?.invoke(adapter.currentList[holder.adapterPosition], holder.adapterPosition)

                    }
                }
                // Returns false, so the click is reported as not consumed.
                return false
            }
        })
        popupMenu.show()
    }
}
