/*
 * Builds the mobility onboarding screen. OnboardingScreen gets a MobilityViewModel through Koin,
 * scoped to the given navigation back-stack entry. It wires that view model's back, get-started
 * and URL actions into OnboardingScreenContent. OnboardingScreenContent holds no view model and
 * only renders the screen and forwards clicks. It draws a fixed header above a scrolling column of
 * image, texts, bullet list, primary button and terms text. Both the system back gesture and the
 * header's back arrow end in exitMobility.
 */
package mobility.account.setup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.booking.components.MobilityTermsAndConditions
import app.theme.OmniAppTheme
import org.koin.androidx.compose.navigation.koinNavViewModel
import se.q8.mobileapp.R
import ui.components.OnboardingBulletPoints
import ui.components.OmniPrimaryButton
import ui.components.TwoRowHeader

@Composable
internal fun OnboardingScreen(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues =
        PaddingValues(),
    viewModel: MobilityViewModel = koinNavViewModel(
        viewModelStoreOwner = navBackStackEntry
    )
) {
    // Takes over system back while this screen is composed, so the user leaves mobility through
    // the view model instead of the default back behaviour.
    BackHandler {
        viewModel.exitMobility()
    }

    // Method references keep the content free of view-model types, so it depends only on plain
    // lambdas.
    OnboardingScreenContent(
        onGetStartedClick = viewModel::showGuestBottomSheet,
        onUrlClick = viewModel::openExternalUrl,
        onBackClick = viewModel::exitMobility,
        modifier = modifier,
        insetPadding = contentPadding
    )
}

@Composable
fun OnboardingScreenContent(
    onGetStartedClick: () -> Unit,
    onUrlClick: (String) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    insetPadding: PaddingValues =
        PaddingValues()
) = Surface(
    modifier,
    color = OmniAppTheme.colors.base1
) {
    // Remembered so the scroll offset survives recompositions while the screen stays composed.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // The header sits outside the scrolling column, so it stays fixed while the content below
        // it scrolls.
        TwoRowHeader(
            label = stringResource(R.string.mobility_title),
            onBackClick = onBackClick,
            textStyle = OmniAppTheme.typography.title,
        )

        // weight(1f) gives this column the height left under the header, and verticalScroll then
        // scrolls anything taller than that.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 32.dp)
                .verticalScroll(scrollState),
        ) {
            // The image is decorative, so contentDescription is null and accessibility services
            // skip it.
            Image(
                painterResource(R.drawable.mobility_empty_state),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
            )
            Text(
                text = stringResource(R.string.mobility_onboarding_welcome_caption),
                modifier = Modifier
                    .padding(top = 32.dp),
                color = OmniAppTheme.colors.secondaryText,
                style = OmniAppTheme.typography.caption,
            )
            Text(
                text = stringResource(R.string.mobility_onboarding_welcome_title),
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 16.dp),
                style = OmniAppTheme.typography.heading,
            )
            OnboardingBulletPoints(
                arrayRes = R.array.mobility_onboarding_welcome_list,
                modifier = Modifier
                    .padding(bottom = 40.dp),
                spacing = 8.dp,
                withCheckMarks = true
            )
            Spacer(modifier = Modifier.weight(1f))
            // The button is full width with a fixed 56dp height. In OnboardingScreen a tap opens
            // the guest bottom sheet.
            OmniPrimaryButton(
                onClick = onGetStartedClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
            ) {
                Text(text = stringResource(R.string.mobility_onboarding_get_started))
            }
            // onUrlClick is passed through unchanged, so OnboardingScreen routes it to
            // openExternalUrl.
            MobilityTermsAndConditions(
                onUrlClick = onUrlClick,
                modifier = Modifier.padding(
                    top = 24.dp,
                    bottom = 16.dp
                )
            )
            // Adds the caller's bottom inset as trailing scroll space, so the terms text can
            // scroll clear of whatever that padding covers. With the default PaddingValues() this
            // is 0dp.
            Spacer(modifier = Modifier.height(insetPadding.calculateBottomPadding()))
        }
    }
}
