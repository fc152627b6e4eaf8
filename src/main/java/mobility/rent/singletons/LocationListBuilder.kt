/*
 * Adds one LocationItem per location to a lazy list, passes the current selection to each row and
 * forwards a row's tap to onSelect with that location.
 */
package mobility.rent.singletons

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation

fun LazyListScope.LocationListBuilder(
    locations: List<RentalLocation>,
    selectedLocation: RentalLocation?,
    onSelect: (RentalLocation) -> Unit
) {
    items(locations) { location ->
        LocationItem(location, selectedLocation) {

            onSelect(location)

        }
    }
}
