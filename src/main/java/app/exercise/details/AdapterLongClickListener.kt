/*
 * Handles a long press on a row by passing its item and current position to the adapter's
 * onSoundEventClick callback.
 */
package app.exercise.details

import android.view.View

class AdapterLongClickListener(
    private val adapter: ExerciseDetailsFragment.SoundEventAdapter,
    private val holder: ExerciseDetailsFragment.SoundEventAdapter.SoundEventViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return when (val clickListener = adapter.onSoundEventClick) {
            // With no callback set the long press stays unconsumed; returning true marks it
            // handled, so no ordinary click follows it.
            null -> false
            else -> {
                clickListener(
                    adapter.getItem(holder.adapterPosition),
                    holder.adapterPosition
                )
                true
            }
        }
    }
}
