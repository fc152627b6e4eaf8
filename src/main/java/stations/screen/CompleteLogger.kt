/*
 * Completion callback that only writes one debug log line.
 */
package stations.screen

import timber.log.Timber
internal object CompleteLogger : Function0<Unit> {
    override fun invoke() {
        Timber.d("onComplete")
    }
}
