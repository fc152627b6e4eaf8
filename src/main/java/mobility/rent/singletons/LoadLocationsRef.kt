/*
 * Starts the location request in the view model's scope, with its callbacks set up by
 * SearchSheetBuilder.
 */
package mobility.rent.singletons

import androidx.lifecycle.viewModelScope

class LoadLocationsRef(private val receiver: RentalLocationViewModel) : () -> Unit {
    override fun invoke() {
        receiver.carRepository.launch(
            receiver.viewModelScope,
            SearchSheetBuilder(receiver)
        )
    }
}
