/*
 * Records whether the TextToSpeech engine initialised successfully by setting the ready flag that
 * speak checks.
 */
package app.ads

import android.speech.tts.TextToSpeech
import android.util.Log

class TtsInitListener(private val speaker: TextSpeaker) :  TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            speaker.ready = true
        } else {
            Log.e("TTS", "init ttsError!")
            speaker.ready = false
        }
    }
}
