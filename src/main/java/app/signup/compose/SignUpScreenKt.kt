/*
 * Renders the sign-up screen and sends its actions into the shared account view model.
 * SignUpScreen reads the view model's message, loading flag and BankID UI state, and passes them
 * to SignUpScreenContent along with callbacks. SignUpScreenContent keeps the typed email and the
 * marketing-consent flag in its own saved state and hands them to those callbacks only when a
 * button is pressed. Both sign-up callbacks check the email first. Once it passes, the BankID
 * button either submits a sign-up for an already known BankID user or starts BankID with a
 * nav-graph builder, and the manual button starts BankID through the log-in flow configurer in
 * manual mode. While the BankID state is Loading, the inputs and buttons are disabled and back
 * presses are ignored.
 */
package app.signup.compose

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.theme.OmniAppTheme
import account.presentation.AccountViewModel
import ui.components.OmniTextField
import account.presentation.SwitchToLogInCoroutine
import account.presentation.ExternalUrlConfigurator
import account.presentation.LogInFlowConfigurer
import account.presentation.SignUpConfigurer
import account.presentation.BankIdNavGraphBuilder
import account.presentation.AuthMode
import bankid.BankIdRoute
import app.usecase.UrlSource
import onboarding.signup.SignUpMapper
import nav.destination.Up
import time.UiState
import time.UiText
import validation.EmailValidator
import ui.components.AnimatedTopHeader
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import ui.components.TextWithClickableEndSection
import ui.components.showProgressAnimationDialog
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import app.di9.activityStoreOwner
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import timber.log.Timber

/**
 * The view model is resolved from the activity's store owner, so it is shared with the other
 * account screens on that activity rather than scoped to this destination.
 */
@Composable
fun SignUpScreen(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: AccountViewModel = koinViewModel(viewModelStoreOwner = activityStoreOwner())
) {
    // These values are read during composition, so a change to any of them recomposes this screen
    // with the new error text, flag and BankID state.
    val emailError = viewModel.userMessage.value
    val isLoading = viewModel.isLoading.value
    // A null UI state is treated as Idle, so the content is neither disabled nor covered by the
    // progress dialog before any BankID call has set a state.
    val bankId = viewModel.uiState.value ?: UiState.Idle()

    SignUpScreenContent(
        modifier = modifier,
        values = values,
        bankId = bankId,

        onBackClick = {
            viewModel.goBack()
        },

        onSignUpClick = { context, email, marketingConsent ->
            Timber.i("User clicked sign up. Email='%s', marketingConsent=%s", email, marketingConsent)
            if (email.isBlank()) {
                // A blank email stops here with the "empty" message and returns before the format
                // check, so no BankID call is started.
                viewModel.userMessage.value = viewModel.resources.getString(R.string.sign_up_email_error_empty)
                // The blank-email case sets the loading flag to false. SignUpScreenContent uses
                // this flag to choose the error text colour, so this message is drawn in the
                // default colour.
                viewModel.isLoading.value = false
                return@SignUpScreenContent
            }

            if (!EmailValidator.isValidEmail(email)) {
                // An email that fails EmailValidator gets the "invalid" message, and neither
                // BankID path runs.
                viewModel.userMessage.value = viewModel.resources.getString(R.string.sign_up_email_error_invalid)
                // With the flag set to true, SignUpScreenContent draws the invalid-email message
                // in the theme's error colour.
                viewModel.isLoading.value = true
            } else {
                // bankIdUser decides the path: if it is set, a BankID identity is already held and
                // the sign-up request is sent directly; if it is null, BankID has to run first.
                val user = viewModel.bankIdUser

                if (user != null){
                    // The request combines the held BankID user with the typed email and consent
                    // flag; the last argument is passed as null.
                    val request = SignUpMapper.create(user, email, marketingConsent, null)
                    viewModel.signUpViaBankId.launch(
                        viewModel.viewModelScope,
                        request,
                        SignUpConfigurer(viewModel, user, Up)
                    )
                } else {
                    // There is no BankID user yet, so BankID is started in sign-up mode carrying
                    // the email and consent. The false flag separates this path from the manual
                    // one below, which passes true. The UI context is forwarded to the nav-graph
                    // builder.
                    viewModel.initBankId.execute(
                        viewModel.viewModelScope,
                        BankIdNavGraphBuilder(
                            viewModel,
                            AuthMode.SignUpMode(email, marketingConsent, false),
                            context,
                            BankIdRoute.NoBankIdSignUpRoute
                        )
                    )
                }
            }
        },

        onManualSignUpClick = { email, marketingConsent ->
            if (email.isBlank()) {
                // The manual path repeats the same blank and format checks as the BankID path,
                // with the same messages and flag values.
                viewModel.userMessage.value = viewModel.resources.getString(R.string.sign_up_email_error_empty)
                viewModel.isLoading.value = false
                return@SignUpScreenContent
            }

            if (!EmailValidator.isValidEmail(email)) {
                viewModel.userMessage.value = viewModel.resources.getString(R.string.sign_up_email_error_invalid)
                viewModel.isLoading.value = true
            } else {
                // Manual sign-up also goes through BankID initialisation, but uses
                // LogInFlowConfigurer with SignUpMode flagged true instead of the nav-graph
                // builder.
                viewModel.initBankId.execute(
                    viewModel.viewModelScope,
                    LogInFlowConfigurer(
                        viewModel,
                        AuthMode.SignUpMode(email, marketingConsent, true),
                        false
                    )
                )
            }
        },

        onLogInClick = {
            viewModel.viewModelScope.launch(block = SwitchToLogInCoroutine(viewModel, null))
        },

        onOpenUrl = { url ->
            viewModel.navigationUseCase.launch(
                viewModel.viewModelScope,
                UrlSource.Global(UiText.Plain(url)),
                ExternalUrlConfigurator(url)
            )
        },

        emailError = emailError,
        isLoading = isLoading,
        onClearEmailError = { viewModel.userMessage.value = "" }
    )
}

/**
 * isImeVisible is an experimental layout API, which is why the opt-in annotation is needed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SignUpScreenContent(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    bankId: UiState<Unit>,
    onBackClick: () -> Unit,
    onSignUpClick: (Context, String, Boolean) -> Unit,
    onManualSignUpClick: (String, Boolean) -> Unit,
    onLogInClick: () -> Unit,
    onOpenUrl: (String) -> Unit,
    emailError: String,
    isLoading: Boolean,
    onClearEmailError: () -> Unit
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // The email and consent are kept with rememberSaveable, so they survive configuration changes;
    // the view model sees them only through the click callbacks.
    var email by rememberSaveable { mutableStateOf("") }
    var marketingConsent by rememberSaveable { mutableStateOf(false) }
    // This is recomputed only when a different bankId state is passed in. Every input, button and
    // link below is enabled only while this value is false.
    val isBankIdLoading = remember(bankId) { bankId is UiState.Loading }
    val scrollState = rememberScrollState()
    // This holds the email field's y position inside the scrolling column, in pixels. It stays 0
    // until the field is first laid out, so a keyboard that opens before layout scrolls to the
    // top.
    var emailFieldOffset by remember { mutableStateOf(0f) }
    val imeVisible = WindowInsets.isImeVisible

    // Back navigation is swallowed while BankID is in progress
    BackHandler(enabled = isBankIdLoading) {}

    // Bring the email field into view when the keyboard opens
    LaunchedEffect(imeVisible) {
        // The effect restarts each time keyboard visibility changes, but scrolls only when the
        // keyboard appears; closing it leaves the scroll position unchanged.
        if (imeVisible) {
            // For example, an offset of 412.6 rounds to 413, and the column scrolls so that the
            // field's top edge is at the top of the visible area.
            scrollState.animateScrollTo(emailFieldOffset.roundToInt())
        }
    }

    // The progress dialog is driven by the same bankId state; its dismiss callback does nothing,
    // so the dialog cannot be dismissed from here.
    showProgressAnimationDialog(bankId, onDismiss = {})

    Surface(
        modifier = modifier,
        color = OmniAppTheme.colors.base4
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 32.dp,
                    top = values.calculateTopPadding(),
                    end = 32.dp,
                    bottom = values.calculateBottomPadding()
                )
        ) {
            // The top padding makes the header's distance from the screen edge at least 64dp. For
            // example, a 24dp inset gives 40dp of extra padding, and an inset of 64dp or more
            // gives 0. The header is visible only while the keyboard is open.
            AnimatedTopHeader(
                modifier = Modifier
                    .padding(top = maxOf(0.dp, 64.dp - values.calculateTopPadding()), bottom = 16.dp)
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                header = stringResource(R.string.sign_up_title),
                onBackClick = onBackClick,
                visible = imeVisible
            )

            // This column takes the height left under the header and shrinks by the keyboard
            // height through imePadding. It shares scrollState with the effect above, so the email
            // field can be scrolled into view above the keyboard.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .imePadding()
                    .verticalScroll(scrollState)
            ) {
                Spacer(Modifier.height(56.dp))

                Image(
                    painter = painterResource(R.drawable.signup_screen_branded),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )

                OmniTextField(
                    email,
                    { value: String ->
                        email = value
                        // Every edit clears the view model message, so an earlier validation error
                        // disappears as soon as the user starts typing again.
                        onClearEmailError()
                    },
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .onGloballyPositioned { coordinates ->
                            emailFieldOffset = coordinates.positionInParent().y
                        },
                    enabled = !isBankIdLoading,
                    keyboardType = KeyboardType.Email,
                    labelRes = R.string.sign_up_email_label,
                )

                // The message is shown only while it is not blank; clearing it to an empty string
                // hides it with an animation.
                AnimatedVisibility(visible = emailError.isNotBlank()) {
                    Text(
                        text = emailError,
                        color = if (isLoading) MaterialTheme.colors.error else Color.Unspecified
                    )
                }

                // The consent row appears only after some email text is entered. The consent value
                // stays in state if the row is hidden again, and it is still passed when a button
                // is clicked.
                AnimatedVisibility(visible = email.isNotBlank()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = marketingConsent,
                            onCheckedChange = { marketingConsent = it },
                            enabled = !isBankIdLoading
                        )
                        // stringResource is composable, so the URL is read here during composition
                        // rather than inside the click lambda.
                        val termsUrl = stringResource(R.string.sign_up_terms_url)
                        Text(
                            text = stringResource(R.string.sign_up_marketing_consent),
                            modifier = Modifier.clickable(enabled = !isBankIdLoading) { onOpenUrl(termsUrl) }
                        )
                    }
                }

                Spacer(Modifier.weight(1f))
                Spacer(Modifier.height(32.dp))

                OmniPrimaryButton(
                    {
                        // Focus is cleared first, so the keyboard closes before the BankID flow
                        // starts.
                        focusManager.clearFocus()
                        onSignUpClick(context, email, marketingConsent)
                    },
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    !isBankIdLoading
                ) {
                    Text(stringResource(R.string.sign_up_button_bank_id))
                }

                OmniOutlineButton(
                    onClick = { onManualSignUpClick(email, marketingConsent) },
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .requiredHeight(56.dp)
                        .fillMaxWidth(),
                    borderColor = OmniAppTheme.colors.border,
                    backgroundColor = Color.Transparent,
                    enabled = !isBankIdLoading
                ) {
                    Text(stringResource(R.string.sign_up_button_manual))
                }

                // The log-in link uses the same disabled state as the buttons, so the user cannot
                // switch to log-in while BankID is loading.
                TextWithClickableEndSection(
                    stringResource(R.string.sign_up_button_log_in),
                    stringResource(R.string.log_in_button_default),
                    onLogInClick,
                    Modifier
                        .padding(top = 32.dp)
                        .align(Alignment.CenterHorizontally),
                    !isBankIdLoading,
                    true,
                    OmniAppTheme.typography.body,
                    OmniAppTheme.colors.text,
                    OmniAppTheme.typography.bodyLink,
                    OmniAppTheme.colors.link
                )

                // The bottom space is 120dp while the keyboard is closed and 20dp while it is
                // open, which leaves less scroll space under the buttons when the visible area is
                // smaller.
                Spacer(Modifier.height(if (imeVisible) 20.dp else 120.dp))
            }
        }
    }
}
