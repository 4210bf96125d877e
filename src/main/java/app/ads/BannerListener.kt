/*
 * Receives banner ad events from the Appodeal SDK and ignores them; every override here is empty.
 */
package app.ads

class BannerListener : com.appodeal.ads.BannerCallbacks {
    override fun onBannerShown() {
    }

    override fun onBannerFailedToLoad() {
    }

    override fun onBannerExpired() {
    }

    override fun onBannerShowFailed() {
    }

    override fun onBannerClicked() {
    }

    override fun onBannerLoaded(height: Int, isPrecache: Boolean) {
    }

}
