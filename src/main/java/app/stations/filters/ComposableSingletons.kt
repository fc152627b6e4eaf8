/*
 * Holds composable lambdas as object fields, so each lambda is created once and the same instance
 * is passed wherever it is used. Three of them draw parts of the station filter sheet: a close
 * icon and the clear and apply button labels. All three take their colors and typography from
 * theme composition locals, so they follow the theme in effect where they are invoked. The fourth
 * renders the sheet with sample data and a no-op apply callback.
 */
package app.stations.filters

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import navigation2.FilterOptions
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
import kotlin.random.Random
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.StationFilter
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

/**
 * Jetpack Compose lambdas.
 */
object ComposableSingletons {
    /**
     * A null contentDescription keeps this close icon out of accessibility announcements. Its size
     * is fixed at 24dp, and its tint is read from the current theme's primary1 color on each
     * composition.
     */
    internal val badgeIconLambda: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = LocalColors.current.primary1
        )
    }

    /**
     * The text is resolved from resources during composition, so it follows the active locale and
     * configuration.
     */
    internal val clearButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.stations_filters_button_clear
            ),
            style = LocalTypography.current.mediumParagraphBold
        )
    }

    /**
     * This uses the same style as the clear label, so the two buttons render alike; only the
     * string resource differs.
     */
    internal val applyButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.stations_filters_button_apply
            ),
            style = LocalTypography.current.mediumParagraphBold
        )
    }

    /**
     * The sample data is five groups named Group 1 to Group 5, each holding two filters with a
     * random on state. Because the list is rebuilt during composition, the toggles can change
     * whenever this recomposes.
     */
    internal val filterGroupsPreviewLambda: @Composable () -> Unit = {
        StationFiltersBottomSheet(
            resourceProvider = FilterOptions,
            appliedFilters = (1..5).map { index ->
                StationFilterGroup(
                    icon = R.drawable.station_details_attributes_icon,
                    groupId = "a",
                    name = "Group $index",
                    filters = listOf(
                        StationFilter(
                            filter = "a",
                            label = "a",
                            on = Random.nextBoolean()
                        ),
                        StationFilter(
                            filter = "a",
                            label = "a",
                            on = Random.nextBoolean()
                        )
                    )
                )
            },
            filterStations = IgnoreListAction
        )
    }
}
