// Stand-in for Play's in-app review entry point (com.google.android.play:review's
// ReviewManagerFactory). Its review manager binds to the Play Store program on the device, which
// the host lacks, so the review token never comes; here it hands on to the served library's own
// FakeReviewManager, which gives a token and completes the review flow without the store. The rest
// of the library (ReviewManager, ReviewInfo, ReviewException) is the served one.
package com.google.android.play.core.review

import android.content.Context
import com.google.android.play.core.review.testing.FakeReviewManager

object ReviewManagerFactory {

    @JvmStatic
    fun create(context: Context): ReviewManager = FakeReviewManager(context)
}
