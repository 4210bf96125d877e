// Stand-in for the Appodeal SDK's native ad (com.appodeal.ads.NativeAd): a title and a
// description; only a test creates one (Appodeal.loadNativeAdForTest).
package com.appodeal.ads;

import android.content.Context;

public class NativeAd {
    private final String title;
    private final String description;

    public NativeAd(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** Every placement may show it. */
    public boolean canShow(Context context, String placement) {
        return true;
    }
}
