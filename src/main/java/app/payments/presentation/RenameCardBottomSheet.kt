/*
 * Shows a bottom sheet for renaming a saved payment card. The entry composable looks up the card's
 * current label through the view model and hands it to a stateless content composable. On save, it
 * launches a RenameArg through the view model's transaction cache and then navigates back. The
 * content keeps the edited name in saveable local state, seeded from the incoming label, and
 * passes it to both the text field and the save button.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import org.koin.androidx.compose.koinViewModel
import payments.usecase.RenameArg
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import ui.components.BottomSheetCloseButton
import ui.components.OmniPrimaryButton
import ui.components.OmniTextField
import ui.components.RoundedSheetShape

@Composable
fun RenameCardBottomSheet(
    cardId: String,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: PaymentMethodsViewModel = koinViewModel()
) {
    // findPaymentMethod can return null; orEmpty turns a missing card or a missing label into an
    // empty string, so the field then starts blank.
    val paymentMethod = viewModel.findPaymentMethod(cardId)
    val cardName = paymentMethod?.label.orEmpty()

    RenameCardBottomSheetContent(
        cardName = cardName,
        onBackClick = viewModel::navigateBack,
        onSaveClick = { newName ->
            viewModel.transactionCache.launch(
                viewModel.viewModelScope,
                RenameArg(id = cardId, customName = newName),
                ActionsConfigurer(viewModel)
            )
            viewModel.navigateBack()
        },
        modifier = modifier,
        values = values
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RenameCardBottomSheetContent(
    cardName: String,
    onBackClick: () -> Unit,
    onSaveClick: (cardName: String) -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    // rememberSaveable keeps the typed text across configuration changes; cardName only seeds the
    // first value, so a later change to cardName does not reset what the user typed.
    var name by rememberSaveable { mutableStateOf(cardName) }
    // Read on each recomposition; it selects which bottom padding applies in the Column modifier
    // below.
    val isImeVisible = WindowInsets.isImeVisible

    Surface(
        modifier = modifier,
        shape = RoundedSheetShape
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 32.dp)
                // The keyboard already pushes the content up, so the outer bottom inset is only applied without it
                .padding(bottom = if (isImeVisible) 0.dp else values.calculateBottomPadding()),
            verticalArrangement = Arrangement.Top,
        ) {
            // The 16.dp offset moves the button into half of the 32.dp end padding, so it sits
            // closer to the sheet edge than the other content.
            BottomSheetCloseButton(
                onBackClick,
                modifier = Modifier
                    .align(Alignment.End)
                    .offset(x = 16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.iconTint
            )

            Text(
                text = stringResource(R.string.payment_methods_rename_title),
                style = OmniAppTheme.typography.h2,
                modifier = Modifier.padding(bottom = 24.dp)
            )

            RenameCardInputText(
                cardName = name, onCardNameChange = {
                    name = it
                },
            )

            // When the sheet is taller than its content, the weight takes the spare height and
            // pushes the button to the bottom.
            Spacer(modifier = Modifier.weight(1f))

            // Passes the current text exactly as typed; this composable does no trimming or
            // emptiness check before calling onSaveClick.
            OmniPrimaryButton(
                onClick = { onSaveClick(name) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .requiredHeight(56.dp),
            ) {
                Text(text = "Update")
            }
        }
    }
}

/**
 * Fixes the field label resource and fills the width, adding to the caller's modifier rather than
 * replacing it.
 */
@Composable
fun RenameCardInputText(
    cardName: String,
    onCardNameChange: (name: String) -> Unit,
    modifier: Modifier = Modifier
) {
    OmniTextField(
        cardName,
        onCardNameChange,
        R.string.payment_methods_rename_field_name,
        modifier.fillMaxWidth()
    )
}
