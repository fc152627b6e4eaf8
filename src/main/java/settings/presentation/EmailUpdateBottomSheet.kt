/*
 * Shows a bottom sheet for editing an email address, backed by EmailViewModel.
 * EmailUpdateBottomSheet reads emailInput and emailError from the view model. It passes plain
 * values and callbacks to the stateless EmailUpdateBottomSheetContent, and those callbacks write
 * back to the view model. After the content it shows a progress dialog driven by uiState, treating
 * a null state as Idle and ignoring dismissal.
 */
package settings.presentation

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import nav.destination.Up
import time.UiState
import org.koin.androidx.compose.koinViewModel
import time.UiText
import time.displayValue
import ui.components.BottomSheetCloseButton
import ui.components.EmailEditText
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape
import spacing.VerticalSpacer
import ui.components.showProgressAnimationDialog

/**
 * Koin resolves the default view model with navBackStackEntry as its store owner, so it lives as
 * long as that back stack entry.
 */
@Composable
fun EmailUpdateBottomSheet(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    navBackStackEntry: NavBackStackEntry,
    viewModel: EmailViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    val email = viewModel.emailInput.value
    // A null error becomes an empty string.
    val emailError = viewModel.emailError.value?.displayValue().orEmpty()
    // Navigates back by emitting Up on the view model's navigation events
    fun handleOnCloseClick() {
        viewModel.navigationEvents.invokeInScope(viewModel.viewModelScope, Up)
    }

    EmailUpdateBottomSheetContent(
        email = email,
        emailError = emailError,
        onEmailChange = { newEmail ->
            viewModel.emailError.value = UiText.Plain("")
            viewModel.emailInput.value = newEmail.trim()
        },
        onCloseClick = ::handleOnCloseClick,
        onSaveClick = { viewModel.submitEmail() },
        modifier = modifier,
        paddingValues = paddingValues
    )
    (viewModel.uiState.value ?: UiState.Idle<Unit>()).showProgressAnimationDialog(onDismiss = EmptyUnitAction)
}

@Composable
fun EmailUpdateBottomSheetContent(
    email: String,
    emailError: String,
    onEmailChange: (String) -> Unit,
    onCloseClick: () -> Unit,
    onSaveClick: () -> Unit,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape,
    ) {
        // imePadding lifts the column above the on-screen keyboard. The bottom inset is handled by
        // the spacer at the end instead of padding here.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .padding(start = 32.dp, top = 16.dp, end = 32.dp)
        ) {
            // The 16dp x offset moves the close button into the 32dp end padding, nearer the sheet
            // edge.
            BottomSheetCloseButton(
                onCloseClick,
                Modifier
                    .align(Alignment.End)
                    .offset(x = 16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.icon,
            )
            Text(
                text = stringResource(R.string.edit_email_title),
                style = OmniAppTheme.typography.title,
            )
            // Weight gives this column the height left after the close button and title, and it
            // scrolls when its content is taller.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState)
            ) {
                EmailEditText(
                    email,
                    onEmailChange,
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 64.dp),
                    emailError,
                )
                // Fixed 16dp gap between the email field and the save button.
                VerticalSpacer(16.dp, Modifier)
                Spacer(Modifier.weight(1f))
                // Full-width 56dp button that triggers onSaveClick.
                OmniPrimaryButton(
                    onSaveClick,
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                ) {
                    Text(text = stringResource(R.string.save))
                }
                // Keeps the button above the bottom inset
                Spacer(Modifier.height(paddingValues.calculateBottomPadding() + 16.dp))
            }
        }
    }
}
