package app.ads

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.Uri
import app.prefs.AppUtils
import app.ui.showToast
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R
import core.prefs.getPreference
import java.util.HashMap

object SoundManager {

    var soundPool: SoundPool? = null
    var soundIdMap: HashMap<Int, Int>? = null
    private var mediaPlayer: MediaPlayer? = null
    private val audioManager: AudioManager = Application.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val soundRawMap = AppUtils.getAlertSounds()


    //normal sound
    fun playSound(id: Int = -1, uri: String? = null) {
        // The previous player is released before being replaced, so only one plays at a time.
        mediaPlayer?.release()
        // Without a uri, id must be a key of soundRawMap or this throws. create returns null on
        // failure, which leads to the toast.
        mediaPlayer = if (uri.isNullOrEmpty()) MediaPlayer.create(Application.getInstance(), soundRawMap[id]!!)
        else MediaPlayer.create(Application.getInstance(), Uri.parse(uri))
        if (mediaPlayer != null) mediaPlayer!!.start() else Application.getInstance().showToast(R.string.file_issue)
    }

    fun playPoolSound(id: Int) {
        val mediaStream = Application.getInstance().getPreference(soundManagerPrefReader)
        // Media stream when prefUseMediaStream is true or unset, else the notification stream.
        val stream = if (mediaStream) AudioManager.STREAM_MUSIC else AudioManager.STREAM_NOTIFICATION
        // Volume follows the chosen stream: 7 of 15 gives about 0.47.
        val volume = audioManager.getStreamVolume(stream).toFloat() / audioManager.getStreamMaxVolume(stream)
        // soundIdMap must be set and contain id, else this throws. A null soundPool skips
        // playback.
        val soundId = soundIdMap!![id]
        soundPool?.play(soundId!!, volume, volume, 1, 0, 1f)
    }
}
