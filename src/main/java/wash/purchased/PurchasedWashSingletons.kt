/*
 * Keeps composable lambdas in one object, so each is created once and reused on every read. Most
 * of them render purchased-wash detail views with fixed sample data. The other two supply an alert
 * text and an error view for payment-method failures.
 */
package wash.purchased

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import app.theme.CompositionLocals.LocalColors
import app.wash.WashProduct.PurchaseStatus
import app.wash.WashProductPreviews.sampleProduct
import payments.usecase.SamplePaymentMethods.sampleFleetCard
import time.UiState
import time.UiText

internal object PurchasedWashSingletons {
  val purchasedCardLambda: @Composable () -> Unit = {
    PurchasedSingleWashDetails(name = "Fancy Wash", licensePlate = "ABC 1234", state = PurchaseStatus.ACTIVE, modifier = Modifier.fillMaxWidth())
  }
  /**
   * The text is red, read from LocalColors in the current composition, and is drawn inside a
   * BoxScope receiver.
   */
  val alertBoxLambda: @Composable BoxScope.() -> Unit = {
    Text(stringResource(
        R.string.wash_details_payment_method_error_failure),
        color = LocalColors.current.red1)
  }
  /**
   * The UiState.Error argument is not read, so every error, whatever its message, shows the same
   * PaymentMethodErrorView.
   */
  val itemContentLambda: @Composable (UiState.Error<*>) -> Unit = {
    PaymentMethodErrorView()
  }
  /**
   * Copies sampleProduct with its status set to CANCELLED and keeps the other fields from the
   * sample.
   */
  val cancelledCardLambda: @Composable () -> Unit = {
    PurchasedWashSubscriptionDetails(product = sampleProduct.copy(status = PurchaseStatus.CANCELLED),
        paymentMethod = UiState.Content(sampleFleetCard), onChangePaymentMethodClick = NoOpCallbackA)
  }
  val productListLambda: @Composable () -> Unit = {
    PurchasedWashSubscriptionDetails(product = sampleProduct, paymentMethod = UiState.Content(sampleFleetCard), onChangePaymentMethodClick = NoOpCallback)
  }
  /**
   * Passes an Error state with a plain-text message where the other two detail lambdas pass a
   * Content payment method.
   */
  val removedCardLambda: @Composable () -> Unit = {
    PurchasedWashSubscriptionDetails(product = sampleProduct,
        paymentMethod = UiState.Error(message = UiText.Plain("This card has been removed")), onChangePaymentMethodClick = NoOpListener)
  }
}
