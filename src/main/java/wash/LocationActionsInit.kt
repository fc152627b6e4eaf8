/*
 * Sets up a location-permission flow so that its progress reaches WashViewModel.washCardsState.
 * When the flow starts, the state becomes Loading. Each permission value the flow emits then
 * replaces it as Content, and the value is also logged.
 */
package wash

import app.usecase.FlowUseCase
import timber.log.Timber
import location.LocationPermission
import time.UiState

internal class LocationActionsInit(
    private val locationModel: WashViewModel,
) : Function1<FlowUseCase.Options.Builder<LocationPermission>, Unit> {
    override fun invoke(builder: FlowUseCase.Options.Builder<LocationPermission>) {
        builder.apply {
            onStart = {
                locationModel.washCardsState.value = UiState.Loading()
            }
            onNext = { permission ->
                locationModel.washCardsState.value = UiState.Content(
                    value = permission,
                )
                Timber.d("Location permission value is: %s", permission)
            }
        }
    }
}
