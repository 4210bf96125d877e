/*
 * Wraps a TextToSpeech engine to speak short phrases. Each call checks that the default locale has
 * a voice and picks a language: Russian for any Cyrillic text, English when the engine default is
 * Russian but the text is not, and the default otherwise. The engine language is switched only
 * when it changes, then optional silence and the text are queued on the stream chosen in
 * preferences. Speech is dropped until TtsInitListener marks the engine ready, and whenever
 * notifySpeech is off.
 */
package app.ads

import android.content.SharedPreferences
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.Log
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R
import java.util.Locale
import java.util.regex.Pattern
import app.prefs.AppUtils.logDebug
import app.prefs.readPreference

class TextSpeaker {

    /**
     * Reads prefUseMediaStream, true when absent, to pick the music stream over the notification
     * stream.
     */
    object StreamTypePref: (SharedPreferences)->Boolean {
        override fun invoke(prefs: SharedPreferences) : Boolean {
            return prefs.getBoolean("prefUseMediaStream", true)
        }
    }

    fun isDefaultLanguageAvailable(): Boolean {
        // A negative code means missing or unsupported, so any non-negative result counts as
        // available.
        return tts.isLanguageAvailable(Locale.getDefault()) >= 0
    }

    var tts: TextToSpeech = TextToSpeech(Application.instance, TtsInitListener(this))
    private var currentLocale: Locale? = null
    var ready = false

    fun speak(text: String, silence: Int, flush: Boolean) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(Application.instance)
        val notifySpeech = prefs.getBoolean("notifySpeech", true)
        if (!isDefaultLanguageAvailable()) {
            val context = Application.instance
            // Posting to the main looper lets the toast show whatever thread called speak.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, R.string.tts_def_voice_null, Toast.LENGTH_LONG).show()
            }
            return
        }

        val speechLocale: Locale
        if (Pattern.matches(".*\\p{InCyrillic}.*", text))
            speechLocale = Locale("ru")
        else {
            // An engine may have no default voice yet; the device's locale stands in for it.
            val defaultLocale = tts.defaultVoice?.locale ?: Locale.getDefault()
            if (defaultLocale.language == Locale("ru").language) {
                logDebug("TTS defLocale is RU but phrase is NOT russian, so set EN for this phrase")
                speechLocale = Locale("en")
            }
            else speechLocale = defaultLocale
        }

        // Caching the locale skips setting tts.language on every phrase.
        if (currentLocale != speechLocale) {
            currentLocale = speechLocale
            tts.language = speechLocale
        }

        if ((ready) && (notifySpeech)) {
            // Silence is in milliseconds; with flush set, the silence flushes the queue and the
            // text is added after it.
            if (silence > 0) tts.playSilentUtterance(silence.toLong(), if (flush) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD, null)
            val streamType =  if (readPreference(Application.instance, StreamTypePref)) AudioManager.STREAM_MUSIC else AudioManager.STREAM_NOTIFICATION

            // The id is this speaker's hash code, so all its utterances share one id.
            val utteranceId = hashCode().toString()
            val params = Bundle()
            params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, streamType)

            Log.d("myTag", "Speak $text")
            tts.speak(text,
                if (flush && silence <= 0) TextToSpeech.QUEUE_FLUSH
                else TextToSpeech.QUEUE_ADD,
                params, utteranceId)

        }
    }

    companion object {
        var instance : TextSpeaker? = null
    }
}
