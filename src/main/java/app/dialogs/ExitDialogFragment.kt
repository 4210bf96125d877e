/*
 * Bottom sheet shown on exit: its button finishes the host activity, and so does releasing the
 * back key while the sheet's view has focus. Once the view is created, the code stops there if the
 * billing result already holds a value. Otherwise, the first cached Appodeal native ad is bound to
 * the stream view under the "ExitDialog" placement, when one is loaded and allowed. The ad view's
 * title, description and rating bar are then recoloured whether or not an ad was bound. The host
 * must be a MainActivity.
 */
package app.dialogs

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.prefs.AppUtils.filterRapidClicks
import com.appodeal.ads.Appodeal
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity
import com.jakewharton.rxbinding2.view.clicks
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ExitDialogFragment : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_exit, container, false)
    }

    override fun onResume() {
        super.onResume()

        // The view is made focusable and given focus so the key listener below receives hardware
        // key events.
        view?.let {
            it.isFocusableInTouchMode = true
            it.requestFocus()
            // Back key release closes the whole activity
            it.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the release of back finishes the activity, so one press and release
                    // triggers it once.
                    when (event!!.action) {
                        KeyEvent.ACTION_UP -> {
                            activity?.finish()
                        }
                    }
                }
                // Returning false leaves every key event unconsumed, so other handlers still see
                // it, back included.
                return@setOnKeyListener false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvExitButton: TextView = requireView().findViewById(R.id.tvExitButton)
        tvExitButton.clicks().filterRapidClicks().subscribe {
            activity?.finish()
        }

        // A non-null value in resultMediator skips all ad binding and styling below; the cast
        // throws if the host is another activity.
        val purchased = (activity as MainActivity)
                .billingViewModel.resultMediator.value
        if (purchased != null) {
            return
        }

        val nativeAdView: NativeAdViewContentStream = requireView().findViewById(R.id.native_ad_view_stream)
        val nativeAds = Appodeal.getNativeAds(1)
        // The ad is bound only when the SDK reports native ads loaded, one was returned, and it
        // may show under this placement; otherwise nothing is bound.
        if (Appodeal.isLoaded(Appodeal.NATIVE)) {
            if (nativeAds.isNotEmpty() && nativeAds[0] != null) {
                if (nativeAds[0].canShow(Application.instance, "ExitDialog")) {
                    nativeAdView.setPlacement("ExitDialog")
                    nativeAdView.setCallToActionColor(
                        ContextCompat.getColor(
                            nativeAdView.context, R.color.colorAccent
                        )
                    )
                    nativeAdView.setNativeAd(nativeAds[0])
                }
            }
        }

        val titleView: TextView = requireView().findViewById<NativeAdViewContentStream>(R.id.native_ad_view_stream).titleView
        titleView.setTextColor(ContextCompat.getColor(context!!, R.color.light_text))
        val descriptionView: TextView = requireView().findViewById<NativeAdViewContentStream>(R.id.native_ad_view_stream).descriptionView
        descriptionView.setTextColor(
            ContextCompat.getColor(
                context!!, R.color.light_text
            )
        )
        val ratingBar: RatingBar = requireView().findViewById<NativeAdViewContentStream>(R.id.native_ad_view_stream).ratingBar
        // Layer indices follow the standard rating drawable: 0 is the background, 1 the secondary
        // progress and 2 the filled stars. The cast assumes a LayerDrawable.
        val ratingLayers = ratingBar.progressDrawable as LayerDrawable
        ratingLayers.getDrawable(2).setColorFilter(
            ContextCompat.getColor(
                context!!, R.color.colorAccent
            ), PorterDuff.Mode.SRC_ATOP
        )
        ratingLayers.getDrawable(1)
            .setColorFilter(
                ContextCompat.getColor(
                    context!!, R.color.colorPrimaryLight
                ), PorterDuff.Mode.SRC_ATOP
            )
        ratingLayers.getDrawable(0)
            .setColorFilter(
                ContextCompat.getColor(
                    context!!, R.color.colorAccent2
                ), PorterDuff.Mode.SRC_ATOP
            )
    }
}
