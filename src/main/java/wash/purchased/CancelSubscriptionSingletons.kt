/*
 * Holds composable lambdas in a single object, so each lambda is built once and reused on every
 * read. Two supply button label text from string resources; the third renders the cancel sheet
 * content with fixed sample values and do-nothing callbacks.
 */
package wash.purchased

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import app.theme.CompositionLocals.LocalColors
internal object CancelSubscriptionSingletons {
  val OmniPrimaryButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.wash_details_end_button_cancel))
  }
  /**
   * The text colour is read from LocalColors, so it follows the colours the current composition
   * provides.
   */
  val OmniOutlineButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.wash_details_end_button_confirm), color = LocalColors.current.text)
  }
  val CancelSheetPreviewLambda: @Composable () -> Unit = {
    CancelSubscriptionBottomSheetContent(
        expiryDate = "01-01-2024",
        licensePlate = "ABC 1234",
        onCloseClick = EmptyAction,
        onCancelSubscriptionClick = NoOpAction)
  }
}
