/*
 * RxJava consumer of a Unit event from the exercise details fragment; each event builds a new
 * recorder dialog.
 */
package app.exercise.details

import androidx.appcompat.app.AppCompatActivity
import app.dialogs.RecordSelectListener
import app.dialogs.VoiceRecordDialog
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_item_details.*

/**
 * Opens the voice recorder; its Save adds the recording as a sound event (SavePathHandler).
 */
class AddSoundEventAction(val fragment: ExerciseDetailsFragment) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // The add-sound button is closed before the dialog opens.
        fragment.fabAddSoundEvent.close(true)
        // Throws if the fragment is detached or its activity is not an AppCompatActivity.
        val dialog = VoiceRecordDialog(fragment.requireActivity() as AppCompatActivity)
        // Recordings go to the folder of the exercise's workout.
        dialog.workoutId = fragment.exerciseItem.workoutId
        dialog.saveText.setOnClickListener(RecordSelectListener(dialog, SavePathHandler(dialog, this)))
        dialog.show().show()
    }
}
