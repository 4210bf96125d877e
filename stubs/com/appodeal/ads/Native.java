// Stand-in for the Appodeal SDK's native ad settings (com.appodeal.ads.Native): the ad type and
// media asset kinds the app asks for.
package com.appodeal.ads;

public final class Native {
    private Native() {
    }

    public enum NativeAdType {
        Auto
    }

    public enum MediaAssetType {
        ALL
    }
}
