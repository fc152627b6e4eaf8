package navigation.extensions

import kotlinx.coroutines.CoroutineScope
import nav.destination.Destination
import navigation2.ResourceProvider

/**
 * Requests navigation to [destination] from a view model's scope.
 */
fun ResourceProvider.navigate(scope: CoroutineScope, destination: Destination) = invokeInScope(scope, destination)
