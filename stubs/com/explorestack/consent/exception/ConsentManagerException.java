// Stand-in for the consent manager SDK's error (com.explorestack.consent.exception.ConsentManagerException):
// a reason and optional details.
package com.explorestack.consent.exception;

public class ConsentManagerException extends Exception {
    private final String reason;
    private final String details;

    public ConsentManagerException(String reason, String details) {
        super(details == null ? reason : reason + " - " + details);
        this.reason = reason;
        this.details = details;
    }

    public String getReason() {
        return reason;
    }

    /** May be null. */
    public String getDetails() {
        return details;
    }
}
