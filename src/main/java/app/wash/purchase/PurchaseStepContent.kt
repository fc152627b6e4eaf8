/*
 * Maps the current purchase Step to the composable for that step and wires each screen's callbacks
 * to the view model through small function objects. It receives an AnimatedContentScope but does
 * not use it. A step not listed in the when renders nothing.
 */
package app.wash.purchase

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import se.q8.mobileapp.features.wash.domain.model.purchase.stepper.Step
import time.displayValue
import wash.WashViewModel

/**
 * The column scope is held so that Modifier.weight, which is available only inside ColumnScope,
 * can be applied here; weight(1f, fill = false) lets a step take up to the remaining height
 * without being stretched to fill it.
 */
class PurchaseStepContent(
    private val viewModel: WashViewModel,
    private val columnScope: ColumnScope,
    private val scrollState: ScrollState,
    private val lazyListState: LazyListState?,
    private val contentScrollState: ScrollState
) : @Composable (AnimatedContentScope, Step) -> Unit {
    @Composable
    override fun invoke(
        contentScope: AnimatedContentScope,
        currentStep: Step
    ) = when (currentStep) {
        // Only the clear-error callback is remembered, keyed on the input state object, so
        // recompositions reuse one instance until that object changes; the other references are
        // recreated on every recomposition.
        Step.LICENSE_PLATE -> LicensePlateEntryStep(
            licensePlate = viewModel.licensePlateInput.value,
            onLicensePlateChange = UpdateInputReference(viewModel.licensePlateInput),
            licensePlateError = viewModel.licensePlateInput.error.value.displayValue(),
            clearLicenseNumberError = remember(viewModel.licensePlateInput) { ClearErrorReference(viewModel.licensePlateInput) },
            onNextClick = PaymentMethodSelectionReference(viewModel),
            modifier = with(columnScope) { Modifier.weight(1f, fill = false).fillMaxWidth() },
            state = scrollState
        )

        // This step scrolls through lazyListState, which may be null, rather than through
        // scrollState.
        Step.PAYMENT_SELECTION -> Step2(
            state = viewModel.productsState.value,
            scrollState = lazyListState,
            onPaymentMethodSelect = PaymentMethodSelectReference(viewModel),
            modifier = with(columnScope) { Modifier.weight(1f, fill = false).fillMaxWidth() }
        )

        // Only the confirmation step adds verticalScroll, with contentScrollState, to its weighted
        // modifier.
        Step.CONFIRMATION -> Step3(
            finalPrice = viewModel.purchaseState.value,
            product = viewModel.selectedProduct,
            paymentMethod = viewModel.selectedPaymentMethod,
            licensePlate = viewModel.licensePlateInput.value,
            onChangePaymentMethod = OpenChangePaymentMethodReference(viewModel),
            onChangeLicensePlate = OpenChangeLicensePlateReference(viewModel),
            onConfirm = PreparePurchaseReference(viewModel),
            modifier = with(columnScope) { Modifier.weight(1f, fill = false).fillMaxWidth().verticalScroll(contentScrollState) }
        )

        else -> {}
    }
}
