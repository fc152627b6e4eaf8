/*
 * Renders a bottom sheet for a guest who reaches a blocked feature, offering a close button, a
 * log-in button and a sign-up link. The entry composable gets a MobilityViewModel from Koin,
 * scoped to the given back stack entry, and passes its closeBottomSheet, logIn and signUp methods
 * to the content composable. The content composable holds no state; it lays out the controls and
 * forwards each tap to the matching callback. Bottom padding is taken from the supplied
 * PaddingValues, so the caller decides how much space stays below the sign-up link.
 */
package mobility.account.setup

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
import app.theme.OmniAppTheme
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import ui.components.BottomSheetCloseButton
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape
import ui.components.TextWithClickableEndSection
import mobility.account.setup.OnboardingGuestSheetComposables.guestLogInButtonContent

/**
 * Bottom sheet shown to a guest user for a blocked feature.
 *
 * Prompts the guest to log in or sign up.
 */
@Composable
internal fun OnboardingGuestBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: MobilityViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // Method references bind each callback to this view model instance, so the content composable
    // never touches the view model directly.
    OnboardingGuestBottomSheetContent(
        modifier = modifier,
        values = values,
        onCloseClick = viewModel::closeBottomSheet,
        onLogInClick = viewModel::logIn,
        onSignUpClick = viewModel::signUp
    )
}

/** Layout implementation for [OnboardingGuestBottomSheet]. */
@Composable
fun OnboardingGuestBottomSheetContent(
    onCloseClick: () -> Unit,
    onLogInClick: () -> Unit,
    onSignUpClick: () -> Unit,
    modifier: Modifier,
    values: PaddingValues = PaddingValues()
) {
    // The caller's modifier is applied to the Surface only, and RoundedSheetShape gives the sheet
    // its outline and background clip.
    Surface(
        shape = RoundedSheetShape,
        modifier = modifier,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 32.dp,
                        end = 32.dp,
                        top = 16.dp,
                        bottom = values.calculateBottomPadding()
                    ),
                verticalArrangement = Arrangement.Top
            ) {
                // This local shadows the modifier parameter, so the caller's modifier never
                // reaches the close button; End alignment plus a 16 dp offset moves the button
                // halfway into the 32 dp end padding.
                val modifier = Modifier
                    .align(alignment = Alignment.End)
                    .offset(x = 16.dp)
                // Drawn without a background, with only the icon tinted in the accent color.
                BottomSheetCloseButton(
                    onClick = onCloseClick,
                    modifier = modifier,
                    showBackground = false,
                    iconColor = OmniAppTheme.colors.accent
                )

                // The 64 dp bottom padding sets the gap between the title and the log-in button.
                Text(
                    text = stringResource(R.string.mobility_blocked_feature_title),
                    style = OmniAppTheme.typography.title,
                    modifier = Modifier.padding(bottom = 64.dp)
                )
                // The label comes from the shared guestLogInButtonContent lambda, and the button
                // is a fixed 56 dp tall at full width.
                OmniPrimaryButton(
                    onClick = onLogInClick,
                    content = guestLogInButtonContent,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                )

                // Receives onSignUpClick as its click handler; the 80 dp bottom padding comes on
                // top of the padding taken from values.
                TextWithClickableEndSection(
                    initial = stringResource(R.string.log_in_button_sign_up),
                    clickable = stringResource(R.string.sign_up_title),
                    onClick = onSignUpClick,
                    modifier = Modifier
                        .padding(top = 32.dp, bottom = 80.dp)
                        .align(alignment = Alignment.CenterHorizontally),
                    enabled = true,
                    style = OmniAppTheme.typography.body,
                    initialColor = OmniAppTheme.colors.secondaryText,
                    clickableStyle = OmniAppTheme.typography.bodyLink,
                    clickableColor = OmniAppTheme.colors.accent
                )
            }
        }
    )
}
