/*
 * Holds composable lambdas as values for the add fleet card screen, so they can be passed as slot
 * content without declaring new composable functions.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

object AddFleetCardComposables {
    /**
     * Runs in a RowScope, so it fits the content slot of a row-based container such as a button;
     * the label comes from string resources and follows the device locale.
     */
    val saveButtonLambda: @Composable RowScope.() -> Unit = {
        val src = R.string.payment_methods_fleetcard_button_save

        androidx.compose.material.Text(stringResource(src))
    }

    /**
     * Fills all available space and passes a hard-coded alertText; the two handler arguments are
     * the fixed IgnoreDetailsResult and IgnoreStringResult values.
     */
    val fieldErrorLambda: @Composable () -> Unit = {
        AddFleetCardScreenContent(
            IgnoreDetailsResult,
            IgnoreStringResult,
            Modifier.fillMaxSize(),
            alertText = "Oh la la! Something is bad with this field. Really!"
        )
    }
}
