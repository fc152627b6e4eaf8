/*
 * Supplies a scope holder whose scope runs on the given dispatcher.
 */
package di

import kotlinx.coroutines.CoroutineDispatcher
import providers.CoroutineScopeHolder

class DefaultProvider(dispatcher: CoroutineDispatcher) : CoroutineScopeHolder(
    kotlinx.coroutines.CoroutineScope(dispatcher)
)
