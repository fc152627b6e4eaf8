/*
 * Fills a use case config builder so that each phase of the detail fetch for one rental lands in
 * detailState. Start gives Loading. Success gives Content, or Empty when the result is null.
 * Failure gives an Error whose retry repeats the Idle reset and fetch for the same item, without
 * invoking navigation again.
 */
package booking.history.ui

import androidx.lifecycle.viewModelScope
import app.rental.ScheduledRentalCarOverview
import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import time.UiState

internal class DetailCallbacksConfigurator(
    private val viewModel: BookingHistoryViewModel,
    private val item: ScheduledRentalCarOverview
) : Function1<UseCase.UseCaseConfig.Builder<ScheduledRentalCarDetails?>, kotlin.Unit> {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<ScheduledRentalCarDetails?>) {
        builder.onStart = { viewModel.detailState.value = UiState.Loading() }
        builder.onSuccess = { viewModel.detailState.value = if (it != null) UiState.Content(it) else UiState.Empty() }
        // The retry builds a new configurator for the same item, so a retry that fails again
        // produces another Error with its own retry.
        builder.onError = {
            viewModel.detailState.value = UiState.Error(
                message = viewModel.networkErrorMapper.toErrorMessage(it, null),
                retry = {
                    // Reloads the details without navigating again
                    viewModel.detailState.value = UiState.Idle(null)
                    viewModel.fetchPaymentMethodsUseCase.execute(
                        viewModel.viewModelScope,
                        item,
                        DetailCallbacksConfigurator(viewModel, item)
                    )
                }
            )
        }
    }
}
