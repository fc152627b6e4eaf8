package com.syvinor.shake

import androidx.annotation.Keep

/** What a silent report includes. */
@Keep
class ShakeReportConfiguration {
    var blackBoxData: Boolean = true
    var activityHistoryData: Boolean = true
    var screenshot: Boolean = true
}
