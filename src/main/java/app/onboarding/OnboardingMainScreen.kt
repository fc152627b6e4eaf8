/*
 * Renders the onboarding flow: a top row of progress dots with an optional skip control, and below
 * it an animated pane showing the screen for the current step. OnboardingMainScreen reads the step
 * state from a Koin-provided OnboardingViewModel and turns each user action into calls on that
 * ViewModel's helpers. It passes these lambdas down through OnboardingMainScreenContent to
 * ScreenContent, which picks the screen for each step. Skip and deny-notifications both just call
 * onNextClicked. The name and membership actions run a use case and then advance, while
 * allow-notifications navigates home.
 */
package app.onboarding

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.theme.AppTypography
import app.theme.CompositionLocals
import app.usecase.UrlSource
import app.onboarding.ui.OnboardingFlowImpl
import app.onboarding.ui.OnboardingSteps.OnboardingStep
import consent.MembershipConsentData
import account.OptionalDetails
import nav.destination.HomeDestination
import time.UiText
import ui.components.DotsIndicator
import spacing.VerticalSpacer
import app.phonenumber.ui.PhoneNumberScreen
import app.onboarding.membership.MembershipScreen
import onboarding.name.NameScreen
import onboarding.welcome.WelcomeScreen
import app.push.ui.PushNotificationScreen
import se.q8.mobileapp.R
import org.koin.androidx.compose.koinViewModel

/**
 * The ViewModel is resolved with the back stack entry as its store owner, so it is scoped to this
 * navigation destination rather than to the activity.
 */
@Suppress("LongMethod")
@Composable
internal fun OnboardingMainScreen(
    modifier: Modifier = Modifier,
    navBackStackEntry: NavBackStackEntry,
    viewModel: OnboardingViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // The whole screen is driven from this one StepState value, read once per composition and
    // passed down.
    val step = viewModel.stateHolder.value

    // Onboarding is marked completed only from the allow-notifications action. Skipping the push
    // step just calls onNextClicked.
    OnboardingMainScreenContent(
        step = step,
        onMoveToNextStep = viewModel::onNextClicked,
        onNameSubmit = { firstName, lastName ->
            if (firstName.isNotBlank() && lastName.isNotBlank()) {
                // Runs only when both names are non-blank, and sends them trimmed, so " Ann "
                // becomes "Ann". If either is blank, nothing is saved and the step does not
                // advance.
                viewModel.phoneRepository.execute(
                    viewModel.scope,
                    OptionalDetails(
                        firstName = firstName.trim(),
                        lastName = lastName.trim(),
                    ),
                    NameUpdateConfigurer(viewModel),
                )
                // The step is advanced right after execute is invoked here, not from inside
                // NameUpdateConfigurer.
                viewModel.onNextClicked()
            }
        },
        onAddPhoneNumber = {
            viewModel.resourceProvider.invokeInScope(viewModel.viewModelScope, OnboardingRoute.AddPhoneNumberRoute)
        },
        onAllowNotifications = {
            viewModel.tracker.execute(viewModel.scope, Unit, RegisterFcmConfigurer(viewModel))
            viewModel.stepper.markCompleted()
            viewModel.resourceProvider.invokeInScope(viewModel.viewModelScope, HomeDestination)
        },
        onBecomeMember = {
            viewModel.signUpUseCase.execute(
                viewModel.scope,
                MembershipConsentData(
                    termsAndConditionConsent = true,
                    privacyPolicyConsent = true,
                ),
                SignUpConfigurer(viewModel),
            )
            viewModel.onNextClicked()
        },
        onAboutMembership = {
            viewModel.resourceProvider.invokeInScope(viewModel.viewModelScope, OnboardingRoute.AboutMembershipRoute)
        },
        onUrlClick = { url ->
            viewModel.navigation.execute(
                viewModel.viewModelScope,
                UrlSource.Global(UiText.Plain(url)),
                OpenUrlConfigurer(url),
            )
        },
        modifier,
    )
}

@Suppress("LongParameterList")
@Composable
internal fun OnboardingMainScreenContent(
    step: OnboardingFlowImpl.StepState,
    onMoveToNextStep: () -> Unit,
    onNameSubmit: (firstName: String, lastName: String) -> Unit,
    onAddPhoneNumber: () -> Unit,
    onAllowNotifications: () -> Unit,
    onBecomeMember: () -> Unit,
    onAboutMembership: () -> Unit,
    onUrlClick: (String) -> Unit,
    modifier: Modifier,
) {
    // Skip is hidden only on WELCOME, where the screen's own continue button is the way forward.
    // Every other step shows it.
    val showSkip = step.step != OnboardingStep.WELCOME

    Surface(
        modifier = modifier,
        color = CompositionLocals.LocalColors.current.base3,
    ) {
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .navigationBarsPadding()
                .fillMaxSize()
                .padding(start = 32.dp, end = 32.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Skip reuses onMoveToNextStep, so skipping a step behaves exactly like its deny or
            // continue path and runs none of that step's use cases.
            TopRow(
                onSkipClick = onMoveToNextStep,
                showSkip = showSkip,
                total = step.maxStepsCount,
                current = step.stepIndex,
            )

            VerticalSpacer(height = 32.dp)

            ScreenContent(
                step = step.step,
                onNextStep = onMoveToNextStep,
                onNameSubmit = onNameSubmit,
                onAddPhoneNumber = onAddPhoneNumber,
                onAllowNotifications = onAllowNotifications,
                onBecomeMember = onBecomeMember,
                onAboutMembership = onAboutMembership,
                onUrlClick = onUrlClick,
            )
        }
    }
}

@Suppress("LongParameterList")
@Composable
internal fun ScreenContent(
    step: OnboardingStep,
    onNextStep: () -> Unit,
    onNameSubmit: (firstName: String, lastName: String) -> Unit,
    onAddPhoneNumber: () -> Unit,
    onAllowNotifications: () -> Unit,
    onBecomeMember: () -> Unit,
    onAboutMembership: () -> Unit,
    onUrlClick: (String) -> Unit,
) {
    // The when below switches on the lambda's screen parameter, not on step. During a slide, the
    // outgoing content therefore keeps drawing its own step's screen while the new one enters.
    AnimatedContent(
        targetState = step,
        transitionSpec = ContentTransition,
    ) { screen ->
        when (screen) {
            OnboardingStep.WELCOME -> WelcomeScreen(onContinueClick = onNextStep)
            OnboardingStep.NAME -> NameScreen(onNameSubmit = onNameSubmit)
            // Passes the callbacks by position, so their order must match MembershipScreen's
            // parameter order.
            OnboardingStep.MEMBERSHIP -> MembershipScreen(onBecomeMember, onAboutMembership, onUrlClick)
            OnboardingStep.PHONE_NUMBER -> PhoneNumberScreen(onAddPhoneNumberClick = onAddPhoneNumber)
            // Denying notifications only advances the step. The completion mark and the navigation
            // home belong to onAllowNotifications alone.
            OnboardingStep.PUSH_NOTIFICATIONS -> PushNotificationScreen(
                onAllowNotifications = onAllowNotifications,
                onDenyNotifications = onNextStep,
            )
        }
    }
}

/**
 * Wraps DotsIndicator in a start-aligned Row. The selected dot uses the theme's text colour, and
 * unselected dots use a fixed colour.
 */
@Composable
fun Dots(
    modifier: Modifier = Modifier,
    total: Int,
    current: Int,
) {
    val colors = CompositionLocals.LocalColors.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // current and total are passed straight through from StepState.stepIndex and maxStepsCount
        // with no range check here.
        DotsIndicator(
            selectedIndex = current,
            count = total,
            selectedColor = colors.text,
            unselectedColor = Color(0xFFEAEAEB),
        )
    }
}

/**
 * A text label with a trailing arrow icon. The clickable modifier is added to the caller's
 * modifier, so the whole row, label and icon together, is the tap target.
 */
@Composable
fun SkipButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.onboarding_button_skip),
            modifier = Modifier.padding(end = 8.dp),
            style = AppTypography.LocalTypography.current.mediumParagraph,
        )
        val iconColor = CompositionLocals.LocalColors.current.text

        // contentDescription is null because the label next to the icon already gives the button
        // its meaning.
        Icon(
            painter = painterResource(id = R.drawable.nav_icon_right_arrow),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = iconColor,
        )
    }
}

/**
 * Overlays the dots and the skip button in one fixed-height Box instead of a Row.
 */
@Composable
fun TopRow(
    onSkipClick: () -> Unit,
    showSkip: Boolean,
    total: Int,
    current: Int,
) {
    Box(
        modifier = Modifier
            .height(24.dp)
            .fillMaxWidth(),
    ) {
        // The dots stay centred on the full width whether or not the skip button is present.
        // Hiding skip therefore does not shift them.
        Dots(modifier = Modifier.align(Alignment.Center), total = total, current = current)
        if (showSkip) {
            // Aligned to the end inside the same Box, so on narrow widths it can overlap wide dot
            // rows rather than pushing them aside.
            SkipButton(onSkipClick, modifier = Modifier.align(Alignment.CenterEnd))
        }
    }
}
