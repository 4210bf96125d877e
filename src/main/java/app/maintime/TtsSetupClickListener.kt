/*
 * On click, makes sure a TextSpeaker exists, warns with a snackbar when its default language is
 * unavailable, offering to open the system text-to-speech settings, and then toggles play or pause
 * in every case.
 */
package app.maintime

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import app.ads.TextSpeaker
import com.soltatec.evosporttimer.R
import com.google.android.material.snackbar.Snackbar

class TtsSetupClickListener(private val fragment: MainTimeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Reuses the shared instance, creating and storing one on first use.
        val textSpeaker = TextSpeaker.instance ?: TextSpeaker().also { TextSpeaker.instance = it }
        if (!textSpeaker.isDefaultLanguageAvailable()) {
            val view = fragment.requireView().findViewById<MotionLayout>(R.id.mainMotionLayout)!!
            val text = view.resources.getText(R.string.tts_def_voice_null)
            val snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG)
            val actionText = "OPEN"
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.setAction(actionText) {
                    val context = fragment.requireContext()
                    val intent = Intent()
                    intent.action = "com.android.settings.TTS_SETTINGS"
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }
            snackbar.show()
        }
        // The toggle runs whether or not the warning was shown, so a missing voice never blocks
        // playback.
        fragment.presenter.togglePlayPause()
    }
}
