/*
 * Handles loaded rental locations. It stores them as Content, then looks for the first one whose
 * name or display address contains the view model's locale name. If that location differs from the
 * current selection, it is selected and a follow-up request for it is launched.
 */
package mobility.rent.singletons

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import time.UiState

class OnLocationsLoaded(private val entity: RentalLocationViewModel) : (List<RentalLocation>) -> Unit {
    override fun invoke(result: List<RentalLocation>) {
        entity.loadingState.value = UiState.Content(result)

        // If the locations contain our locale name, select that by default...
        (entity.loadingState.value?.value as List<RentalLocation>?)?.let { locations ->
            val location = locations.firstOrNull {
                // Matching ignores case, so a localeName of "oslo" matches a location named "Oslo
                // Central".
                it.name.contains(entity.localeName, ignoreCase = true) || it.displayAddress.contains(entity.localeName, ignoreCase = true)
            }

            if( location != null ) {
                // Update query properties...
                if( location != entity.selectedLocation.value ) {
                    entity.selectedLocation.value = location
                    entity.startTimeState.value = null
                    entity.endTimeState.value = null

                    // Run the request for the newly selected location
                    entity.paymentsRepository.launch(entity.viewModelScope, location, RentalCarDialogBuilder(entity, location))
                }
            }
        }
    }
}
