// Stand-in for the Appodeal ad SDK's static entry point (com.appodeal.ads.Appodeal): no ad network
// is contacted and no ad is ever loaded unless a test's own call loads one (loadForTest,
// loadNativeAdForTest). Banners are empty views that show and hide; showing a loaded
// non-skippable video reports it shown, finished and closed to the registered callbacks.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class Appodeal {
    private static final String TAG = "Appodeal";

    // Ad types, combinable as bit flags.
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int NON_SKIPPABLE_VIDEO = 128;
    public static final int NATIVE = 512;

    private static final WeakHashMap<Activity, BannerView> OWN_BANNERS = new WeakHashMap<>();
    private static final List<NativeAd> NATIVE_ADS = new ArrayList<>();

    private static int initializedTypes;
    private static int initializeCount;
    private static Boolean consentGiven;
    private static int loadedTypes;
    private static int bannerViewId = -1;
    private static BannerCallbacks bannerCallbacks;
    private static NonSkippableVideoCallbacks videoCallbacks;

    private Appodeal() {
    }

    /**
     * This only logs; the SDK leaves the named network out of mediation.
     */
    public static void disableNetwork(Context context, String network) {
        Log.d(TAG, "network disabled: " + network);
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void set728x90Banners(boolean enabled) {
    }

    /**
     * This only logs; the SDK starts loading the given number of ads of these types, which never
     * happens here.
     */
    public static void cache(Activity activity, int adTypes, int count) {
        Log.d(TAG, "cache " + adTypes + " x" + count + ": no ad available");
    }

    /**
     * The type is ignored in this stub.
     */
    public static void setNativeAdType(Native.NativeAdType type) {
    }

    /**
     * The type is ignored in this stub.
     */
    public static void setRequiredNativeMediaAssetType(Native.MediaAssetType type) {
    }

    /**
     * The app key is ignored and nothing is requested here, while the SDK would start loading the
     * given ad types once initialized.
     */
    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        initializedTypes |= adTypes;
        initializeCount++;
        consentGiven = consent;
        Log.d(TAG, "initialized for " + adTypes + ", consent " + consent);
    }

    public static boolean isInitialized(int adType) {
        return (initializedTypes & adType) != 0;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setNonSkippableVideoCallbacks(NonSkippableVideoCallbacks callbacks) {
        videoCallbacks = callbacks;
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    /** The SDK's own banner view for this activity, for layouts that hold no BannerView. */
    public static BannerView getBannerView(Activity activity) {
        BannerView view = OWN_BANNERS.get(activity);
        if (view == null) {
            view = new BannerView(activity);
            OWN_BANNERS.put(activity, view);
        }
        return view;
    }

    public static boolean isLoaded(int adTypes) {
        return (loadedTypes & adTypes) != 0;
    }

    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<>(NATIVE_ADS.subList(0, Math.min(count, NATIVE_ADS.size())));
    }

    /**
     * Banners: makes the banner view visible (the view registered with setBannerViewId, else the
     * SDK's own one). A loaded non-skippable video is played to its end at once. Returns whether
     * a loaded ad was shown.
     */
    public static boolean show(Activity activity, int adTypes) {
        boolean shown = false;
        if ((adTypes & BANNER_VIEW) != 0) {
            View banner = findBanner(activity);
            if (banner != null) {
                banner.setVisibility(View.VISIBLE);
            }
            if (isLoaded(BANNER_VIEW) && banner != null) {
                shown = true;
                if (bannerCallbacks != null) {
                    bannerCallbacks.onBannerShown();
                }
            }
        }
        if ((adTypes & NON_SKIPPABLE_VIDEO) != 0 && isLoaded(NON_SKIPPABLE_VIDEO)) {
            loadedTypes &= ~NON_SKIPPABLE_VIDEO;
            shown = true;
            final NonSkippableVideoCallbacks callbacks = videoCallbacks;
            if (callbacks != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    callbacks.onNonSkippableVideoShown();
                    callbacks.onNonSkippableVideoFinished();
                    callbacks.onNonSkippableVideoClosed(true);
                });
            }
        }
        return shown;
    }

    public static void hide(Activity activity, int adTypes) {
        if ((adTypes & BANNER_VIEW) != 0) {
            View banner = findBanner(activity);
            if (banner != null) {
                banner.setVisibility(View.GONE);
            }
        }
    }

    private static View findBanner(Activity activity) {
        View banner = bannerViewId != -1 ? activity.findViewById(bannerViewId) : null;
        return banner != null ? banner : OWN_BANNERS.get(activity);
    }

    // ---- test hooks: the only way an ad gets loaded ----

    /** Marks the given ad types loaded and reports it to the registered callbacks. */
    public static void loadForTest(int adTypes) {
        loadedTypes |= adTypes;
        if ((adTypes & BANNER_VIEW) != 0 && bannerCallbacks != null) {
            bannerCallbacks.onBannerLoaded(50, false);
        }
        if ((adTypes & NON_SKIPPABLE_VIDEO) != 0 && videoCallbacks != null) {
            videoCallbacks.onNonSkippableVideoLoaded(false);
        }
    }

    public static void loadNativeAdForTest(NativeAd ad) {
        NATIVE_ADS.add(ad);
        loadedTypes |= NATIVE;
    }

    /** Last consent passed to initialize, null before the first initialize. */
    public static Boolean getConsentForTest() {
        return consentGiven;
    }

    public static int getInitializeCountForTest() {
        return initializeCount;
    }

    public static void resetForTest() {
        initializedTypes = 0;
        initializeCount = 0;
        consentGiven = null;
        loadedTypes = 0;
        bannerViewId = -1;
        bannerCallbacks = null;
        videoCallbacks = null;
        NATIVE_ADS.clear();
        OWN_BANNERS.clear();
    }
}
