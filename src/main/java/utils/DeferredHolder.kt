package utils

import kotlinx.coroutines.CompletableDeferred

/**
 * A result holder that callbacks complete and a coroutine awaits.
 */
fun <T> createDefaultHolder(): CompletableDeferred<T> = CompletableDeferred()
