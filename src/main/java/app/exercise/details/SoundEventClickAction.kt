/*
 * Opens a text-to-speech dialog preset with the event's current phrase. An accepted phrase is
 * saved as a copy of the event with only pathOrTTS replaced, so the event object passed in is
 * never modified here.
 */
package app.exercise.details

import app.dialogs.TtsDialog
import app.utils.ToastHelper
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.room.SoundEvent

/**
 * Edits the phrase of a text-to-speech event (type 2); other events have nothing to edit.
 */
class SoundEventClickAction(private val fragment: ExerciseDetailsFragment) : (SoundEvent, Int) -> Unit {
    override fun invoke(event: SoundEvent, position: Int) {
        if (event.type != SoundEvent.TTS) return
        val ttsDialog = TtsDialog(fragment.requireContext())
        ttsDialog.presetText = event.pathOrTTS
        ttsDialog.setPositiveAction { phrase ->
            if (phrase.isBlank()) ToastHelper.showToast(fragment, R.string.empty_phrase)
            else fragment.viewModel.updateSoundEvent(event.copy(pathOrTTS = phrase))
        }
        ttsDialog.show().show()
    }
}
