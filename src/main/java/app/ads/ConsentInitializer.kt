package app.ads

import android.app.Activity
import kotlin.jvm.internal.Ref

/**
 * Consent callbacks for the given manager. Every path ends in the same ad setup and differs only
 * in the last initialize argument.
 */
class ConsentInitializer(private val consentManager: d.f.a.h_2,
                         private val activity: Activity) : d.f.a.f_2 {

    // Consent info could not be updated: initialize ads with personalized ads enabled.
    override fun a(error: d.f.a.m.a?) {

        // Same setup as the other paths. On a consent update error the last initialize argument is
        // always true.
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

    // Shows the consent form when the consent manager requires it, otherwise initializes ads.
    override fun b(consent: d.f.a.a?) {

        // A consent dialog is built only when the manager's b field is TRUE. Otherwise the status
        // comes from the consent argument.
        if (this.consentManager.b == d.f.a.a.c.TRUE) {
            // The dialog sits in a Ref because ConsentFormListener is created before the dialog
            // exists and reads it later.
            val dialogRef = Ref.ObjectRef<d.f.a.d_2?>()
            dialogRef.element = null
            val builder = d.f.a.d_2.d_3(activity)
            builder.b = ConsentFormListener(activity, dialogRef)
            val dialog = d.f.a.d_2(builder)
            dialogRef.element = dialog
            // When d_5 is 3 the form is shown right away, but never on a finishing activity. Any
            // other value goes through d.f.a.b instead.
            if (dialog.d_5 == 3) {
                if (!activity.isFinishing) {
                    d.f.a.d_2.c(d.f.a.c(dialogRef.element!!))
                }
            } else {
                d.f.a.d_2.c(d.f.a.b(dialog))
            }
        } else {
            // No consent dialog required: initialize ads.
            if (consent!!.c() == d.f.a.a.d_2.UNKNOWN) {
                // Reached only with a non-null consent whose status is UNKNOWN; a null consent
                // throws before this. It takes the same path as an update error and passes true.
                com.appodeal.ads.Appodeal.disableNetwork(activity.applicationContext, "facebook")
                com.appodeal.ads.Appodeal.disableLocationPermissionCheck()
                com.appodeal.ads.Appodeal.set728x90Banners(true)
                com.appodeal.ads.Appodeal.cache(activity, 512, 3)
                com.appodeal.ads.Appodeal.setNativeAdType(com.appodeal.ads.Native.NativeAdType.Auto)
                com.appodeal.ads.Appodeal.setRequiredNativeMediaAssetType(com.appodeal.ads.Native.MediaAssetType.ALL)
                com.appodeal.ads.Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", 644, true)

                com.appodeal.ads.Appodeal.setBannerCallbacks(BannerListener())
                com.appodeal.ads.Appodeal.setNonSkippableVideoCallbacks(VideoListener())
            } else {
                // Personalized ads only with personalized consent.
                val adMobExtras = consent.c() == d.f.a.a.d_2.PERSONALIZED
                com.appodeal.ads.Appodeal.disableNetwork(activity.applicationContext, "facebook")
                com.appodeal.ads.Appodeal.disableLocationPermissionCheck()
                com.appodeal.ads.Appodeal.set728x90Banners(true)
                com.appodeal.ads.Appodeal.cache(activity, 512, 3)
                com.appodeal.ads.Appodeal.setNativeAdType(com.appodeal.ads.Native.NativeAdType.Auto)
                com.appodeal.ads.Appodeal.setRequiredNativeMediaAssetType(com.appodeal.ads.Native.MediaAssetType.ALL)
                // adMobExtras is false for every status other than PERSONALIZED.
                com.appodeal.ads.Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", 644, adMobExtras)

                com.appodeal.ads.Appodeal.setBannerCallbacks(BannerListener())
                com.appodeal.ads.Appodeal.setNonSkippableVideoCallbacks(VideoListener())
            }
        }
    }
}
