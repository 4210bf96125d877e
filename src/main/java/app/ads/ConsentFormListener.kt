package app.ads

import android.app.Activity
import android.widget.Toast
import com.explorestack.consent.Consent
import com.explorestack.consent.ConsentForm
import com.explorestack.consent.exception.ConsentManagerException
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Consent form events. The dialog Ref can still be empty when onConsentFormLoaded() fires.
 */
class ConsentFormListener(private val activity: Activity,
                          private val dialogRef: Ref.ObjectRef<ConsentForm?>) : com.explorestack.consent.ConsentFormListener {
    override
    /**
     * Shows the form held in dialogRef, skipped when the activity is finishing or no dialog has
     * been assigned yet.
     */
    fun onConsentFormLoaded() {
        if (!activity.isFinishing) {
            if(dialogRef.element != null) {
                dialogRef.element!!.showAsDialog()
            }
         }
    }

    /**
     * Intentionally does nothing.
     */
    override fun onConsentFormOpened() {
    }

    override fun onConsentFormClosed(consent: Consent) {
        // Consent form closed: initialize ads, personalized only with personalized consent.
        val personalizedConsent = consent.status == Consent.Status.PERSONALIZED
        // Same ad setup as ConsentInitializer; personalizedConsent is false unless the status is
        // PERSONALIZED.
        com.appodeal.ads.Appodeal.disableNetwork(activity.applicationContext, "facebook")
        com.appodeal.ads.Appodeal.disableLocationPermissionCheck()
        com.appodeal.ads.Appodeal.set728x90Banners(true)
        com.appodeal.ads.Appodeal.cache(activity, com.appodeal.ads.Appodeal.NATIVE, 3)
        com.appodeal.ads.Appodeal.setNativeAdType(com.appodeal.ads.Native.NativeAdType.Auto)
        com.appodeal.ads.Appodeal.setRequiredNativeMediaAssetType(com.appodeal.ads.Native.MediaAssetType.ALL)
        com.appodeal.ads.Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", 644, personalizedConsent)

        com.appodeal.ads.Appodeal.setBannerCallbacks(BannerListener())
        com.appodeal.ads.Appodeal.setNonSkippableVideoCallbacks(VideoListener())
    }

    /**
     * With reason "x" and details "y" the toast reads "Consent form error: Consent Manager x - y";
     * with details null it reads "Consent Manager x".
     */
    override fun onConsentFormError(error: ConsentManagerException) {
        // Consent form error.
        Toast.makeText(activity, "Consent form error: " + if (error.details != null) String.format(Locale.ENGLISH, "%s %s - %s", "Consent Manager", error.reason, error.details) else String.format("%s %s", "Consent Manager", error.reason), Toast.LENGTH_SHORT).show()

        // After a form error, ads still initialize with true, as on a consent update error.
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
}
