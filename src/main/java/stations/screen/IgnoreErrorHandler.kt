/*
 * Error callback that discards the throwable without logging it or changing any state.
 */
package stations.screen

object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }

}
