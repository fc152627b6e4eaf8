/*
 * Exposes the shared lambdas under top-level names; badgeIconLambda is public while the other two
 * stay module-internal.
 */
package app.stations.details

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

val badgeIconLambda: @Composable RowScope.() -> Unit = BadgeIconLambda.instance

internal val navigateButtonLambda: @Composable RowScope.() -> Unit = NavigateButtonLambda.instance

internal val stationDetailsPreviewLambda: @Composable () -> Unit = StationDetailsPreviewLambda.instance
