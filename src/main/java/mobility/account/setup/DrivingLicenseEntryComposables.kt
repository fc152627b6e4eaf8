/*
 * Holds fixed composable lambdas for the driving license entry step and for the label of its next
 * button.
 */
package mobility.account.setup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

object DrivingLicenseEntryComposables {
    /**
     * Renders the entry step with NoOpAction6 and IgnoreThreeArgsAction as its two arguments.
     */
    val contentLambda: @Composable () -> Unit = {
        DrivingLicenseEntryStep(NoOpAction6, IgnoreThreeArgsAction)
    }

    // Label of the primary "next" button.
    val nextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.mobility_onboarding_driving_license_button_next)
        )
    }
}
