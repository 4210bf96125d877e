/*
 * Shows a popup menu of delete and edit actions for one sound event row, anchored on the holder's
 * options view. Delete calls the adapter's onSoundEventClick and edit calls onSoundEventLongClick,
 * each with the row's item and its current position.
 */
package app.exercise.details

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.room.SoundEvent

class ItemOptionsClickListener(
    private val adapter: ExerciseDetailsFragment.SoundEventAdapter,
    private val parent: ViewGroup,
    private val holder: ExerciseDetailsFragment.SoundEventAdapter.SoundEventViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val popup =
            PopupMenu(parent.context, holder.optionsView)
        popup.inflate(R.menu.sound_event_item_menu)
        // Only phrase events (type 2) can be edited
        if (adapter.getItem(holder.adapterPosition).type != SoundEvent.TTS) {
            popup.menu.removeItem(R.id.action_edit)
        }
        popup.setOnMenuItemClickListener(
            object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem?): Boolean {
                    when {
                        item?.itemId == R.id.action_delete -> {
                            when (val clickListener = adapter.onSoundEventClick) {
                                // With no callback set the item is reported unhandled; otherwise
                                // the callback runs and control falls through to the final return.
                                null -> return false
                                else -> clickListener(
                                    adapter.getItem(holder.adapterPosition),
                                    holder.adapterPosition
                                )
                            }
                        }
                        // This item is present only on TTS rows, because it was removed above for
                        // every other type.
                        item?.itemId == R.id.action_edit -> {
                            when (val longListener = adapter.onSoundEventLongClick) {
                                null -> return false
                                else -> longListener(
                                    adapter.getItem(holder.adapterPosition),
                                    holder.adapterPosition
                                )
                            }
                        }
                    }
                    // Returns false even after a callback has run, so no selection is reported as
                    // consumed.
                    return false
                }
            })
        popup.show()
    }
}
