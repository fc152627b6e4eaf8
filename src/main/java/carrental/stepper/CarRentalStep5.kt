/*
 * Shows the last step of the car rental wizard, where the user reviews the cost, checks the chosen
 * payment method and swipes to confirm the rental. CarRentalStep5 gets the view models from Koin
 * and reads the wizard's current selections. It passes those values to CarRentalStep5Content,
 * which only lays them out and reports clicks through callbacks. A progress dialog is drawn on top
 * whenever the wizard holds a pending result.
 */
package carrental.stepper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.di9.activityStoreOwner
import app.payments.presentation.SelectedPaymentMethodFrame
import app.payments.presentation.iconPainter
import app.rental.RentalCalculation
import app.theme.AppTypography
import app.theme.CompositionLocals.LocalColors
import app.ui.DriverVerificationPendingInfoBox
import mobility.rent.singletons.MobilityUserViewModel
import mobility.rent.singletons.PaymentViewModel
import mobility.rent.singletons.RentalWizardViewModel
import org.koin.androidx.compose.koinViewModel
import app.booking.components.RentalPaymentDetailsSection
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import ui.components.SwipeableButton
import ui.components.showProgressAnimationDialog

@Composable
public fun CarRentalStep5(
    onConfirmRental: () -> Unit,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(),
) {
    // The payment and wizard view models come from the default store owner, unlike the user view
    // model below.
    val paymentViewModel = koinViewModel<PaymentViewModel>()
    val rentalWizardViewModel = koinViewModel<RentalWizardViewModel>()
    // Resolved from the activity's view model store
    val mobilityUserViewModel = koinViewModel<MobilityUserViewModel>(
        viewModelStoreOwner = activityStoreOwner(),
    )

    // The rental cost is read from the property named selectedExtras. Both selections are nullable
    // and are read again on each composition.
    val rentalCalculation: RentalCalculation? = rentalWizardViewModel.selectedExtras.value
    val paymentMethod: PaymentMethod? = rentalWizardViewModel.selectedPaymentMethod.value

    // The content is drawn only when both the calculation and the payment method are non-null. If
    // either is missing, the screen is empty apart from any pending dialog.
    rentalCalculation?.let { rental ->
        paymentMethod?.let { payment ->
            CarRentalStep5Content(
                onConfirmRental = onConfirmRental,
                rentalCost = rental,
                paymentMethod = payment,
                onChangePaymentMethodClick = ChangePaymentMethodFunction(paymentViewModel),
                isVerified = mobilityUserViewModel.userState.value?.isVerified,
                modifier = modifier,
                padding = padding,
            )
        }
    }

    // onDismiss does nothing, so the dialog stays as long as pendingResult is non-null.
    rentalWizardViewModel.pendingResult.value?.let {
        showProgressAnimationDialog(it, onDismiss = {})
    }
}

/**
 * Stateless layout: every value arrives as a parameter and every action goes out through a
 * callback.
 */
@Composable
public fun CarRentalStep5Content(
    onConfirmRental: () -> Unit,
    rentalCost: RentalCalculation,
    paymentMethod: PaymentMethod,
    onChangePaymentMethodClick: () -> Unit,
    isVerified: Boolean?,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(),
) {
    Surface(
        modifier = modifier,
        color = LocalColors.current.base1,
    ) {
        // The column scrolls vertically so that all sections can still be reached on short
        // screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
        ) {

            // The check is against false on purpose. A null value (user state not loaded) hides
            // the box, the same as a verified user.
            if (isVerified == false) {
                DriverVerificationPendingInfoBox(
                    modifier = Modifier.padding(bottom = 32.dp),
                )
            }

            // The cost is passed as a lambda that returns the calculation it already holds.
            RentalPaymentDetailsSection(
                rentalCost = { rentalCost },
                modifier = Modifier.padding(bottom = 48.dp),
            )

            Text(
                text = stringResource(R.string.mobility_setup_confirm_payment_method_title),
                modifier = Modifier.padding(bottom = 8.dp),
                color = LocalColors.current.text,
                style = AppTypography.current.largeParagraphBold,
            )
            // The frame shows the method's icon and its number. Tapping it runs
            // onChangePaymentMethodClick.
            SelectedPaymentMethodFrame(
                painter = paymentMethod.iconPainter(),
                label = paymentMethod.number,
                onClick = onChangePaymentMethodClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(84.dp),
            )

            Spacer(Modifier.weight(1f))

            // The button is always enabled, even when the verification box is shown. Finishing the
            // swipe calls onConfirmRental.
            SwipeableButton(
                label = stringResource(R.string.mobility_setup_confirm_button_slide),
                onConfirm = onConfirmRental,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp),
                enabled = true,
            )

            // The spacer's height is 40dp plus the bottom inset from the caller. For example, a
            // 16dp bottom padding gives 56dp, which keeps the button above any bottom bar.
            Spacer(Modifier.padding(bottom = 40.dp + padding.calculateBottomPadding()))
        }
    }
}
