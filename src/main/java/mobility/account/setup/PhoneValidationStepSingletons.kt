/*
 * Keeps composable lambdas as object properties so each is created once and reused: a next-button
 * label and a sample phone step.
 */
package mobility.account.setup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

internal object PhoneValidationStepSingletons {
    val nextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.mobility_onboarding_phone_number_button_next)
        )
    }

    /**
     * Renders PhoneValidationStep with a fixed sample number; resend clicks go to NoOpClickAction,
     * which does nothing.
     */
    val phoneFieldPreviewLambda: @Composable () -> Unit = {
        PhoneValidationStep(
            telephoneNumber = "+1 2345 6789",
            onResendCodeClick = NoOpClickAction,
            onNextClick = NoOpStringCallback
        )
    }
}
