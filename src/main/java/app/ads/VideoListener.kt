/*
 * Logs non-skippable video ad events from the Appodeal SDK. When a video finishes, it runs the
 * shared callback and then clears it.
 */
package app.ads

import app.prefs.AppUtils

class VideoListener : com.appodeal.ads.NonSkippableVideoCallbacks {
    override fun onNonSkippableVideoLoaded(isPrecache: Boolean) {
        AppUtils.logDebug("onNonSkippableVideoLoaded")
    }

    override fun onNonSkippableVideoFailedToLoad() {
        AppUtils.logDebug("onNonSkippableVideoFailedToLoad")
    }

    override fun onNonSkippableVideoShown() {
        AppUtils.logDebug("onNonSkippableVideoShown")
    }

    override fun onNonSkippableVideoFinished() {
        AppUtils.logDebug("onNonSkippableVideoFinished")
        // The callback is called with an empty string and then set to null, so it runs only once.
        CallbackHolder.callback?.invoke("")
        CallbackHolder.callback = null
    }

    /**
     * Closing a video does not run the callback; only onNonSkippableVideoFinished does.
     */
    override fun onNonSkippableVideoClosed(finished: Boolean) {
        AppUtils.logDebug("onNonSkippableVideoClosed")
    }

    override fun onNonSkippableVideoShowFailed() {
    }

    override fun onNonSkippableVideoExpired() {
        AppUtils.logDebug("onNonSkippableVideoExpired")
    }

}
