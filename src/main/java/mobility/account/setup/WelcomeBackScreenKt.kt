/*
 * Builds the screen that offers to continue mobility onboarding. The entry composable binds the
 * view model scoped to the back-stack entry, sends both back paths to exitMobility and sends the
 * primary button to navigateToAccountSetup. The stateless content lays out a scrollable, centred
 * column of an image, three texts and the button inside a titled screen.
 */
package mobility.account.setup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.theme.OmniAppTheme
import org.koin.androidx.compose.navigation.koinNavViewModel
import se.q8.mobileapp.R
import time.UiText
import ui.components.OmniPrimaryButton
import ui.components.UiScreenBottomContentPadding
import ui.components.UiStatelessScreen

@Composable
internal fun WelcomeBackScreen(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    viewModel: MobilityViewModel = koinNavViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // Always enabled, so the system back press is consumed here and leaves mobility through the
    // view model instead of popping the navigation stack, the same as the toolbar back arrow
    // below.
    BackHandler(enabled = true) {
        viewModel.exitMobility()
    }

    WelcomeBackScreenContent(
        onGetStartedClick = viewModel::navigateToAccountSetup,
        onBackClick = viewModel::exitMobility,
        modifier = modifier
    )
}

/**
 * Holds no state beyond the scroll position; every action leaves through the two callbacks.
 */
@Composable
fun WelcomeBackScreenContent(
    onGetStartedClick: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered across recompositions so the scroll position is kept while the screen stays
    // composed.
    val scrollState = rememberScrollState()

    UiStatelessScreen(
        modifier = modifier,
        title = UiText.Dynamic(R.string.mobility_title),
        onBackClick = onBackClick,
        backgroundColor = OmniAppTheme.colors.base1
    ) {
        // Filling the screen and scrolling vertically lets the content be reached when it is
        // taller than the available height.
        val columnModifier = Modifier.fillMaxSize().verticalScroll(scrollState)

        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // This spacer and the one after the image both have weight 1f, so they take equal
            // shares of any leftover height.
            Spacer(Modifier.weight(1f))

            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp), painter = painterResource(R.drawable.mobility_empty_state),
                contentDescription = null
            )

            Spacer(Modifier.weight(1f))

            Text(
                text = stringResource(R.string.mobility_onboarding_continue_caption),
                modifier = Modifier.padding(top = 16.dp),
                color = OmniAppTheme.colors.secondaryText,
                style = OmniAppTheme.typography.body,
            )

            Text(
                text = stringResource(R.string.mobility_onboarding_continue_title),
                modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
                style = OmniAppTheme.typography.title,
            )

            Text(
                text = stringResource(R.string.mobility_onboarding_continue_subtitle),
                modifier = Modifier.padding(bottom = 48.dp),
                color = OmniAppTheme.colors.secondaryText,
                style = OmniAppTheme.typography.body,
            )

            // requiredHeight fixes the button at 56dp even if the parent's constraints are
            // tighter.
            OmniPrimaryButton(
                onClick = onGetStartedClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .requiredHeight(56.dp),
                content = WelcomeBackComposableSingletons.lambda1
            )

            // Kept last so the bottom content padding follows the button at the end of the
            // scrolling column.
            UiScreenBottomContentPadding()
        }
    }
}
