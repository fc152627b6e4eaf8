/*
 * Supplies the row content for a close button: a single Text showing the wash summary close-button
 * string resource.
 */
package wash.purchased

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

internal val CloseButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.wash_summary_button_close))
}
