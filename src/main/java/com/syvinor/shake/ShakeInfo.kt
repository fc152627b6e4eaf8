package com.syvinor.shake

import androidx.annotation.Keep

/** Platform and SDK version sent with reports and registrations. */
@Keep
class ShakeInfo {
    var platform: String = ""
    var versionName: String = ""
    var versionCode: String = ""
}
