/*
 * Forwards a row tap to the adapter's clickListener with the item and position the holder has when
 * tapped, not when it was bound.
 */
package app.exercise.details

import android.view.View

class AdapterClickListener(
    private val adapter: ExerciseDetailsFragment.SoundEventAdapter,
    private val holder: ExerciseDetailsFragment.SoundEventAdapter.SoundEventViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.clickListener(
            adapter.getItem(
                holder.adapterPosition
            ), holder.adapterPosition
        )
    }
}
