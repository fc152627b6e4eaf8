/*
 * Shows a bottom sheet for choosing a payment method. The outer composable obtains both view
 * models from Koin, scoped to the navigation back-stack entry. It reads the payment state and,
 * when that state is present, hands the method list to a stateless content composable. Along with
 * the list it passes click and close handlers built from those view models. The content lays out a
 * close button, a title and the method list in a column on a rounded surface.
 */
package mobility.rent.singletons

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
import app.payments.presentation.PaymentMethodListSelector
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import ui.components.BottomSheetCloseButton
import ui.components.RoundedSheetShape
import ui.components.uiState

/**
 * Bottom sheet that lets the user pick one of the available payment methods.
 */
@Composable
fun PaymentMethodSelectorBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    navigator: RentalWizardViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
    viewModel: PaymentViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    val uiState = viewModel.paymentState.value
    // A null payment state renders nothing; otherwise uiState supplies the method list to the
    // content lambda.
    uiState?.uiState(
        modifier = modifier
    ) { state ->
        PaymentMethodSelectorBottomSheetContent(
            availableMethods = state,
            onPaymentMethodClick = PaymentMethodSelectedHandler(viewModel, navigator),
            onClose = CloseBottomSheetReference(viewModel),
            modifier = modifier,
            values = values
        )
    }
}

/**
 * Stateless layout of the sheet; the caller supplies the methods and handlers, and values
 * contributes only its bottom padding, applied inside the list.
 */
@Composable
fun PaymentMethodSelectorBottomSheetContent(
    availableMethods: List<PaymentMethod>,
    onPaymentMethodClick: (PaymentMethod) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    maxHeightFraction: Float = 0.5f,
    scrollable: Boolean = true
) {
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape
    ) {
        // Horizontal padding of 32 dp keeps the title and list away from the sheet edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, start = 32.dp, end = 32.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // Offsetting 16 dp to the right against the 32 dp end padding places the button 16 dp
            // from the sheet's edge.
            BottomSheetCloseButton(
                onClose,
                Modifier
                    .align(Alignment.End)
                    .offset(16.dp, 0.dp),
                showBackground = false,
                iconColor = LocalColors.current.icon
            )
            Text(
                stringResource(R.string.payment_methods_select_title),
                style = LocalTypography.current.h2,
                modifier = Modifier.padding(top = 4.dp)
            )
            // Weight gives the list box all height left after the close button and title, and the
            // list is centred within it.
            Box(
                modifier = Modifier.weight(1f)
            ) {
                PaymentMethodListSelector(
                    availableMethods = availableMethods,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 16.dp),
                    contentPadding = PaddingValues(bottom = values.calculateBottomPadding()),
                    onClick = onPaymentMethodClick
                )
            }
        }
    }
}
