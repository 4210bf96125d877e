package app.ads

import android.app.Activity
import android.widget.Toast
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Consent form events. The dialog Ref can still be empty when b() fires.
 */
class ConsentFormListener(private val activity: Activity,
                          private val dialogRef: Ref.ObjectRef<d.f.a.d_2?>) : d.f.a.e {
    override
    /**
     * Shows the form held in dialogRef, skipped when the activity is finishing or no dialog has
     * been assigned yet.
     */
    fun b() {
        if (!activity.isFinishing) {
            if(dialogRef.element != null) {
                d.f.a.d_2.c(d.f.a.c(dialogRef.element!!))
            }
         }
    }

    /**
     * Intentionally does nothing.
     */
    override fun a() {
    }

    override fun c(consent: d.f.a.a) {
        // Consent form closed: initialize ads, personalized only with personalized consent.
        val adMobExtras = consent.c() == d.f.a.a.d_2.PERSONALIZED
        // Same ad setup as ConsentInitializer; adMobExtras is false unless the status is
        // PERSONALIZED.
        com.appodeal.ads.Appodeal.disableNetwork(activity.applicationContext, "facebook")
        com.appodeal.ads.Appodeal.disableLocationPermissionCheck()
        com.appodeal.ads.Appodeal.set728x90Banners(true)
        com.appodeal.ads.Appodeal.cache(activity, 512, 3)
        com.appodeal.ads.Appodeal.setNativeAdType(com.appodeal.ads.Native.NativeAdType.Auto)
        com.appodeal.ads.Appodeal.setRequiredNativeMediaAssetType(com.appodeal.ads.Native.MediaAssetType.ALL)
        com.appodeal.ads.Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", 644, adMobExtras)

        com.appodeal.ads.Appodeal.setBannerCallbacks(BannerListener())
        com.appodeal.ads.Appodeal.setNonSkippableVideoCallbacks(VideoListener())
    }

    /**
     * With a="x" and b="y" the toast reads "Consent form error: Consent Manager x - y"; with b
     * null it reads "Consent Manager x".
     */
    override fun d(error: d.f.a.m.a) {
        // Consent form error.
        Toast.makeText(activity, "Consent form error: " + if (error.b != null) String.format(Locale.ENGLISH, "%s %s - %s", "Consent Manager", error.a, error.b) else String.format("%s %s", "Consent Manager", error.a), Toast.LENGTH_SHORT).show()

        // After a form error, ads still initialize with true, as on a consent update error.
        com.appodeal.ads.Appodeal.disableNetwork(activity.applicationContext, "facebook")
        com.appodeal.ads.Appodeal.disableLocationPermissionCheck()
        com.appodeal.ads.Appodeal.set728x90Banners(true)
        com.appodeal.ads.Appodeal.cache(activity, 512, 3)
        com.appodeal.ads.Appodeal.setNativeAdType(com.appodeal.ads.Native.NativeAdType.Auto)
        com.appodeal.ads.Appodeal.setRequiredNativeMediaAssetType(com.appodeal.ads.Native.MediaAssetType.ALL)
        com.appodeal.ads.Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", 644, true)

        com.appodeal.ads.Appodeal.setBannerCallbacks(BannerListener())
        com.appodeal.ads.Appodeal.setNonSkippableVideoCallbacks(VideoListener())

    }
}
