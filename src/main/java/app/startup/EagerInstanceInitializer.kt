/*
 * Creates every registered eager instance once against the root scope, then empties the eager list
 * and logs the elapsed time at DEBUG level.
 */
package app.startup

import container.KoinContext
import logging.LogLevel2
import resolution.InstanceRequest

internal class EagerInstanceInitializer {
    val koinApp = KoinContext()

    val initialized: Boolean = true

    fun createEagerInstances() {
        val koin = koinApp
        val level = LogLevel2.DEBUG
        if (koin.logger.isEnabled(level)) {
            koin.logger.log(level, "Eager instances ...")
        }
        val start = System.nanoTime()
        val store = koin.instanceStore
        val eagerInstances = store.eagerInstances
        if (eagerInstances.isNotEmpty()) {
            val owner = store.koin
            // Eager instances are created against the root scope.
            val request = InstanceRequest(owner, owner.appContext.rootScope, null)
            for (provider in eagerInstances) {
                provider.provide(request)
            }
        }
        // The list is cleared even when it was already empty, so a later call finds nothing left
        // to create.
        store.eagerInstances.clear()
        // Nanoseconds divided by 1E6 give milliseconds as a Double; 2,500,000 ns becomes 2.5.
        val duration = (System.nanoTime() - start) / 1E6
        val message = "Eager instances created in $duration ms"
        if (koin.logger.isEnabled(level)) {
            koin.logger.log(level, message)
        }
    }
}
