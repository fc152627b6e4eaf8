/*
 * Ignores a picked damage location, type and occurrence. It fills slots that need a selection
 * callback where picks should do nothing, such as the sample form in ReportDamageComposables.
 */
package damage.presentation

object EmptyDamageHandler: (se.q8.mobileapp.features.mobility.damage.domain.model.DamageLocation, se.q8.mobileapp.features.mobility.damage.domain.model.DamageType, se.q8.mobileapp.features.mobility.damage.domain.model.DamageOccurrence) -> Unit {

	override fun invoke(
		location: se.q8.mobileapp.features.mobility.damage.domain.model.DamageLocation,
		type: se.q8.mobileapp.features.mobility.damage.domain.model.DamageType,
		occurrence: se.q8.mobileapp.features.mobility.damage.domain.model.DamageOccurrence
	) {
		//no-op
	}

}
