/*
 * Pairs a drawable resource id with a station filter, marked @Immutable so that Compose treats
 * instances as stable.
 */
package app.stations.filters

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import se.q8.mobileapp.features.stations.domain.model.StationFilter

@Immutable
data class QuickFilter(
    @param:DrawableRes
    val icon: Int,
    val filter: StationFilter,
)
