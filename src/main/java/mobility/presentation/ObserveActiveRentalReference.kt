package mobility.presentation

// Bound reference to observeActiveRental(), used as the retry action of the error state.
internal class ObserveActiveRentalReference(
    private val viewModel: UpcomingBookingsViewModel
) : Function0<Unit> {
    /**
     * Each retry starts a fresh observation with a new MobilityModuleConfig.
     */
    override fun invoke() {
        viewModel.bookingsRepository.observe(
            viewModel,
            MobilityModuleConfig(viewModel)
        )
    }
}
