/*
 * Coroutine body that calls Lordedex.startLocation with the wrapper's application, ignoring the
 * scope it receives.
 */
package lordedex

import com.lordedex.api.interfaces.Lordedex
import kotlinx.coroutines.CoroutineScope

class StartLocationIfNotStarted(
    private val wrapper: LordedexWrapper,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Lordedex.startLocation(wrapper.application)
    }
}
