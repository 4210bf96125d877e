// Stand-in for Play Core's review token (com.google.android.play.core.review.ReviewInfo): what a
// review request hands to launchReviewFlow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
