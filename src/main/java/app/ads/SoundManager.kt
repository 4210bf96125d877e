/*
 * Plays alert sounds in two ways: short samples preloaded into a SoundPool, and full playback
 * through a single MediaPlayer for built-in sounds or a given URI. On first access, every alert
 * sound is loaded into the pool. playPoolSound then finds the sample by alert id and scales its
 * volume to the chosen stream's current level.
 */
package app.ads

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.Uri
import app.prefs.AppUtils
import app.utils.showToast
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R
import app.prefs.readPreference
import java.util.HashMap

object SoundManager {

    var soundPool: SoundPool? = null
    var soundIdMap: HashMap<Int, Int>? = null
    private var mediaPlayer: MediaPlayer? = null
    val audioManager: AudioManager = Application.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val soundRawMap = AppUtils.getAlertSounds()

    init {
        // Every alert sound is loaded once; soundIdMap maps an alert id to its sample in the pool.
        soundPool = SoundPool.Builder().setMaxStreams(3).build()
        soundPool!!.setOnLoadCompleteListener(SoundLoadListener)
        soundIdMap = HashMap(soundRawMap.mapValues { soundPool!!.load(Application.instance, it.value, 1) })
    }


    //normal sound
    fun playSound(id: Int = -1, uri: String? = null) {
        // Only one player exists at a time. The previous one is released even if it is still
        // playing.
        mediaPlayer?.release()
        // A null or empty uri falls back to the raw resource for id, so id must be a key of the
        // alert map or the !! throws.
        mediaPlayer = if (uri.isNullOrEmpty()) MediaPlayer.create(Application.instance, soundRawMap[id]!!)
        else MediaPlayer.create(Application.instance, Uri.parse(uri))
        // create returns null when the source can't be opened; the toast reports that case.
        if (mediaPlayer != null) mediaPlayer!!.start() else Application.instance.showToast(R.string.file_issue)
    }

    fun playPoolSound(id: Int) {
        val mediaStream = Application.instance.readPreference(soundManagerPrefReader)
        val stream = if (mediaStream) AudioManager.STREAM_MUSIC else AudioManager.STREAM_NOTIFICATION
        // Volume is the stream level as a fraction of its maximum: level 5 of 15 plays at about
        // 0.33 on both channels.
        val volume = audioManager.getStreamVolume(stream).toFloat() / audioManager.getStreamMaxVolume(stream)
        val soundId = soundIdMap!![id]
        // Priority 1, no looping, normal playback rate.
        soundPool?.play(soundId!!, volume, volume, 1, 0, 1f)
    }
}
