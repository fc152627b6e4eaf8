/*
 * Renders a bottom sheet for choosing a payment method. Two entry composables supply different
 * view models to one shared stateless content composable, which shows a close button, a title and
 * a list built from a UiState of methods. The wash sheet sends each choice to WashViewModel. The
 * purchased-product sheet reads a transaction id from the navigation arguments and either starts
 * adding a card or updates the subscription's method, and it also overlays a progress dialog
 * driven by its view model's uiState.
 */
package app.wash.purchase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import ui.components.BottomSheetCloseButton
import ui.components.RoundedSheetShape
import ui.components.showProgressAnimationDialog
import ui.components.uiState
import nav.destination.Up
import org.koin.androidx.compose.navigation.koinNavViewModel
import app.payments.presentation.PaymentRoute
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import app.wash2.UpdateSubscriptionPaymentMethodUseCase
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
import time.UiState
import wash.PaymentMethodsViewModel
import wash.ViewModelActionsInit
import wash.WashNavArguments
import wash.WashViewModel

@Composable
fun PaymentMethodSelectorBottomSheet(
  modifier: Modifier = Modifier,
  contentPadding: PaddingValues = PaddingValues(),
  navBackStackEntry: NavBackStackEntry,
  viewModel: WashViewModel = koinNavViewModel(viewModelStoreOwner = navBackStackEntry),
) {
  // The product state is read during composition, so the sheet recomposes when it changes; a pick
  // passes fromSelection = true, while closing calls closeBottomSheet(false).
  PaymentMethodSelectorBottomSheetContent(
    availableMethods = viewModel.productsState.value,
    onPaymentMethodClick = { selectedMethod ->
      viewModel.selectPaymentMethod(selectedMethod, fromSelection = true)
    },
    onClose = { viewModel.closeBottomSheet(false) },
    modifier = modifier,
    contentPadding = contentPadding,
  )
}

/**
 * A null availableMethods is replaced with UiState.Idle(), so uiState renders its idle case
 * instead of a list; spacing and enabled are passed unchanged to the method list.
 */
@Composable
fun PaymentMethodSelectorBottomSheetContent(
  availableMethods: UiState<List<PaymentMethod>>?,
  onPaymentMethodClick: (PaymentMethod) -> Unit,
  onClose: () -> Unit,
  modifier: Modifier = Modifier,
  contentPadding: PaddingValues = PaddingValues(),
  spacing: Float = 0.5f,
  enabled: Boolean = true,
) {
  Surface(
    modifier = modifier,
    shape = RoundedSheetShape,
  ) {
    Column(
      modifier =
        Modifier.fillMaxWidth()
          .padding(start = 32.dp, top = 16.dp, end = 32.dp),
      verticalArrangement = Arrangement.Top,
    ) {
      // Aligned to the end and shifted 16dp right, the button sits halfway into the column's 32dp
      // end padding.
      BottomSheetCloseButton(
        onClick = onClose,
        modifier = Modifier.align(Alignment.End).offset(x = 16.dp),
        showBackground = false,
        iconColor = LocalColors.current.icon,
      )
      Text(
        text = stringResource(R.string.payment_methods_select_title),
        style = LocalTypography.current.h2,
        modifier = Modifier.padding(top = 4.dp),
      )
      (availableMethods ?: UiState.Idle()).uiState(modifier = Modifier.fillMaxSize()) { methods ->
        PaymentMethodListContent(
          contentPadding = contentPadding,
          enabled = enabled,
          spacing = spacing,
          onPaymentMethodSelected = onPaymentMethodClick,
        )(methods)
      }
    }
  }
}

@Composable
fun PurchasedWashProductPaymentMethodSelectorBottomSheet(
  modifier: Modifier = Modifier,
  contentPadding: PaddingValues = PaddingValues(),
  navBackStackEntry: NavBackStackEntry,
  viewModel: PaymentMethodsViewModel = koinNavViewModel(viewModelStoreOwner = navBackStackEntry),
) {
  // Wrapped in remember so the argument lookup runs once while this entry stays composed; a
  // missing argument becomes an empty string, which is still passed to the update use case.
  val transactionId = remember {
    navBackStackEntry.arguments?.getString(WashNavArguments.transactionIdArg.name) ?: ""
  }

  // Closing first resets uiState to Idle(null) so the progress dialog below stops showing its
  // state, then navigates Up.
  PaymentMethodSelectorBottomSheetContent(
    availableMethods = viewModel.transactionFlow.value,
    onPaymentMethodClick = { selectedMethod ->
      if (selectedMethod == PaymentMethod.NewCard) {
        // NewCard is not assigned to the subscription; it routes to the add-card flow instead.
        viewModel.biometryUseCase.launch(viewModel.viewModelScope, PaymentRoute.AddCardTypeRoute())
      } else {
        // Any other method updates the subscription for this transaction, with the view model
        // wrapped as the action receiver.
        viewModel.sessionUseCase.execute(
          viewModel.viewModelScope,
          UpdateSubscriptionPaymentMethodUseCase.Arg(transactionId, selectedMethod),
          ViewModelActionsInit(viewModel),
        )
      }
    },
    onClose = {
      viewModel.uiState.value = UiState.Idle(null)
      viewModel.biometryUseCase.launch(viewModel.viewModelScope, Up)
    },
    modifier = modifier,
    contentPadding = contentPadding,
  )
  (viewModel.uiState.value ?: UiState.Idle()).showProgressAnimationDialog(onDismiss = {})
}
