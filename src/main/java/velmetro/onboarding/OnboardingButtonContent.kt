/*
 * Picks the onboarding button's label from the map selection and the sign-in state, then renders
 * it as text inside the caller's row.
 */
package velmetro.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import stationmodel.MapSelection
import se.q8.mobileapp.R

@Composable
internal fun RowScope.OnboardingButtonContent(
    viewState: MapSelection,
    currentUser: CurrentUser?,
) {
    // A signed-in user whose selection is not MapSelection.AtStation sees the find-station label;
    // a guest (null currentUser), or anyone at a station, sees the start label.
    val text =
        if (viewState !is MapSelection.AtStation && currentUser != null) {
            stringResource(R.string.fuel_onboarding_button_find_station)
        } else {
            stringResource(R.string.fuel_onboarding_button_start)
        }

    Text(
        text = text,
    )
}
