/*
 * Builds the log-in screen in Compose. LogInScreen takes an AccountViewModel scoped to the
 * activity and turns its state and actions into plain callbacks, while LogInScreenContent draws
 * the layout from those values alone. The view model's uiState becomes a loading flag that
 * disables both log-in buttons and blocks back presses. Both log-in buttons reuse a stored BankID
 * user when one exists. Otherwise they start initBankId, the primary button with a nav-graph
 * builder and the secondary one with a flow configurer.
 */
package app.login

import account.presentation.AccountViewModel
import account.presentation.AuthMode
import account.presentation.BankIdNavGraphBuilder
import account.presentation.LogInFlowConfigurer
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.theme.OmniAppTheme
import bankid.BankIdRoute
import timber.log.Timber
import nav.destination.Up
import app.di9.activityStoreOwner
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import time.UiState
import ui.components.AnimatedTopHeader
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import ui.components.showProgressAnimationDialog
import ui.components.TextWithClickableEndSection
import account.presentation.SwitchToSignUpCoroutine
import kotlinx.coroutines.launch

@Composable
fun LogInScreen(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    viewModel: AccountViewModel = koinViewModel(viewModelStoreOwner = activityStoreOwner()),
) {
    // Work launched in this scope is tied to the view model's lifetime, not this composable's, so
    // BankID setup keeps running if the screen leaves composition.
    val scope = viewModel.viewModelScope
    // Read here because LocalContext can only be read during composition, and the click lambdas
    // below run outside it.
    val context = LocalContext.current

    // A null uiState falls back to Idle, so the content always gets a non-null state and starts
    // with its buttons enabled.
    LogInScreenContent(
        modifier = modifier,
        paddingValues = paddingValues,
        bankId = viewModel.uiState.value ?: UiState.Idle(),
        onBackClick = viewModel::goBack,
        onLogInClick = {
            val user = viewModel.bankIdUser
            if (user != null) {
                // With a known BankID user, login starts directly with Up as the navigation
                // target, skipping initialisation.
                viewModel.startBankIdLogin(user, navigationTarget = Up)
            } else {
                // Without a stored user, BankID is initialised first with a nav-graph builder in
                // LogInMode(false) that also carries the context and NoBankIdLogInRoute.
                viewModel.initBankId.execute(
                    scope = scope,
                    config =
                        BankIdNavGraphBuilder(
                            viewModel,
                            AuthMode.LogInMode(false),
                            context,
                            BankIdRoute.NoBankIdLogInRoute,
                        ),
                )
            }
        },
        onManualLogInClick = {
            Timber.i("Log in with QR code clicked - bankIdUser present: %s", viewModel.bankIdUser != null)
            val user = viewModel.bankIdUser
            if (user != null) {
                // Same branch as the primary button. The two buttons differ only in the no-user
                // path below and in this log line, which records whether a user was present.
                viewModel.startBankIdLogin(user, navigationTarget = Up)
            } else {
                // Unlike the primary path, this passes LogInMode(true) and a LogInFlowConfigurer
                // that gets neither the context nor a route.
                viewModel.initBankId.execute(
                    scope = scope,
                    config =
                        LogInFlowConfigurer(
                            viewModel,
                            AuthMode.LogInMode(true),
                            false,
                        ),
                )
            }
        },
        onSignUpClick = { viewModel.viewModelScope.launch(block = SwitchToSignUpCoroutine(viewModel, null)) },
    )
}

/**
 * The opt-in is needed for WindowInsets.isImeVisible, used by the bottom spacer.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LogInScreenContent(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    bankId: UiState<Unit>,
    onBackClick: () -> Unit,
    onLogInClick: () -> Unit,
    onManualLogInClick: () -> Unit,
    onSignUpClick: () -> Unit,
) {
    // Keyed on bankId, so the check reruns only when a different state object arrives. Only
    // Loading counts; Idle and every other state leave the buttons enabled.
    val isLoading = remember(bankId) { bankId is UiState.Loading }

    // While loading, the empty handler consumes back presses so the user cannot leave mid-login.
    // Otherwise it is disabled and back falls through to normal handling, including onBackClick in
    // the header.
    BackHandler(enabled = isLoading, onBack = {})

    showProgressAnimationDialog(bankId) { }

    Surface(
        modifier = modifier,
        color = OmniAppTheme.colors.base4,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = 32.dp,
                        top = paddingValues.calculateTopPadding(),
                        end = 32.dp,
                        bottom = paddingValues.calculateBottomPadding(),
                    ),
        ) {
            AnimatedTopHeader(
                modifier =
                    Modifier
                        .padding(top = (64 - paddingValues.calculateTopPadding().value).coerceAtLeast(0f).dp, bottom = 16.dp)
                        .fillMaxWidth(),
                header = stringResource(R.string.log_in_title),
                visible = false,
                onBackClick = onBackClick,
            )

            // weight(1f) gives the image whatever height is left after the other children, and Fit
            // scales it into that space without cropping.
            Image(
                painter = painterResource(R.drawable.login_screen_branded),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(top = 16.dp, bottom = 32.dp),
            )

            // requiredHeight keeps the button at 56dp even when the parent's constraints are
            // tighter.
            OmniPrimaryButton(
                onClick = onLogInClick,
                modifier = Modifier
                    .requiredHeight(56.dp)
                    .fillMaxWidth(),
                enabled = !isLoading,
            ) {
                Text(text = stringResource(R.string.log_in_button_primary))
            }

            OmniOutlineButton(
                onClick = onManualLogInClick,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .requiredHeight(56.dp)
                    .fillMaxWidth(),
                borderColor = OmniAppTheme.colors.outline,
                backgroundColor = Color.Transparent,
                enabled = !isLoading,
            ) {
                Text(text = stringResource(R.string.log_in_button_secondary))
            }

            // Always enabled, so sign-up stays clickable while a BankID login is loading.
            TextWithClickableEndSection(
                initial = stringResource(R.string.log_in_button_sign_up),
                clickable = stringResource(R.string.sign_up_title),
                onClick = onSignUpClick,
                modifier =
                    Modifier
                        .padding(top = 32.dp)
                        .align(Alignment.CenterHorizontally),
                enabled = true,
                style = OmniAppTheme.typography.text,
                initialColor = OmniAppTheme.colors.text,
                clickableStyle = OmniAppTheme.typography.link,
                clickableColor = OmniAppTheme.colors.link,
            )

            // Shrinks the bottom gap from 120dp to 20dp while the keyboard is shown, so the
            // buttons keep more room above it.
            Spacer(
                modifier =
                    Modifier.height(
                        if (WindowInsets.isImeVisible) {
                            20.dp
                        } else {
                            120.dp
                        },
                    ),
            )
        }
    }
}
