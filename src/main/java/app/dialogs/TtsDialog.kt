/*
 * Dialog for typing a phrase and hearing it spoken. An optional preset text fills the field, and
 * the play button speaks the current text through a shared TextSpeaker. The OK button hands the
 * text to the caller's callback. setPositiveAction and presetText must be set before show(),
 * because show() builds the dialog from the builder once.
 */
package app.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.ads.TextSpeaker
import app.utils.showToast
import app.prefs.AppUtils
import com.soltatec.evosporttimer.R
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.clicks

class TtsDialog(private val context: Context) : BaseDialog() {

    var presetText: String? = null
    val dialogView: View by lazy { LayoutInflater.from(context).inflate(R.layout.tts_dialog, null) }
    override val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)
    private val phraseLayout: TextInputLayout by lazy { dialogView.findViewById<TextInputLayout>(R.id.tvPhrase) }
    private val speakButton: Button by lazy { dialogView.findViewById<Button>(R.id.bPlay) }

    /**
     * Adds the OK button to the builder, so it only appears in dialogs created by later show()
     * calls.
     */
    fun setPositiveAction(callback: ((String) -> Unit)?): AlertDialog.Builder =
            builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                callback?.invoke(phraseLayout.editText?.text.toString())
                dialog.dismiss()
            }

    override fun configure(builder: AlertDialog.Builder) {
        // Cleared before BaseDialog checks the flag, so this dialog keeps the default background.
        transparentBackground = false
        presetText?.also { phraseLayout.editText?.setText(it) }
        AppUtils.throttleClicks(speakButton.clicks()).subscribe {
            val phrase = phraseLayout.editText?.text.toString()
            // Uses the existing shared speaker, or creates one and stores it as
            // TextSpeaker.instance for later presses; an empty or whitespace-only phrase shows a
            // toast instead.
            if (phrase.isNotBlank()) (TextSpeaker.instance ?: TextSpeaker().let { TextSpeaker.instance = it; it }).speak(phrase, 0, true)
            else context.showToast(R.string.empty_phrase)
        }
    }
}
