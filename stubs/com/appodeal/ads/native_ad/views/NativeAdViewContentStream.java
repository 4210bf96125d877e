// Stand-in for the Appodeal SDK's "content stream" native ad layout
// (com.appodeal.ads.native_ad.views.NativeAdViewContentStream): a title, a description, a
// rating bar and a call-to-action label; setNativeAd fills them from the ad.
package com.appodeal.ads.native_ad.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appodeal.ads.NativeAd;

public class NativeAdViewContentStream extends LinearLayout {
    private final TextView titleView;
    private final TextView descriptionView;
    private final RatingBar ratingBar;
    private final TextView callToActionView;
    private String placement;

    public NativeAdViewContentStream(Context context) {
        this(context, null);
    }

    public NativeAdViewContentStream(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        ratingBar = new RatingBar(context);
        ratingBar.setIsIndicator(true);
        // background, secondary progress, progress
        LayerDrawable stars = new LayerDrawable(new Drawable[]{
                new ColorDrawable(Color.LTGRAY),
                new ClipDrawable(new ColorDrawable(Color.GRAY), Gravity.START, ClipDrawable.HORIZONTAL),
                new ClipDrawable(new ColorDrawable(Color.YELLOW), Gravity.START, ClipDrawable.HORIZONTAL)});
        stars.setId(0, android.R.id.background);
        stars.setId(1, android.R.id.secondaryProgress);
        stars.setId(2, android.R.id.progress);
        ratingBar.setProgressDrawable(stars);
        callToActionView = new TextView(context);
        addView(titleView);
        addView(descriptionView);
        addView(ratingBar);
        addView(callToActionView);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    /** The placement the ad is shown for; this stand-in only keeps it. */
    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setCallToActionColor(int color) {
        callToActionView.setTextColor(color);
    }

    /**
     * Only the title and description are filled here; the rating bar and call-to-action label stay
     * as they are, whereas the SDK's view also fills those from the ad.
     */
    public void setNativeAd(NativeAd ad) {
        titleView.setText(ad.getTitle());
        descriptionView.setText(ad.getDescription());
    }
}
