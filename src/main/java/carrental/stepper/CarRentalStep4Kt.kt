/*
 * This is the payment step of the car rental flow. It loads payment methods when the step is
 * entered and shows them once the payment state has a value. A pending-verification notice appears
 * above the list when the user is known to be unverified. Choosing a method passes through
 * PaymentViewModel.selectPaymentMethod together with the onStepComplete callback.
 */
package carrental.stepper

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.components.AlertBoxInfo
import ui.components.uiState
import app.di9.activityStoreOwner
import app.navigation2.EntryPointEffect
import org.koin.androidx.compose.koinViewModel
import app.payments.presentation.PaymentMethodListSelector
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import app.utils.textResource
import app.ui.DriverVerificationPendingInfoBox
import mobility.rent.singletons.MobilityUserViewModel
import mobility.rent.singletons.PaymentViewModel

@Composable
fun CarRentalStep4(
    onStepComplete: (PaymentMethod) -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues()
) {
    // This view model is scoped to the default owner, so it is not shared like the user view model
    // below.
    val paymentViewModel = koinViewModel<PaymentViewModel>()
    // The user view model is shared through the activity's store owner.
    val mobilityUserViewModel = koinViewModel<MobilityUserViewModel>(
        viewModelStoreOwner = activityStoreOwner()
    )
    EntryPointEffect {
        paymentViewModel.loadPaymentMethods()
    }
    // When paymentState has no value yet, the safe call skips rendering, so nothing is drawn for
    // this step.
    paymentViewModel.paymentState.value?.uiState(
        modifier
    ) { paymentMethods ->
        CarRentalStep4Content(
            paymentMethods,
            { paymentViewModel.selectPaymentMethod(onStepComplete, it) },
            mobilityUserViewModel.userState.value?.isVerified,
            modifier,
            values
        )
    }
}

@Composable
fun CarRentalStep4Content(
    paymentMethods: List<PaymentMethod>,
    onPaymentMethodSelected: (PaymentMethod) -> Unit,
    isDriverVerified: Boolean?,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues()
) {
    Column(modifier = modifier) {
        // The notice shows only for an explicit false, so a null (unknown) status shows no notice.
        if (isDriverVerified == false) {
            DriverVerificationPendingInfoBox(Modifier.padding(bottom = 16.dp))
        }
        PaymentMethodListSelector(
            paymentMethods,
            Modifier.fillMaxWidth().weight(1f),
            onClick = onPaymentMethodSelected
        )
        AlertBoxInfo(
            textResource(R.string.mobility_setup_payment_method_footer),
            Modifier.fillMaxWidth().padding(top = 16.dp)
        )
        // The spacer adds the caller's bottom padding to the base height, so a 24dp bottom inset
        // gives 64dp.
        Spacer(Modifier.height(40.dp + values.calculateBottomPadding()))
    }
}
