// Stand-in for the consent manager SDK's entry point (com.explorestack.consent.ConsentManager):
// no server is asked; an info update answers, on the main thread, a consent of status UNKNOWN
// and that the consent dialog need not be shown (a test may change both answers).
package com.explorestack.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentManager {
    private static ConsentManager instance;
    private static Consent.Status answeredStatus = Consent.Status.UNKNOWN;
    private static Consent.ShouldShow answeredShouldShow = Consent.ShouldShow.FALSE;

    private Consent.ShouldShow shouldShow = Consent.ShouldShow.FALSE;

    private ConsentManager() {
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /**
     * The appKey is ignored, and onFailedToUpdateConsentInfo is never called in this stub.
     */
    public void requestConsentInfoUpdate(String appKey, final ConsentInfoUpdateListener listener) {
        final Consent.Status status = answeredStatus;
        final Consent.ShouldShow show = answeredShouldShow;
        new Handler(Looper.getMainLooper()).post(() -> {
            shouldShow = show;
            listener.onConsentInfoUpdated(new Consent(status));
        });
    }

    public Consent.ShouldShow shouldShowConsentDialog() {
        return shouldShow;
    }

    // ---- test hooks ----

    /** What the next info updates answer. */
    public static void answerForTest(Consent.Status status, Consent.ShouldShow shouldShow) {
        answeredStatus = status;
        answeredShouldShow = shouldShow;
    }

    public static synchronized void resetForTest() {
        instance = null;
        answeredStatus = Consent.Status.UNKNOWN;
        answeredShouldShow = Consent.ShouldShow.FALSE;
    }
}
