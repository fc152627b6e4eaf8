// Stand-in for Google Play services' open-source licences screen (play-services-oss-licenses is
// not served on Maven Central): an activity that shows the title set before it is started.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class OssLicensesMenuActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = activityTitle
        setContentView(TextView(this).apply { text = activityTitle })
    }

    companion object {
        private var activityTitle: String = ""

        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
