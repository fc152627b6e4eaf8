package app.mobility.nav

// Body of the coroutine started by MobilityNavHelper.exitMobility.
internal class ExitMobilityContinuation(
    private val helper: MobilityNavHelper
) {
    /**
     * The operator lets the instance be called like a suspend lambda, as continuation().
     */
    suspend operator fun invoke() {
        helper.exitToHome()
    }
}
