/*
 * Holds composable lambdas for mobility location screens: a share-button label and the rationale
 * screen with callbacks that do nothing.
 */
package mobility.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

/**
 * Composable lambdas for Mobility location screens
 */
internal object MobilityLocationComposables {
    val LocationShareButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.no_location_button_share))
    }

    /**
     * shouldOpenSettings is false here, and the share and back clicks do nothing.
     */
    val LocationRationaleLambda: @Composable () -> Unit = {
        MobilityLocationRationaleScreenContent(
            shouldOpenSettings = false,
            onShareLocationClick = {},
            onBackClick = {}
        )
    }
}
