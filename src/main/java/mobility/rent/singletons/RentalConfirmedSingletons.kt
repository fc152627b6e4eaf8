/*
 * Holds composable lambdas as fields of one object, so each call site reuses the same lambda
 * instance. One draws the close button's label inside a row scope; the other previews the
 * confirmed-rental content with a sample email address and padding.
 */
package mobility.rent.singletons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R

object RentalConfirmedSingletons {
    val closeButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.mobility_setup_summary_button_close))
    }
    /**
     * EmptyAction is passed so the preview's action does nothing when triggered.
     */
    val previewLambda: @Composable (() -> Unit) = {
        RentalConfirmedScreenContent(
            "user@mail.example",
            EmptyAction,
            Modifier.padding(32.dp),
        )
    }
}
