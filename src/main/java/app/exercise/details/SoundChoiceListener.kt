/*
 * Handles OK in the sound choice dialog by adding a SOUND_ID event for the checked built-in alert
 * sound at the exercise's current time.
 */
package app.exercise.details

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.prefs.AppUtils
import com.soltatec.evosporttimer.room.SoundEvent
import java.util.UUID

class SoundChoiceListener(private val fragment: ExerciseDetailsFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val checkedItemPosition = (dialog as AlertDialog).listView.checkedItemPosition
        // Position 0 is "select from storage", nothing selected is -1
        if (checkedItemPosition <= 0) return
        // List rows are shifted by one for the storage entry, so checked row 2 maps to the second
        // key of getAlertSoundNames.
        val soundId = AppUtils.getAlertSoundNames().keys.elementAt(checkedItemPosition - 1)
        val eventId = UUID.randomUUID().toString()
        val newEvent = SoundEvent(
            eventId,
            fragment.exerciseItem.id, fragment.exerciseItem.time, soundId, null,
            SoundEvent.SOUND_ID, null
        )
        fragment.viewModel.insertNewSoundEvent(newEvent)
    }
}
