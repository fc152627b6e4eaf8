/*
 * Lets a user enter an email, optionally give marketing consent, and start a BankID migration
 * either on this device or with a QR code. MigrationViaBankIdScreenContent keeps the email and
 * consent in saveable state and hands both to its click callbacks. MigrationViaBankIdScreen checks
 * the email, writes any error text into viewModel.statusText, and reads it back as emailError;
 * typing clears it. A valid email starts viewModel.tokenProvider with a configurator carrying a
 * MigrationSignUp request, while screenState drives a progress dialog.
 */
package app.migration.bankid

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.di9.activityStoreOwner
import org.koin.androidx.compose.koinViewModel
import app.theme.AppTypography
import app.theme.CompositionLocals
import app.theme.OmniAppTheme
import app.event.TrackingEvent
import app.usecase.UrlSource
import analytics.presentation.TrackEffect
import bankid.BankIdRoute
import time.UiText
import time.UiState
import onboarding.signup.MigrationSignUp
import ui.components.BottomSheetNavigationButtons
import ui.components.EmailEditText
import ui.components.OmniCheckBox
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import ui.components.showProgressAnimationDialog
import app.signup.compose.TermsAndConditionsAlertBox
import validation.EmailValidator
import timber.log.Timber
import se.q8.mobileapp.R

/**
 * Fades in and out as a whole. The checkbox and the label both flip the same MutableState, which
 * the caller owns. Because the caller holds that state, a tick set before the section hides is
 * still there when it shows again.
 */
@Composable
fun MigrationConsentSection(
    visible: Boolean,
    marketingConsent: MutableState<Boolean>,
    onUrlClick: (String) -> Unit,
    modifier: Modifier,
) {
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Remembered so the same source survives recomposition. It is paired with
                // indication = null, so tapping the label toggles consent without a ripple.
                val interactionSource = remember { MutableInteractionSource() }
                OmniCheckBox(
                    checked = marketingConsent.value,
                    onCheckedChange = { marketingConsent.value = it },
                )
                Text(
                    text = stringResource(R.string.sign_up_button_marketing_consent),
                    style = AppTypography.LocalTypography.current.smallParagraph,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { marketingConsent.value = !marketingConsent.value },
                        ),
                )
            }

            // Separates the consent row from the terms box.
            Spacer(modifier = Modifier.height(32.dp))

            TermsAndConditionsAlertBox(
                onUrlClick = onUrlClick,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * The view model is requested with the owner returned by activityStoreOwner() rather than the
 * default local owner. It therefore is not tied to this composable's own owner.
 */
@Composable
fun MigrationViaBankIdScreen(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: MigrationViaBankIdViewModel = koinViewModel(viewModelStoreOwner = activityStoreOwner())
) {
    // Read here during composition because the click lambdas below are not composable and cannot
    // read LocalContext themselves.
    val context = LocalContext.current

    // Fires the MigrationViaBankId tracking event when the screen is entered.
    TrackEffect(onEnter = TrackingEvent.MigrationViaBankId)

    // All validation and side effects live in these lambdas, so the content stays free of the view
    // model. emailError reads statusText.value, so a write to it recomposes the field. URL taps go
    // through logoutUseCase with a Global source, and a null screenState falls back to
    // UiState.Idle for the dialog.
    MigrationViaBankIdScreenContent(
        onMigrateClick = { email, marketingConsent ->
            Timber.d("User chose the migration option - will navigate to migration form.")
            val firebaseUserId = viewModel.analyticsTracker.getProfile()

            when {
                // Blank is checked before format, so "" or "   " gets the empty message rather
                // than the invalid one. For example, "abc" reaches the validator and gets the
                // invalid message. Only an address that passes both checks reaches the else
                // branch.
                email.isBlank() -> {
                    viewModel.statusText.value = viewModel.resources.getString(R.string.sign_up_email_error_empty)
                }
                !EmailValidator.isValidEmail(email) -> {
                    viewModel.statusText.value = viewModel.resources.getString(R.string.sign_up_email_error_invalid)
                }
                else -> {
                    // Runs in viewModelScope, so the work is not cancelled when this composable
                    // recomposes. This path sends the analytics profile id, or "" when it is null,
                    // with withQrCode = false. It also passes the Android context and uses
                    // BankIdRoute.NoBankIdSignUpRoute as the error handler.
                    viewModel.tokenProvider.execute(
                        viewModel.viewModelScope,
                        StartBankIdConfigurator(
                            context = context,
                            viewModel = viewModel,
                            operation = PendingBankIdSignUp(
                                request = MigrationSignUp(
                                    email = email,
                                    firebaseUserId = firebaseUserId ?: "",
                                    marketingConsent = marketingConsent,
                                    withQrCode = false,
                                ),
                            ),
                            errorHandler = BankIdRoute.NoBankIdSignUpRoute,
                        ),
                    )
                }
            }
        },
        onManualMigrateClick = { email, marketingConsent ->
            when {
                // Same checks, in the same order and with the same messages, as the on-device path
                // above.
                email.isBlank() -> {
                    viewModel.statusText.value = viewModel.resources.getString(R.string.sign_up_email_error_empty)
                }
                !EmailValidator.isValidEmail(email) -> {
                    viewModel.statusText.value = viewModel.resources.getString(R.string.sign_up_email_error_invalid)
                }
                else -> {
                    // Unlike the on-device path, this one passes no context and no profile id
                    // (firebaseUserId = null). It sets withQrCode = true and marks the attempt as
                    // not a retry.
                    Timber.d("User chose the migration option (BankID with QR code) - will init BankID.")

                    viewModel.tokenProvider.execute(
                        viewModel.viewModelScope,
                        MigrationQrCodeActionsConfigurer(
                            viewModel = viewModel,
                            args = PendingBankIdSignUp(
                                request = MigrationSignUp(
                                    email = email,
                                    firebaseUserId = null,
                                    marketingConsent = marketingConsent,
                                    withQrCode = true,
                                ),
                            ),
                            isRetry = false,
                        ),
                    )
                }
            }
        },
        onBackClick = {
            viewModel.navigateBack()
        },
        onEmailChange = {
            viewModel.statusText.value = ""
        },
        emailError = viewModel.statusText.value,
        onUrlClick = { url ->
            viewModel.logoutUseCase.launch(
                viewModel.viewModelScope,
                UrlSource.Global(url = UiText.Plain(url)),
                ExternalUrlActionConfigurer(url = url),
            )
        },
        modifier = modifier,
        values = values,
    )

    (viewModel.screenState.value ?: UiState.Idle<Unit>()).showProgressAnimationDialog(onDismiss = {})
}

/**
 * Holds the email and consent state locally and reports user actions through callbacks. It never
 * validates; it only shows the error string it is given.
 */
@Composable
fun MigrationViaBankIdScreenContent(
    onMigrateClick: (email: String, marketingConsent: Boolean) -> Unit,
    onManualMigrateClick: (email: String, marketingConsent: Boolean) -> Unit,
    onBackClick: () -> Unit,
    onEmailChange: (String) -> Unit,
    emailError: String,
    onUrlClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    // Lets the column below scroll when the keyboard or a small screen leaves too little height.
    val scrollState = rememberScrollState()
    // rememberSaveable keeps the typed email across configuration changes, not just
    // recompositions.
    val email = rememberSaveable { mutableStateOf("") }
    // Kept here rather than inside MigrationConsentSection, so the value outlives the section's
    // hide and show and can be read by both buttons.
    val marketingConsent = rememberSaveable { mutableStateOf(false) }
    // Read once here for the Surface background.
    val colors = CompositionLocals.LocalColors.current

    Surface(
        modifier = modifier,
        color = colors.base3,
    ) {
        // The top inset from values is applied first, then the fixed 32 dp horizontal and 16 dp
        // vertical padding.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(top = values.calculateTopPadding())
                .padding(horizontal = 32.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            BottomSheetNavigationButtons(
                onBack = onBackClick,
                iconColor = OmniAppTheme.colors.text,
            )

            Text(
                stringResource(R.string.migrate_update_title),
                style = OmniAppTheme.typography.h1,
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(top = 16.dp, bottom = 16.dp),
            )
            Text(
                text = stringResource(R.string.migrate_update_subtitle),
                style = OmniAppTheme.typography.mediumParagraph,
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(bottom = 48.dp),
            )

            // The callback runs before the local value updates, so the parent clears the old error
            // on every keystroke.
            EmailEditText(
                email.value,
                onEmailChange = {
                    onEmailChange(it)
                    email.value = it
                },
                error = emailError
            )

            // Shown only once the email has a non-whitespace character. A field holding only
            // spaces therefore keeps consent and terms hidden.
            MigrationConsentSection(
                visible = email.value.isNotBlank(),
                marketingConsent = marketingConsent,
                onUrlClick = onUrlClick,
                modifier = modifier.padding(top = 32.dp),
            )

            Spacer(modifier = Modifier.weight(1f))

            // Sends the current email and consent. A hidden consent section means a blank email,
            // which the screen rejects before consent is used.
            OmniPrimaryButton(
                modifier = Modifier
                    .padding(top = 32.dp)
                    .fillMaxWidth()
                    .requiredHeight(56.dp),
                onClick = { onMigrateClick(email.value, marketingConsent.value) },
                content = { Text(stringResource(R.string.sign_up_bankid)) }
            )

            // Same inputs as the primary button, but routed to the QR-code migration path.
            OmniOutlineButton(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .requiredHeight(56.dp)
                    .fillMaxWidth(),
                onClick = { onManualMigrateClick(email.value, marketingConsent.value) },
                borderColor = OmniAppTheme.colors.accessibleBorder,
                contentColor = Color.Transparent,
                content = { Text(stringResource(R.string.sign_up_bankid_with_qr_code)) }
            )

            // Adds 40 dp plus the bottom inset. imePadding also adds the keyboard height, so the
            // last button can scroll clear of an open keyboard.
            Spacer(
                modifier = Modifier
                    .imePadding()
                    .height(40.dp + values.calculateBottomPadding())
            )
        }
    }
}
