package mobility.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.usecase.NavigationUseCase
import app.events.dispatch.EventListener
import mobility.BookingResultUseCase
import mobility.CancelBookingUseCase
import navigation2.ResourceProvider
import navigation5.LocationUseCase

class MobilityViewModel(
    val bookingRepository: NetworkErrorMapper,
    val entryPointFlags: LocationUseCase,
    val navigator: ResourceProvider,
    val configProvider: NavigationUseCase,
    val featureToggles: CancelBookingUseCase,
    val shutdownHandler: ShowMessageUseCase,
    val serviceLocator: BookingResultUseCase,
    val eventDispatcher: EventListener
) : ViewModel() {
    val disclaimerValue: MutableState<Boolean?>
    val promoValue: MutableState<PromoState?>

    /**
     * Both states start as null and stay null until something assigns them. Composables reading
     * these values must handle null until then, because no default value is supplied here.
     */
    init {
        disclaimerValue = mutableStateOf(null)
        promoValue = mutableStateOf(null)
    }
}
