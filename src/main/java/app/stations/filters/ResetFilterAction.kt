/*
 * A no-argument callback that, when invoked, passes the held coroutine scope and Up to the host's
 * invokeInScope.
 */
package app.stations.filters

import kotlinx.coroutines.CoroutineScope
import navigation2.ResourceProvider
import nav.destination.Up

internal class ResetFilterAction(
    private val host: ResourceProvider,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        host.invokeInScope(scope, Up)
    }
}
