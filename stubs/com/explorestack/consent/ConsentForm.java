// Stand-in for the consent manager SDK's consent form (com.explorestack.consent.ConsentForm):
// loads at once; shown, it opens and closes with a NON_PERSONALIZED consent, reported to its
// listener on the main thread.
package com.explorestack.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ConsentFormListener listener;
    private boolean loaded;
    private boolean showing;

    private ConsentForm(Builder builder) {
        this.listener = builder.listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        main.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onConsentFormLoaded();
            }
        });
    }

    /**
     * Does the same as showAsDialog here, and neither opens an activity or dialog as the SDK does;
     * nor does load ever report onConsentFormError.
     */
    public void showAsActivity() {
        show();
    }

    public void showAsDialog() {
        show();
    }

    private void show() {
        if (!loaded || showing) {
            return;
        }
        showing = true;
        if (listener != null) {
            listener.onConsentFormOpened();
        }
        main.post(() -> {
            showing = false;
            if (listener != null) {
                listener.onConsentFormClosed(new Consent(Consent.Status.NON_PERSONALIZED));
            }
        });
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
