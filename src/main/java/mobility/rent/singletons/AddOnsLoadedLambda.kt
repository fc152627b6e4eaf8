/*
 * Publishes freshly loaded add-ons as content on the view model's add-on state, wrapping each in
 * SelectableRentalAddOn inside a SnapshotStateList so Compose observes later additions or
 * removals.
 */
package mobility.rent.singletons

import androidx.compose.runtime.snapshots.SnapshotStateList
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import se.q8.mobileapp.features.mobility.core.domain.model.SelectableRentalAddOn
import time.UiState

class AddOnsLoadedLambda(
	private val viewModel: RentalAddOnsListViewModel,
) : (List<RentalAddOn>) -> Unit {
	override fun invoke(addOns: List<RentalAddOn>) {
		val list = SnapshotStateList<SelectableRentalAddOn>().apply {
			addAll(addOns.map { SelectableRentalAddOn(it) })
		}
		viewModel.addOnsState.value = UiState.Content(list)
	}
}
