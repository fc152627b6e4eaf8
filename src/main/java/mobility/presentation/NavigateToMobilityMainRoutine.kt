package mobility.presentation

class NavigateToMobilityMainRoutine(private val viewModel: MobilityEntryPointViewModel) {
    /**
     * Navigation is fully delegated to navHelper, with no log message written here.
     */
    suspend operator fun invoke() = viewModel.navHelper.navigateToMobilityMainScreen()
}
