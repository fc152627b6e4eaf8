/*
 * Shows the sheet for entering a fleet card and checks the card number before passing it on.
 * AddFleetCardBottomSheet connects view-model navigation, error state and the use case to the
 * stateless AddFleetCardBottomSheetContent, which places the navigation buttons above the entry
 * form. When the check fails on save, a message goes into cardNumberState and returns to the
 * content as cardNumberErrorMessage. When it passes, the use case is launched in viewModelScope.
 */
package app.payments.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.event.CardEntrySource.EntrySource
import app.model.card.NewFleetCard
import app.theme.OmniAppTheme
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import time.UiText
import time.toDisplayString
import ui.components.BottomSheetNavigationButtons
import ui.components.RoundedSheetShape
import ui.components.showProgressAnimationDialog

@Composable
internal fun AddFleetCardBottomSheet(
  entrySource: EntrySource,
  modifier: Modifier = Modifier,
  innerPaddingValues: PaddingValues = PaddingValues(),
  viewModel: PaymentsViewModel = koinViewModel(),
) {

  // System back calls the same navigateBack as the sheet's back button, so both ways out behave
  // alike.
  BackHandler(onBack = viewModel::navigateBack)

  AddFleetCardBottomSheetContent(
    modifier = modifier,
    innerPaddingValues = innerPaddingValues,
    onSave = { newFleetCard ->
      val cardNumber = newFleetCard.cardNumber
      // Fleet card numbers must start with the issuer prefix and have the expected length
      val cardNumberError =
        if (!"701475".startsWith(cardNumber.take(6))) {
          // Chosen when the entry's first six characters (or fewer, if the entry is shorter) are
          // not a prefix of "701475". For example, "7015" fails here, while "701475123" passes. A
          // shorter entry such as "70" also passes and is left to the length check.
          UiText.Dynamic(R.string.payment_methods_fleetcard_error_invalid_prefix)
        } else if (cardNumber.length != viewModel.maxLength) {
          // The length must equal viewModel.maxLength exactly. An empty entry passes the prefix
          // check and is stopped here unless maxLength is zero.
          UiText.Dynamic(R.string.payment_methods_fleetcard_error_invalid_card_number)
        } else {
          // A null result means both checks passed and is the only case that launches the use
          // case.
          null
        }

      if (cardNumberError == null) {
        // Runs in viewModelScope so the work is not tied to recomposition. The callbacks receive
        // the entry source and the entered card.
        viewModel.deleteUseCase.launch(
          viewModel.viewModelScope,
          newFleetCard,
          RegisterFleetCardCallbacks(viewModel, entrySource, newFleetCard),
        )
      } else {
        // Converted to a String with the view model's resources, then read back on recomposition
        // as cardNumberErrorMessage.
        viewModel.cardNumberState.value = cardNumberError.toDisplayString(viewModel.resources)
      }
    },
    clearCardNumberError = viewModel::clearCardNumberError,
    onBackClick = viewModel::navigateBack,
    onCloseClick = viewModel::navigateBackToCardList,
    cardNumberErrorMessage = viewModel.cardNumberState.value,
  )

  // Draws the progress dialog from the current uiState on every recomposition. Dismissing it does
  // nothing here.
  viewModel.uiState.value.showProgressAnimationDialog(
    onDismiss = { },
  )
}

@Composable
internal fun AddFleetCardBottomSheetContent(
  modifier: Modifier = Modifier,
  innerPaddingValues: PaddingValues = PaddingValues(),
  onSave: (NewFleetCard) -> Unit,
  clearCardNumberError: (String) -> Unit,
  onBackClick: () -> Unit,
  onCloseClick: () -> Unit,
  cardNumberErrorMessage: String = "",
) {
  Surface(
    modifier = modifier,
    shape = RoundedSheetShape,
  ) {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
    ) {
      // Back goes to navigateBack and close goes to navigateBackToCardList, so the two buttons
      // lead to different places.
      BottomSheetNavigationButtons(onBackClick, onCloseClick, OmniAppTheme.colors.iconTint)
      Spacer(modifier = Modifier.height(32.dp))
      AddFleetCardScreenContent(
        onSave = onSave,
        clearCardNumberError = clearCardNumberError,
        modifier = modifier,
        values = innerPaddingValues,
        alertText = cardNumberErrorMessage,
      )
    }
  }
}
