/*
 * Logs each SoundPool sample's id and load status when loading finishes, and does nothing else.
 */
package app.ads

import android.media.SoundPool
import app.prefs.AppUtils

object SoundLoadListener : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
        AppUtils.logDebug("setOnLoadCompleteListener  id=$sampleId status=$status")
    }
}
