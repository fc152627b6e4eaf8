/*
 * A damage type with an id that can be parcelled. Its name doubles as its Labelled label.
 */
package se.q8.mobileapp.features.mobility.damage.domain.model

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.Labelled
import kotlinx.parcelize.Parcelize

@Immutable
@Parcelize
data class DamageType(val id: String, val name: String) : Parcelable, Labelled {
    override val label: String
        get() = name
}
