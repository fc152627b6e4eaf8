/*
 * Shows the mobility sign-up onboarding screen and routes its user actions to MobilityViewModel.
 * SignUpScreen resolves the view model and passes its methods into SignUpScreenContent as three
 * callbacks. SignUpScreenContent holds no view-model reference and draws a scrolling column with
 * an illustration, caption, title, checked bullet list, driving-licence info box, get-started
 * button and terms. Both the system back gesture and the toolbar back button call exitMobility, so
 * either way leaves the flow the same way.
 */
package mobility.account.setup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import app.theme.CompositionLocals
import app.theme.OmniAppTheme
import app.utils.textResource
import app.booking.components.MobilityTermsAndConditions
import ui.components.AlertBoxInfo
import ui.components.OnboardingBulletPoints
import ui.components.OmniPrimaryButton
import ui.components.UiScreenBottomContentPadding
import ui.components.UiStatelessScreen
import time.UiText

/**
 * The view model is scoped to navBackStackEntry, so it is kept across recompositions and lasts as
 * long as that back-stack entry.
 */
@Composable
internal fun SignUpScreen(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    viewModel: MobilityViewModel = koinViewModel<MobilityViewModel>(
        viewModelStoreOwner = navBackStackEntry,
    ),
) {
    // While this screen is composed, this intercepts system back and calls exitMobility in place
    // of the default back behaviour.
    BackHandler {
        viewModel.exitMobility()
    }

    // Bound method references tie each callback to this specific view model instance.
    SignUpScreenContent(
        onGetStartedClick = viewModel::navigateToAccountSetup,
        onUrlClick = viewModel::openExternalUrl,
        onBackClick = viewModel::exitMobility,
        modifier = modifier,
    )
}

@Composable
fun SignUpScreenContent(
    onGetStartedClick: () -> Unit,
    onUrlClick: (String) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the scroll position survives recomposition.
    val scrollState: ScrollState = rememberScrollState()

    UiStatelessScreen(
        modifier = modifier,
        title = UiText.Dynamic(resId = R.string.mobility_title),
        onBackClick = onBackClick,
        backgroundColor = CompositionLocals.LocalColors.current.base1,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
        ) {
            // A null contentDescription marks the illustration as decorative to accessibility
            // services.
            Image(
                painter = painterResource(id = R.drawable.mobility_empty_state),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
            )

            Text(
                text = stringResource(id = R.string.mobility_onboarding_welcome_caption),
                style = OmniAppTheme.typography.caption,
                color = OmniAppTheme.colors.secondaryText,
                modifier = Modifier.padding(top = 32.dp),
            )

            Text(
                text = stringResource(id = R.string.mobility_onboarding_welcome_title),
                style = OmniAppTheme.typography.title,
                modifier = Modifier.padding(
                    top = 8.dp,
                    bottom = 16.dp,
                ),
            )

            // Items come from a string-array resource and are spaced 8 dp apart, each with a check
            // mark.
            OnboardingBulletPoints(
                arrayRes = R.array.mobility_onboarding_welcome_list,
                spacing = 8.dp,
                withCheckMarks = true,
            )

            // The info box uses the awaiting-approval icon next to the driving-licence text.
            AlertBoxInfo(
                text = textResource(
                    R.string.mobility_onboarding_label_driving_license,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 32.dp,
                        bottom = 16.dp,
                    ),
                icon = R.drawable.mobility_info_box_awaiting_approval_icon,
            )

            // Pushes the button and terms to the bottom of the screen
            Spacer(modifier = Modifier.weight(1f))

            // A tap calls onGetStartedClick, which SignUpScreen binds to navigateToAccountSetup.
            OmniPrimaryButton(
                onClick = onGetStartedClick,
                content = {
                    Text(text = stringResource(id = R.string.mobility_onboarding_welcome_cta))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
            )

            // Taps on links pass the URL string to onUrlClick, which SignUpScreen binds to
            // openExternalUrl.
            MobilityTermsAndConditions(
                modifier = Modifier.padding(top = 24.dp, bottom = 16.dp),
                onUrlClick = onUrlClick,
            )

            // Placed last so it follows the terms inside the scrolling column.
            UiScreenBottomContentPadding()
        }
    }
}
