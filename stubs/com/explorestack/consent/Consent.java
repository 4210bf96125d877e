// Stand-in for the consent manager SDK's consent record (com.explorestack.consent.Consent): the
// user's ad-personalization status.
package com.explorestack.consent;

public class Consent {
    public enum Status {
        UNKNOWN, NON_PERSONALIZED, PERSONALIZED
    }

    /** Whether the consent dialog should be shown to the user. */
    public enum ShouldShow {
        TRUE, FALSE
    }

    private final Status status;

    Consent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
