/*
 * Holds the state the uploader's timer uses: the flow to emit into, a fixed 30-second interval,
 * and the running job and flag.
 */
package analytics.upload

import kotlinx.coroutines.Job
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

internal class UploadTimer(val eventFlow: UploadEventFlow) {
    val interval = DEFAULT_UPLOAD_INTERVAL

    var uploadJob: Job? = null
    var started = false

    companion object {
        val DEFAULT_UPLOAD_INTERVAL: Duration = 30.seconds
    }
}
