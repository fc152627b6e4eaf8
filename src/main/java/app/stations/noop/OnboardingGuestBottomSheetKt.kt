package app.stations.noop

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
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import navigation4.AuthRoute
import ui.components.BottomSheetCloseButton
import ui.components.TextWithClickableEndSection
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape
import nav.destination.Up
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.wash.presentation.onboarding.Mode
import app.theme.OmniAppTheme
import wash.WashViewModel

/**
 * A bottom sheet that offers a guest user to log in or sign up.
 * @param mode Selects the title text shown in the sheet.
 * @param navBackStackEntry The back stack entry that owns the view model.
 * @param modifier The [Modifier] applied to the [Surface] of the sheet.
 * @param values Padding whose bottom value is applied below the content.
 * @param viewModel The view model backing this Composable function.
 */
@Composable
fun OnboardingGuestBottomSheet(
    mode: Mode,
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // Navigation runs in the view model's scope, not a composition scope, so it follows the view
    // model's lifetime rather than this sheet's.
    OnboardingGuestBottomSheetContent(
        mode = mode,
        onCloseClick = { viewModel.navigator.navigateToDestination(viewModel.viewModelScope, Up) },
        onLogInClick = { viewModel.navigator.navigateToDestination(viewModel.viewModelScope, AuthRoute.LogInRoute) },
        onSignUpClick = { viewModel.navigator.navigateToDestination(viewModel.viewModelScope, AuthRoute.SignUpRoute) },
        modifier = modifier,
        values = values
    )
}

/**
 * The content of the guest bottom sheet: a close button, a title, a log in button and a sign up action.
 * @param mode Selects the title text shown in the sheet.
 * @param onCloseClick A lambda callback that is invoked to handle the user tapping the Close icon button at the top of
 * the sheet.
 * @param onLogInClick A lambda callback that is invoked to handle the user tapping the Log In button.
 * @param onSignUpClick A lambda callback that is invoked to handle the user tapping the Sign Up action.
 * @param modifier The [Modifier] applied to the [Surface] of the sheet.
 * @param values Padding whose bottom value is applied below the content.
 */
@Composable
fun OnboardingGuestBottomSheetContent(
    mode: Mode,
    onCloseClick: () -> Unit,
    onLogInClick: () -> Unit,
    onSignUpClick: () -> Unit,
    modifier: Modifier,
    values: PaddingValues = PaddingValues()
) = Surface(modifier = modifier, shape = RoundedSheetShape) {
    // Only the bottom of values is applied. The caller's top, start and end insets are ignored in
    // favor of the fixed 32dp sides and 16dp top.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = values.calculateBottomPadding()),
        verticalArrangement = Arrangement.Top
    ) {
        // The 16dp x offset moves the button halfway into the 32dp end padding. Offset does not
        // change layout size, so the title below keeps its position.
        BottomSheetCloseButton(
            onClick = onCloseClick,
            modifier = Modifier.align(Alignment.End).offset(x = 16.dp),
            showBackground = false,
            iconColor = OmniAppTheme.colors.accent
        )
        // The 64dp bottom padding is the gap between the title and the log in button.
        Text(
            text = stringResource(mode.titleRes),
            modifier = Modifier.padding(bottom = 64.dp),
            style = OmniAppTheme.typography.title
        )
        // The height is fixed at 56dp.
        OmniPrimaryButton(
            onClick = onLogInClick,
            modifier = Modifier.fillMaxWidth().height(56.dp),
        ) {
            Text(text = stringResource(R.string.log_in_title))
        }
        // The 80dp bottom padding is added on top of the bottom padding taken from values.
        TextWithClickableEndSection(
            initial = stringResource(id = R.string.log_in_button_sign_up),
            clickable = stringResource(id = R.string.sign_up_title),
            onClick = onSignUpClick,
            modifier = Modifier
                .padding(top = 32.dp, bottom = 80.dp)
                .align(Alignment.CenterHorizontally),
            style = OmniAppTheme.typography.body,
            initialColor = OmniAppTheme.colors.secondaryText,
            clickableStyle = OmniAppTheme.typography.bodyLink,
            clickableColor = OmniAppTheme.colors.accent
        )
    }
}
