package app.ads

import android.app.Activity
import com.explorestack.consent.Consent
import com.explorestack.consent.ConsentForm
import com.explorestack.consent.ConsentInfoUpdateListener
import com.explorestack.consent.ConsentManager
import com.explorestack.consent.exception.ConsentManagerException
import kotlin.jvm.internal.Ref

/**
 * Consent callbacks for the given manager. Every path ends in the same ad setup and differs only
 * in the last initialize argument.
 */
class ConsentInitializer(private val consentManager: ConsentManager,
                         private val activity: Activity) : ConsentInfoUpdateListener {

    // Consent info could not be updated: initialize ads with personalized ads enabled.
    override fun onFailedToUpdateConsentInfo(error: ConsentManagerException?) {

        // Same setup as the other paths. On a consent update error the last initialize argument is
        // always true.
        com.appodeal.ads.Appodeal.disableNetwork(activity.applicationContext, "facebook")
        com.appodeal.ads.Appodeal.disableLocationPermissionCheck()
        com.appodeal.ads.Appodeal.set728x90Banners(true)
        com.appodeal.ads.Appodeal.cache(activity, com.appodeal.ads.Appodeal.NATIVE, 3)
        com.appodeal.ads.Appodeal.setNativeAdType(com.appodeal.ads.Native.NativeAdType.Auto)
        com.appodeal.ads.Appodeal.setRequiredNativeMediaAssetType(com.appodeal.ads.Native.MediaAssetType.ALL)
        com.appodeal.ads.Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", 644, true)

        com.appodeal.ads.Appodeal.setBannerCallbacks(BannerListener())
        com.appodeal.ads.Appodeal.setNonSkippableVideoCallbacks(VideoListener())
    }

    // Shows the consent form when the consent manager requires it, otherwise initializes ads.
    override fun onConsentInfoUpdated(consent: Consent?) {

        // A consent dialog is built only when the manager says it should show. Otherwise the status
        // comes from the consent argument.
        if (this.consentManager.shouldShowConsentDialog() == Consent.ShouldShow.TRUE) {
            // The dialog sits in a Ref because ConsentFormListener is created before the dialog
            // exists and reads it later.
            val dialogRef = Ref.ObjectRef<ConsentForm?>()
            dialogRef.element = null
            val builder = ConsentForm.Builder(activity)
            builder.withListener(ConsentFormListener(activity, dialogRef))
            val dialog = builder.build()
            dialogRef.element = dialog
            // A loaded form is shown right away, but never on a finishing activity. Otherwise it
            // is loaded first and shown once loaded (ConsentFormListener).
            if (dialog.isLoaded) {
                if (!activity.isFinishing) {
                    dialogRef.element!!.showAsDialog()
                }
            } else {
                dialog.load()
            }
        } else {
            // No consent dialog required: initialize ads.
            if (consent!!.status == Consent.Status.UNKNOWN) {
                // Reached only with a non-null consent whose status is UNKNOWN; a null consent
                // throws before this. It takes the same path as an update error and passes true.
                com.appodeal.ads.Appodeal.disableNetwork(activity.applicationContext, "facebook")
                com.appodeal.ads.Appodeal.disableLocationPermissionCheck()
                com.appodeal.ads.Appodeal.set728x90Banners(true)
                com.appodeal.ads.Appodeal.cache(activity, com.appodeal.ads.Appodeal.NATIVE, 3)
                com.appodeal.ads.Appodeal.setNativeAdType(com.appodeal.ads.Native.NativeAdType.Auto)
                com.appodeal.ads.Appodeal.setRequiredNativeMediaAssetType(com.appodeal.ads.Native.MediaAssetType.ALL)
                com.appodeal.ads.Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", 644, true)

                com.appodeal.ads.Appodeal.setBannerCallbacks(BannerListener())
                com.appodeal.ads.Appodeal.setNonSkippableVideoCallbacks(VideoListener())
            } else {
                // Personalized ads only with personalized consent.
                val personalizedConsent = consent.status == Consent.Status.PERSONALIZED
                com.appodeal.ads.Appodeal.disableNetwork(activity.applicationContext, "facebook")
                com.appodeal.ads.Appodeal.disableLocationPermissionCheck()
                com.appodeal.ads.Appodeal.set728x90Banners(true)
                com.appodeal.ads.Appodeal.cache(activity, com.appodeal.ads.Appodeal.NATIVE, 3)
                com.appodeal.ads.Appodeal.setNativeAdType(com.appodeal.ads.Native.NativeAdType.Auto)
                com.appodeal.ads.Appodeal.setRequiredNativeMediaAssetType(com.appodeal.ads.Native.MediaAssetType.ALL)
                // personalizedConsent is false for every status other than PERSONALIZED.
                com.appodeal.ads.Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", 644, personalizedConsent)

                com.appodeal.ads.Appodeal.setBannerCallbacks(BannerListener())
                com.appodeal.ads.Appodeal.setNonSkippableVideoCallbacks(VideoListener())
            }
        }
    }
}
