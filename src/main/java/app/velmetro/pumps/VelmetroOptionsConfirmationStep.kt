/*
 * Lays out the fuel setup confirmation step as one column: a titled frame for the chosen pump, a
 * titled frame for the payment method, then an optional fee footer and a swipe button. It holds no
 * state. It shows the values passed in and hands every tap or swipe to the caller's callbacks.
 */
package app.velmetro.pumps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.payments.presentation.SelectedPaymentMethodFrame
import app.payments.presentation.iconPainter
import app.theme.AppTypography.LocalTypography
import app.utils.formatCurrencyWithSpace
import se.q8.mobileapp.R
import se.q8.mobileapp.features.velmetro.domain.model.Pump
import se.q8.mobileapp.features.velmetro.domain.model.ReservationFee
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import ui.components.SwipeableButton
import ui.components.TextWithClickableEndSection

/**
 * The modifier applies only to the outer Column, so the caller sets the step's size. The inner
 * frames use their own fixed modifiers.
 */
@Composable
internal fun VelmetroOptionsConfirmationStep(
    reservationFee: ReservationFee,
    pump: Pump,
    paymentMethod: PaymentMethod,
    onChangePumpClick: () -> Unit,
    onChangePaymentMethodClick: () -> Unit,
    onReservationHintClick: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        Text(
            modifier = Modifier.padding(bottom = 8.dp),
            text = stringResource(R.string.fuel_setup_confirm_pump_title),
            style = LocalTypography.current.largeParagraphBold,
        )
        // Tapping this frame calls onChangePumpClick. It shares the 84 dp height of the payment
        // method frame, so the two rows match.
        SelectedPumpFrame(
            modifier = Modifier
                .fillMaxWidth()
                .height(84.dp),
            label = pump.label,
            onClick = onChangePumpClick,
        )
        Text(
            modifier = Modifier.padding(top = 32.dp, bottom = 8.dp),
            text = stringResource(R.string.fuel_setup_confirm_payment_method_title),
            style = LocalTypography.current.largeParagraphBold,
        )
        SelectedPaymentMethodFrame(
            modifier = Modifier
                .fillMaxWidth()
                .height(84.dp),
            painter = paymentMethod.iconPainter(),
            label = paymentMethod.number,
            onClick = onChangePaymentMethodClick,
        )
        // Takes all the height left in the column, which pushes the footer and the swipe button to
        // the bottom when the column's height is bounded.
        Spacer(modifier = Modifier.weight(1f))
        // The reservation fee hint only applies to bank card payments
        if(paymentMethod is PaymentMethod.BankCard) {
            // The fee amount and currency are formatted with formatCurrencyWithSpace and inserted
            // into the prefix string. Only the suffix part is clickable, and it calls
            // onReservationHintClick.
            TextWithClickableEndSection(
                modifier = Modifier.padding(top = 32.dp, bottom = 24.dp),
                initial = stringResource(
                    R.string.fuel_setup_confirm_footer_prefix,
                    formatCurrencyWithSpace(reservationFee.amount, reservationFee.currency),
                ),
                clickable = stringResource(R.string.fuel_setup_confirm_footer_suffix),
                onClick = onReservationHintClick,
            )
        }
        // enabled is fixed to true, so the swipe can reach onConfirm whenever this step is shown.
        SwipeableButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            label = stringResource(R.string.fuel_setup_confirm_button_slide),
            onConfirm = onConfirm,
            enabled = true,
        )
        // requiredHeight keeps this 16 dp gap below the button even when the incoming constraints
        // are tighter.
        Spacer(Modifier.requiredHeight(16.dp))
    }
}
