/*
 * Forwards the event to the view model for removal. The row position is not used, and nothing here
 * changes the list itself.
 */
package app.exercise.details

import com.soltatec.evosporttimer.room.SoundEvent

/**
 * Removes the sound event; the list and the events bar follow the database.
 */
class RemoveSoundEventAction(private val fragment: ExerciseDetailsFragment) : (SoundEvent, Int) -> Unit {
    override fun invoke(event: SoundEvent, position: Int) {
        fragment.viewModel.removeEventSound(event)
    }
}
