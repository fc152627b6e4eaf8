package app.mobility.nav

import kotlinx.coroutines.CoroutineScope

// Body of the coroutine started by MobilityNavHelper.exitMobility.
internal class ExitMobilityContinuation(
    private val helper: MobilityNavHelper
) : suspend (CoroutineScope) -> Unit {
    /**
     * Being a suspend function type, the instance can be handed to launch as its block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        helper.exitToHome()
    }
}
