/*
 * Gives implementers a default getKoin that returns the global Koin instance. It throws
 * IllegalStateException if Koin hasn't been started.
 */
package app.di8

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

interface ContextProvider {
    fun getKoin(): Koin = ContextAccess.getStarted()

    object ContextAccess {
        fun getStarted(): Koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
    }
}
