// Stand-in for the Appodeal SDK's banner container (com.appodeal.ads.BannerView): an empty view,
// hidden until Appodeal.show(activity, Appodeal.BANNER_VIEW) makes it visible.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
