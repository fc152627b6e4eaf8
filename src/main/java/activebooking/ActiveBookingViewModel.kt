package activebooking

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.events.dispatch.EventListener
import app.usecase.NavigationUseCase
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.rental2.EndRentalUseCase
import app.rental2.ObserveActiveRentalDetailsUseCase
import navigation2.ResourceProvider
import navigation5.LocationUseCase

/**
 * Starts observing active rental details as soon as it is constructed. Updates go to a
 * ContentBuilderLambda bound to this instance.
 */
class ActiveBookingViewModel(
    val rentalRepository: NetworkErrorMapper,
    val bookingRepository: LocationUseCase,
    val userRepository: ResourceProvider,
    val vehicleRepository: NavigationUseCase,
    val doorRepository: ShowMessageUseCase,
    val returnRepository: EndRentalUseCase,
    val rentalStateSource: ObserveActiveRentalDetailsUseCase,
    val eventListener: EventListener,
): ViewModel() {
    /**
     * Null means no load has started yet, distinct from true or false.
     */
    val isLoading: MutableState<Boolean?> = mutableStateOf(null)
    val errorState: MutableState<String?> = mutableStateOf(null)

    init {
        rentalStateSource.launch(this, ContentBuilderLambda(this))
    }
}
