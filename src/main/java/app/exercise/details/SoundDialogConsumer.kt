/*
 * Reacts to any emitted value by closing the add-sound floating menu and building a single-choice
 * dialog. Its first row selects from storage, and the other rows list the alert sound names in map
 * order. Row taps go to StorageChoiceListener, and OK goes to SoundChoiceListener, which reads the
 * checked row.
 */
package app.exercise.details

import androidx.appcompat.app.AlertDialog
import app.prefs.AppUtils
import com.soltatec.evosporttimer.R
import com.github.clans.fab.FloatingActionMenu
import io.reactivex.functions.Consumer

class SoundDialogConsumer<T>(private val fragment: ExerciseDetailsFragment) :
    Consumer<T> {
    override fun accept(t: T) {
        fragment.requireView().findViewById<FloatingActionMenu>(R.id.fabAddSoundEvent)
            .close(true)
        val soundDialogBuilder =
            AlertDialog.Builder(fragment.requireContext())
        soundDialogBuilder.setTitle(fragment.getString(R.string.choose_sound_dialog_title))
        val sounds = AppUtils.getAlertSoundNames()
        val fixedChoices = mutableListOf(fragment.getString(R.string.select_from_storage))
        fixedChoices.addAll(sounds.values)
        // -1 starts the dialog with no row checked, so OK before any tap adds nothing.
        soundDialogBuilder.setSingleChoiceItems(
            fixedChoices.toTypedArray(), -1,
            StorageChoiceListener(
                fragment,
                sounds
            )
        )
        soundDialogBuilder.setPositiveButton(
            android.R.string.ok,
            SoundChoiceListener(
                fragment
            )
        )
        soundDialogBuilder.setNegativeButton(android.R.string.cancel, null)
        fragment.soundDialog = soundDialogBuilder.create()
        fragment.soundDialog?.show()
    }
}
