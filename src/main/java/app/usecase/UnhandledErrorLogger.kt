/*
 * Error callback that logs the error at debug level with the given class's name, then throws it
 * again as the cause of a RuntimeException.
 */
package app.usecase

import timber.log.Timber

class UnhandledErrorLogger(
    private val classType: Class<*>
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.d(error, "Unhandled error in %s", classType.name)
        throw RuntimeException("Unhandled error in ${classType.name}", error)
    }
}
