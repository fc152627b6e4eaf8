/*
 * Pairs a damage location with a list of damage types. The option is labelled by the location's
 * name, so it shows like that location.
 */
package se.q8.mobileapp.features.mobility.damage.domain.model

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.Labelled
import kotlinx.parcelize.Parcelize

@Immutable
@Parcelize
data class DamageReportOption(
    val location: DamageLocation,
    val types: List<DamageType>
) : Parcelable, Labelled {
    override val label: String
        get() = location.name
}
