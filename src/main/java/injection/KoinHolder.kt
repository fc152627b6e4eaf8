package injection

import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext

/**
 * Reaches the Koin application started in OmniApplication from classes that Koin does not build
 * with their dependencies.
 */
object KoinHolder {
    val koinContext: KoinApplication?
        get() = GlobalContext.getKoinApplicationOrNull()

    inline fun <reified T : Any> inject(): T = GlobalContext.get().get()
}
