/*
 * Reacts to any emitted value by closing the add-sound floating menu and opening a TTS dialog that
 * asks for a phrase. A non-blank phrase becomes a new TTS sound event for the fragment's current
 * exercise and time. It is inserted through the view model, and then the dialog closes. A blank
 * phrase shows a toast and leaves the dialog open.
 */
package app.exercise.details

import app.utils.ToastHelper
import app.dialogs.TtsDialog
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.room.SoundEvent
import com.github.clans.fab.FloatingActionMenu
import io.reactivex.functions.Consumer
import java.util.UUID

class PhraseDialogConsumer<T>(private val fragment: ExerciseDetailsFragment) :
    Consumer<T> {
    override fun accept(t: T) {
        fragment.requireView().findViewById<FloatingActionMenu>(R.id.fabAddSoundEvent)
            .close(true)
        val ttsDialog =
            TtsDialog(
                fragment.requireContext()
            )
        ttsDialog.setPositiveAction(object : Function1<String, Unit> {
            override fun invoke(phrase: String) {
                if (!phrase.isBlank()) {
                    // A random UUID string gives each new event its own id.
                    val eventId = UUID.randomUUID().toString()
                    val newEvent = SoundEvent(
                        eventId,
                        fragment.exerciseItem.id, fragment.exerciseItem.time, 0, phrase,
                        SoundEvent.TTS, null
                    )
                    fragment.viewModel.insertNewSoundEvent(newEvent)
                    ttsDialog.alertDialog?.dismiss()
                } else {
                    ToastHelper.showToast(fragment, R.string.empty_phrase)
                }
            }
        })
        ttsDialog.show().show()
    }
}
