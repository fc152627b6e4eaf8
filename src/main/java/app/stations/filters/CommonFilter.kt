package app.stations.filters

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

/**
 * General filter model.
 *
 * @param id Filter identifier.
 * @param icon Filter icon resource id.
 */
@Immutable
data class CommonFilter(
    val id: String,
    @DrawableRes val icon: Int?
)
