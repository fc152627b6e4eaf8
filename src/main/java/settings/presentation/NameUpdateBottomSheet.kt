/*
 * Renders a bottom sheet for editing a first and last name. The stateful entry point reads both
 * inputs from a Koin-provided `NameViewModel` and sends edits, close and save to its handlers. It
 * also lays a progress dialog over the sheet, driven by the view model's `uiState`. The stateless
 * content function draws the sheet only from plain values and callbacks, so it can be shown
 * without a view model.
 */
package settings.presentation

import time.UiState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import ui.components.BottomSheetCloseButton
import ui.components.OmniPrimaryButton
import ui.components.OmniTextField
import ui.components.RoundedSheetShape
import ui.components.showProgressAnimationDialog
import spacing.VerticalSpacer

@Composable
fun NameUpdateBottomSheet(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: NameViewModel = koinViewModel(),
) {
    // Reading the inputs through `by` delegation subscribes this composable to them, so each
    // keystroke recomposes the sheet with the new text.
    val firstName by viewModel.firstNameInput
    val lastName by viewModel.lastNameInput

    NameUpdateBottomSheetContent(
        firstName = firstName,
        lastName = lastName,
        onFirstNameChange = viewModel::onFirstNameChange,
        onLastNameChange = viewModel::onLastNameChange,
        onCloseClick = viewModel::closeBottomSheet,
        onSaveClick = viewModel::saveChanges,
        modifier = modifier,
        values = values,
    )

    // A null `uiState` is replaced with an idle state so the dialog always gets a value; the empty
    // `onDismiss` means a dismiss request runs no handler here.
    showProgressAnimationDialog(viewModel.uiState.value ?: UiState.Idle<Unit>(), onDismiss = {})
}

@Composable
fun NameUpdateBottomSheetContent(
    firstName: String,
    lastName: String,
    onFirstNameChange: (String) -> Unit,
    onLastNameChange: (String) -> Unit,
    onCloseClick: () -> Unit,
    onSaveClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    // Remembered so the scroll position survives recomposition while the user types.
    val scrollState = rememberScrollState()
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape,
    ) {
        // `imePadding` lifts the content above the on-screen keyboard; no bottom padding is set
        // here because the inner spacer supplies it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .padding(
                    start = 32.dp,
                    top = 16.dp,
                    end = 32.dp,
                ),
        ) {
            BottomSheetCloseButton(
                onClick = onCloseClick,
                modifier = Modifier.align(Alignment.End).offset(x = 16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.icon,
            )

            Text(
                text = stringResource(R.string.edit_name_title),
                style = OmniAppTheme.typography.h2,
            )

            // Weight gives this column the height left under the title, and vertical scrolling
            // keeps the fields and button reachable when the keyboard shrinks that space.
            Column(
                modifier = Modifier.weight(1f).verticalScroll(scrollState)
            ) {
                OmniTextField(
                    text = firstName,
                    onTextChanged = onFirstNameChange,
                    labelRes = R.string.edit_name_field_first_name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 64.dp),
                    capitalization = KeyboardCapitalization.Words
                )

                OmniTextField(
                    text = lastName,
                    onTextChanged = onLastNameChange,
                    labelRes = R.string.edit_name_field_last_name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp),
                    capitalization = KeyboardCapitalization.Words
                )

                VerticalSpacer(16.dp, Modifier)

                Spacer(Modifier.weight(1f))

                OmniPrimaryButton(
                    onClick = onSaveClick,
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    enabled = firstName.isNotBlank() && lastName.isNotBlank(),
                ) {
                    Text(text = stringResource(R.string.edit_name_save))
                }
                // Adds the caller's bottom inset to a 16dp gap; a 24dp inset gives 40dp, keeping
                // the button clear of system bars.
                Spacer(Modifier.height(values.calculateBottomPadding() + 16.dp))
            }
        }
    }
}
