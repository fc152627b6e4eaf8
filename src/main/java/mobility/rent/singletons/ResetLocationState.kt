package mobility.rent.singletons

import time.UiState

/**
 * Only flips the location list to Loading; no request is started here.
 */
class ResetLocationState(private val receiver: RentalLocationViewModel) : () -> Unit {
    override fun invoke() {
        // Mark the locations as loading
        receiver.loadingState.value = UiState.Loading()
    }
}
