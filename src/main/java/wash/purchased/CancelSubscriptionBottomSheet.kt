/*
 * Shows a bottom sheet that asks the user to confirm cancelling a wash subscription. The stateful
 * entry point reads the license plate, expiry date and transaction id from the navigation
 * arguments. It passes them, with two callbacks, to a stateless content composable that only lays
 * out text and buttons. Closing launches the Up destination through the view model's resource
 * provider. Confirming asks the products repository to execute a cancellation for the transaction
 * id. The view model's UI state, treated as Idle when null, drives a progress dialog shown over
 * the sheet.
 */
package wash.purchased

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import app.wash2.TransactionId
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import ui.components.BottomSheetCloseButton
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape
import ui.components.showProgressAnimationDialog
import wash.CancelSubscriptionConfigurer
import nav.destination.Up
import time.UiState
import wash.WashNavArguments
import wash.WashProductsViewModel

@Composable
fun CancelSubscriptionBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: WashProductsViewModel = koinViewModel(),
) {
    // The bundle is remembered once for this entry, so later recompositions do not re-read it; if
    // it is null, every value below falls back to an empty string.
    val arguments = remember { navBackStackEntry.arguments }

    val productSubscriptionLicensePlate = remember {
        // A missing license plate becomes an empty string and is shown as such in the subtitle,
        // not rejected.
        arguments?.getString(WashNavArguments.licensePlateArg.name) ?: ""
    }

    val productSubscriptionEndDate = remember {
        arguments?.getString(WashNavArguments.expiryDateArg.name) ?: ""
    }

    // The same id string is used twice later: wrapped in TransactionId for the repository call and
    // passed raw to the configurer.
    val productTransactionId = remember {
        arguments?.getString(WashNavArguments.transactionIdArg.name) ?: ""
    }

    // Both callbacks run their work in viewModelScope, so the work is tied to the view model's
    // lifetime rather than to this composable.
    CancelSubscriptionBottomSheetContent(
        modifier = modifier,
        values = values,
        expiryDate = productSubscriptionEndDate,
        licensePlate = productSubscriptionLicensePlate,
        onCloseClick = { viewModel.resourceProvider.launch(viewModel.viewModelScope, Up) },
        onCancelSubscriptionClick = {
            viewModel.productsRepository.execute(
                viewModel.viewModelScope,
                TransactionId(productTransactionId),
                CancelSubscriptionConfigurer(viewModel, productTransactionId)
            )
        },
    )
    (viewModel.uiState.value ?: UiState.Idle()).showProgressAnimationDialog(onDismiss = {})
}

@Composable
fun CancelSubscriptionBottomSheetContent(
    expiryDate: String,
    licensePlate: String,
    onCloseClick: () -> Unit,
    onCancelSubscriptionClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    Surface(
        shape = RoundedSheetShape,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 32.dp,
                    end = 32.dp,
                    top = 16.dp,
                    bottom = values.calculateBottomPadding(),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The 16dp offset pushes the button into the 32dp end padding, so it sits 16dp from
            // the sheet's edge instead of 32dp.
            BottomSheetCloseButton(
                modifier = Modifier
                    .align(Alignment.End)
                    .offset(x = 16.dp),
                showBackground = false,
                iconColor = colors.iconTint,
                onClick = onCloseClick,
            )
            Text(
                text = stringResource(id = R.string.wash_details_end_title),
                style = typography.title
            )
            // The format arguments go in a fixed order, license plate then expiry date, and must
            // match the placeholders in the string resource.
            Text(
                text = stringResource(
                    id = R.string.wash_details_end_subtitle,
                    licensePlate,
                    expiryDate
                ),
                modifier = Modifier
                    .padding(top = 24.dp),
                style = typography.body
            )
            Spacer(Modifier.height(48.dp))

            // The primary button uses the same callback as the close icon, so choosing it only
            // dismisses the sheet and changes nothing.
            OmniPrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                onClick = onCloseClick,
                content = CancelSubscriptionSingletons.OmniPrimaryButtonLambda,
            )
            Spacer(Modifier.height(16.dp))
            // Only this outline button triggers the cancellation request.
            OmniOutlineButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                borderColor = colors.outline,
                onClick = onCancelSubscriptionClick,
                content = CancelSubscriptionSingletons.OmniOutlineButtonLambda,
            )

            // The bottom inset is applied here again on top of the column's bottom padding. For
            // example, a 24dp inset gives 24dp of padding plus a 64dp spacer.
            Spacer(Modifier.height(values.calculateBottomPadding() + 40.dp))
        }
    }
}
