package app.mobility.nav

import kotlinx.coroutines.CoroutineScope

// Body of the coroutine that leaves the current mobility destination.
internal class NavigateUpContinuation(
    private val helper: MobilityNavHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        helper.navigateBack()
    }
}
