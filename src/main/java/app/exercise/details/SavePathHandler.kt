/*
 * Turns a recorded file path and optional title into a RECORDED sound event at the current
 * exercise's time, inserts it through the view model, then dismisses the record dialog.
 */
package app.exercise.details

import app.dialogs.VoiceRecordDialog
import com.soltatec.evosporttimer.room.SoundEvent
import java.util.UUID

class SavePathHandler(
    private val dialog: VoiceRecordDialog,
    private val listener: AddSoundEventAction
) : Function2<String, String?, Unit> {
    override fun invoke(path: String, title: String?) {
        val eventId = UUID.randomUUID().toString()
        val newEvent = SoundEvent(
            eventId, listener.fragment.exerciseItem.id,
            listener.fragment.exerciseItem.time, 0, path,
            SoundEvent.RECORDED, title
        )
        listener.fragment.viewModel.insertNewSoundEvent(newEvent)
        dialog.alertDialog?.dismiss()
    }
}
