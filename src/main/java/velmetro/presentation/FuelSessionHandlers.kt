package velmetro.presentation

import androidx.lifecycle.viewModelScope
import app.usecase.UseCase
import app.velmetro.usecase.PaymentGateUseCase
import app.velmetro.usecase.StartVelmetroUseCase
import se.q8.mobileapp.features.stations.domain.model.Station
import se.q8.mobileapp.features.velmetro.domain.model.Pumps
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import stationmodel.MapSelection
import time.UiState
import timber.log.Timber

// The handlers the fuel flow's configurators name, each writing into the shared view model.

/**
 * The current station: at a station its pumps are fetched and the options open; without one the
 * onboarding explains how to get to one.
 */
internal class CurrentStationConfigurer(
    private val viewModel: VelmetroViewModel,
) : (UseCase.UseCaseConfig.Builder<MapSelection>) -> Unit {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<MapSelection>) {
        config.onSuccess = { selection ->
            viewModel.setPumpState(UiState.Content(selection))
            if (selection is MapSelection.AtStation) {
                StationSelectedHandler(viewModel, selection.station)()
                viewModel.effectChannel(viewModel.viewModelScope, VelmetroDestination.VelmetroOptionsRoute)
            } else {
                viewModel.effectChannel(viewModel.viewModelScope, VelmetroDestination.OnboardingRoute)
            }
        }
        config.onError = { error ->
            viewModel.setPumpState(UiState.Error(message = viewModel.accountRepository.toErrorMessage(error, null)))
        }
    }
}

/** Fetching the pumps of [station]: loading, the pumps with the reservation fee, or a retryable error. */
internal class StationSessionStarter(
    private val viewModel: VelmetroViewModel,
    private val station: Station,
) : (UseCase.UseCaseConfig.Builder<Pumps>) -> Unit {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<Pumps>) {
        config.onStart = PumpsLoadingStarter(viewModel)
        config.onSuccess = PumpsLoadedHandler(viewModel)
        config.onError = PumpsErrorHandler(viewModel, station)
    }
}

/** Shows the payment progress while a fuel session is being started. */
internal class ClearErrorAction(private val viewModel: VelmetroViewModel) : () -> Unit {
    override fun invoke() = viewModel.setDataState(UiState.Loading<Any>())
}

/** A started session is tracked, shown in progress and observed until it ends. */
private fun VelmetroViewModel.onSessionStarted(session: VelmetroSession) {
    setDataState(UiState.Idle<Any>())
    trackSessionCreated(session)
    effectChannel(viewModelScope, VelmetroDestination.VelmetroInProgressRoute)
    observeSession(session)
}

/** A fleet-card session started; the card's PIN is kept for biometry only when [storePin] is set. */
internal class VelmetroSessionStarter(
    private val viewModel: VelmetroViewModel,
    private val params: StartVelmetroUseCase.StartVelmetroParams,
    private val storePin: Boolean,
) : (VelmetroSession) -> Unit {
    override fun invoke(session: VelmetroSession) {
        viewModel.registerFleetCard(params.fleetCard, storePin)
        viewModel.onSessionStarted(session)
    }
}

/** A failed start ends the progress and shows the server's message (wrong PIN, card expired, pump reserved). */
internal class FuelErrorHandler(private val viewModel: VelmetroViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to start fuel session!")
        viewModel.setDataState(UiState.Idle<Any>())
        // toErrorMessage reads the error body (a read empties it) and hands the parsed response on.
        val message = viewModel.accountRepository.toErrorMessage(error, null) { code, response -> viewModel.lifecycleHelper.toMessage(code, response) ?: viewModel.mapErrorResponse(response) }
        message?.let(viewModel::emitError)
    }
}

/**
 * The bank-card payment through the payment gate: a session comes back only for a successful
 * payment of the same transaction; otherwise the progress simply ends.
 */
internal class TransactionResultBuilder(
    private val viewModel: VelmetroViewModel,
) : (UseCase.UseCaseConfig.Builder<PaymentGateUseCase.PaymentGateResult>) -> Unit {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<PaymentGateUseCase.PaymentGateResult>) {
        config.onStart = ClearErrorAction(viewModel)
        config.onSuccess = { result ->
            val session = result.session
            if (session != null) viewModel.onSessionStarted(session) else viewModel.setDataState(UiState.Idle<Any>())
        }
        config.onError = FuelErrorHandler(viewModel)
    }
}
