/*
 * Passes the chosen event to the view model for removal and ignores the row position.
 */
package app.exercise.details

import com.soltatec.evosporttimer.room.SoundEvent

/**
 * Delete chosen in an event row's popup menu: removes that event.
 */
class SoundEventSelectedAction(private val fragment: ExerciseDetailsFragment) : (SoundEvent, Int) -> Unit {
    override fun invoke(event: SoundEvent, position: Int) {
        fragment.viewModel.removeEventSound(event)
    }
}
