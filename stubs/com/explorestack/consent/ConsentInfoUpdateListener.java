// Stand-in for the consent manager SDK's update listener
// (com.explorestack.consent.ConsentInfoUpdateListener).
package com.explorestack.consent;

import com.explorestack.consent.exception.ConsentManagerException;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(Consent consent);

    void onFailedToUpdateConsentInfo(ConsentManagerException exception);
}
