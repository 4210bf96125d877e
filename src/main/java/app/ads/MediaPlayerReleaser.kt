/*
 * Frees a MediaPlayer's resources as soon as its playback completes.
 */
package app.ads

import android.media.MediaPlayer

object MediaPlayerReleaser : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        mediaPlayer.release()
    }
}
