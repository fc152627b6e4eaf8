/*
 * Keeps the state of the active-rental screen. On construction it subscribes to the rental use
 * case, caches each rental it receives and reflects the load in doorState, then reads once whether
 * Bluetooth is on. unlockState and the public collaborators are driven by RentalActionsConfigurer
 * during unlock.
 */
package activebooking

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.dispatch.EventListener
import app.message.DismissibleMessage
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.rental2.ActiveRentalUseCase
import app.rental2.LockCarUseCase
import app.rental2.UnlockCarUseCase
import navigation2.ResourceProvider
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import se.q8.mobileapp.features.mobility.activerental.domain.model.DoorState
import se.q8.mobileapp.R
import time.UiState
import time.UiText

internal class ActiveRentalViewModel(
    val resources: ResourceProvider,
    activeRentalUseCase: ActiveRentalUseCase,
    val doorRepository: LockCarUseCase,
    val unlockRepository: UnlockCarUseCase,
    val lockUseCase: NetworkErrorMapper,
    val errorHandler: ShowMessageUseCase,
    val navigator: EventListener,
    val bluetooth: BluetoothManagerHolder
) : ViewModel() {

    /**
     * Set only when onNext delivers a non-null rental, so reading it earlier throws.
     */
    lateinit var vehicleState: ActiveRental
    /**
     * Idle until the rental load starts, then Loading, then Content.
     */
    val doorState = mutableStateOf<UiState<DoorState>>(UiState.Idle(null))
    val unlockState = mutableStateOf<UiState<Unit>>(UiState.Idle(null))
    val bluetoothEnabled = mutableStateOf(false)

    /**
     * Kotlin runs initialisers and init blocks in declaration order, so the state above already
     * exists when the callbacks write it.
     */
    init {
        activeRentalUseCase(this) {
            onStart = { doorState.value = UiState.Loading() }
            // A null session is ignored, which leaves doorState as it was, for example Loading.
            onNext = { session ->
                session?.let {
                    vehicleState = it
                    doorState.value = UiState.Content(it.doorState)
                }
            }
            // On failure the door shows UNKNOWN instead of staying in Loading, and a dismissible
            // message is shown with generic text as the fallback.
            onError = { error ->
                DoorState.UNKNOWN.let { doorState.value = UiState.Content(it) }
                errorHandler(viewModelScope, DismissibleMessage(lockUseCase.toErrorMessage(error, UiText.Dynamic(R.string.error_generic))!!))
            }
        }
        checkBluetoothState()
    }

    fun checkBluetoothState() {
        // This is false both when there is no adapter and when it is off.
        bluetoothEnabled.value = bluetooth.bluetoothManager.adapter?.isEnabled == true
    }
}
