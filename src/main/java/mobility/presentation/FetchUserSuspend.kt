package mobility.presentation

class FetchUserSuspend(private val viewModel: MobilityEntryPointViewModel) {
    /**
     * Suspends until getUser returns; its exceptions propagate to the caller.
     */
    suspend fun invoke(): User = viewModel.userRepository.getUser()
}
