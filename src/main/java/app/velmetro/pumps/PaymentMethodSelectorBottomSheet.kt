/*
 * Shows a bottom sheet where the user picks a payment method for the selected station. The first
 * overload reads the station name and payment methods from a VelmetroViewModel scoped to the given
 * back stack entry. It then passes them as plain values and callbacks to the second, stateless
 * overload, which draws the sheet. A tap on a method goes back to the view model with autostart
 * on, and the close button calls closeBottomSheet.
 */
package app.velmetro.pumps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.theme.OmniAppTheme
import app.payments.presentation.PaymentMethodListSelector
import velmetro.presentation.VelmetroViewModel
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import ui.components.BottomSheetCloseButton
import ui.components.RoundedSheetShape

/**
 * Stateful entry point: the view model defaults to the instance Koin holds for navBackStackEntry,
 * so it is shared with other screens that use the same entry.
 */
@Composable
fun PaymentMethodSelectorBottomSheet(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    navBackStackEntry: NavBackStackEntry,
    viewModel: VelmetroViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // Gives an empty subtitle rather than failing when no station is selected.
    val station = viewModel.selectedStation?.name.orEmpty()
    // With no result loaded yet, or a result that valueOr resolves to its fallback, the list is
    // empty instead of null.
    val availableMethods = viewModel.paymentMethodsResult.value?.valueOr(emptyList()).orEmpty()

    PaymentMethodSelectorBottomSheet(
        station = station,
        availableMethods = availableMethods,
        onPaymentMethodClick = { viewModel.selectPaymentMethod(it, autostart = true) },
        onClose = viewModel::closeBottomSheet,
        modifier = modifier,
        values = values,
    )
}

/**
 * Stateless overload that takes only values and callbacks, so it can be shown with fixed data and
 * no view model.
 */
@Composable
fun PaymentMethodSelectorBottomSheet(
    station: String,
    availableMethods: List<PaymentMethod>,
    onPaymentMethodClick: (PaymentMethod) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    maxHeightFraction: Float = 0.5f,
    enabled: Boolean = true,
) {
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 32.dp,
                    end = 32.dp,
                    top = 16.dp,
                ),
            verticalArrangement = Arrangement.Top,
        ) {
            // The 16dp x offset pulls the button halfway into the column's 32dp end padding, so it
            // sits nearer the sheet's edge than the text does.
            BottomSheetCloseButton(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.End)
                    .offset(x = 16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.icon,
            )

            Text(
                text = station,
                color = OmniAppTheme.colors.subtitleColor,
                style = OmniAppTheme.typography.subtitle,
            )

            Text(
                text = stringResource(R.string.payment_methods_select_title),
                modifier = Modifier
                    .padding(
                        top = 4.dp,
                    ),
                style = OmniAppTheme.typography.title,
            )

            // weight(1f) gives this box the height left in the column after the header, and the
            // list is centred within that space.
            Box(
                modifier = Modifier.weight(1f),
            ) {
                PaymentMethodListSelector(
                    availableMethods = availableMethods,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 16.dp),
                    contentPadding = PaddingValues(
                        bottom = values.calculateBottomPadding()
                    ),
                    enabled = enabled,
                    itemAspectRatio = maxHeightFraction,
                    onClick = onPaymentMethodClick,
                )
            }
        }
    }
}
