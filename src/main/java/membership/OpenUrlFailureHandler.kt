/*
 * Logs a failed external URL open together with its url; it takes no other action.
 */
package membership

import timber.log.Timber
class OpenUrlFailureHandler(
    private val url: String,
): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to open external URL: %s", url)
    }
}
