/*
 * Writes the selected damage type into the held Compose state, so anything reading that state
 * recomposes with the new choice.
 */
package damage.presentation

import androidx.compose.runtime.MutableState

class DamageTypeSelector constructor(private val typeState: MutableState<se.q8.mobileapp.features.mobility.damage.domain.model.DamageType>) : (se.q8.mobileapp.features.mobility.damage.domain.model.DamageType) -> Unit {

	override fun invoke(selected: se.q8.mobileapp.features.mobility.damage.domain.model.DamageType) {
		typeState.value = selected
	}

}
