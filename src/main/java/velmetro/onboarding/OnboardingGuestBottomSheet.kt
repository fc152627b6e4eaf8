/*
 * Renders the bottom sheet shown to guests when a feature is blocked, with close, log-in and
 * sign-up actions. The entry composable resolves VelmetroViewModel from the navigation back stack
 * entry and passes its methods down as callbacks. The content composable holds no state and only
 * lays out the sheet, taking every action as a lambda parameter. Bottom spacing comes from the
 * caller's padding values, so the sheet can sit above system insets.
 */
package velmetro.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import org.koin.androidx.compose.koinViewModel
import app.theme.OmniAppTheme
import velmetro.presentation.VelmetroViewModel
import ui.components.RoundedSheetShape
import ui.components.BottomSheetCloseButton
import ui.components.OmniPrimaryButton
import ui.components.TextWithClickableEndSection
import se.q8.mobileapp.R

/**
 * Wires the guest sheet to VelmetroViewModel; closing, logging in and signing up are all delegated
 * to it.
 */
@Composable
fun OnboardingGuestBottomSheet(
    modifier: Modifier,
    values: PaddingValues = PaddingValues(),
    navBackStackEntry: NavBackStackEntry,
    // The view model is scoped to the back stack entry of this destination
    viewModel: VelmetroViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // Method references are handed over rather than calling the view model here, so each action
    // runs only when the user taps the matching control.
    OnboardingGuestBottomSheetContent(
        values = values,
        modifier = modifier,
        onCloseClick = viewModel::closeBottomSheet,
        onLogInClick = viewModel::logIn,
        onSignUpClick = viewModel::signUp,
    )
}

/**
 * Because it depends on no view model, this layout can be driven with any set of callbacks.
 */
@Composable
fun OnboardingGuestBottomSheetContent(
    modifier: Modifier,
    values: PaddingValues = PaddingValues(),
    onCloseClick: () -> Unit,
    onLogInClick: () -> Unit,
    onSignUpClick: () -> Unit,
) {
    // The surface clips its content to RoundedSheetShape and applies the caller's modifier for
    // size and placement.
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape,
    ) {
        // The bottom padding is taken from the caller's PaddingValues rather than a fixed value,
        // so content clears insets such as a navigation bar; with the default PaddingValues() it
        // is zero.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 32.dp,
                        top = 16.dp,
                        end = 32.dp,
                        bottom = values.calculateBottomPadding(),
                    ),
            verticalArrangement = Arrangement.Top,
        ) {
            // Aligned to End and shifted 16 dp to the right, the button sits partly inside the 32
            // dp end padding, closer to the sheet edge than the rest of the content.
            BottomSheetCloseButton(
                modifier =
                    Modifier
                        .align(Alignment.End)
                        .offset(x = 16.dp),
                onClick = onCloseClick,
                showBackground = false,
                iconColor = OmniAppTheme.colors.primary,
            )

            // The 64 dp bottom padding separates the blocked-feature title from the log-in button
            // below it.
            Text(
                text = stringResource(R.string.fuel_blocked_feature_title),
                style = OmniAppTheme.typography.title,
                modifier = Modifier.padding(bottom = 64.dp),
            )

            // Spans the full width at a fixed 56 dp height; tapping it forwards to onLogInClick.
            OmniPrimaryButton(
                onClick = onLogInClick,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp),
            ) {
                Text(text = stringResource(R.string.log_in_title))
            }

            // Only the sign-up section at the end of this text is clickable and calls
            // onSignUpClick, while the leading text uses the secondary colour; 32 dp above and 80
            // dp below space it from the button and the sheet's bottom.
            TextWithClickableEndSection(
                modifier =
                    Modifier
                        .padding(
                            top = 32.dp,
                            bottom = 80.dp,
                        ).align(Alignment.CenterHorizontally),
                initial = stringResource(R.string.log_in_button_sign_up),
                clickable = stringResource(R.string.sign_up_title),
                onClick = onSignUpClick,
                style = OmniAppTheme.typography.body,
                initialColor = OmniAppTheme.colors.secondaryText,
                clickableStyle = OmniAppTheme.typography.bodyLink,
                clickableColor = OmniAppTheme.colors.primary,
            )
        }
    }
}
