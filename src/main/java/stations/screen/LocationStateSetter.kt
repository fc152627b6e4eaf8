package stations.screen

import androidx.compose.runtime.MutableState
import app.usecase.FlowUseCase
import location.LocationPermission

/**
 * Replaces any onNext handler on the builder with one built over state.
 */
class LocationStateSetter(private val state: MutableState<Boolean>) : (FlowUseCase.Options.Builder<LocationPermission>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<LocationPermission>) {
        builder.onNext = BooleanStateSetter(state)
    }
}
