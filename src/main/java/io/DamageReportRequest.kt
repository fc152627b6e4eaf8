/*
 * Groups a damage location, type and occurrence with the active rental they belong to into one
 * report value.
 */
package io

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageLocation
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageOccurrence
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageType

data class DamageReportRequest(
    val location: DamageLocation,
    val type: DamageType,
    val occurrence: DamageOccurrence,
    val rental: ActiveRental
)
