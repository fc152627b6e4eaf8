/*
 * Exception handler that discards every exception it is given.
 */
package location3

object IgnoreExceptionHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        // no-op
    }
}
