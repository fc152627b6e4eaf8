/*
 * Default FlowUseCase onError: logs the throwable with the use case's class name, then rethrows it
 * wrapped in a RuntimeException.
 */
package app.usecase

import timber.log.Timber

internal class UnhandledErrorHandler(private val clazz: Class<*>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.d(e, "Unhandled error in %s", clazz.name)
        throw RuntimeException("Unhandled error in ${clazz.name}", e)
    }
}
