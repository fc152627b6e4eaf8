package mobility.presentation

class ExitMobilitySuspend(private val owner: MobilityMainViewModel) {
    /**
     * Suspends until exitToHome completes, in the caller's coroutine.
     */
    suspend fun invoke() {
        owner.navHelper.exitToHome()
    }
}
