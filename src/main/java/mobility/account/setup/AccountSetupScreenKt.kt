/*
 * Runs an account setup flow of phone entry, code validation and driving licence steps below a
 * stepper header, using a view model tied to the navigation back-stack entry. AccountSetupScreen
 * reads step, phone number and message state from the view model and hands plain values and method
 * references to AccountSetupScreenContent. That composable shows the step composable matching the
 * current step, and each step's next action calls back into signUp, validatePhoneNumber or
 * saveDrivingLicense. When the screen is entered, a start continuation runs in the view model's
 * coroutine scope, and a progress dialog sits over the content.
 */
package mobility.account.setup

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import app.navigation2.EntryPointEffect
import licence.AccountSetupStep
import licence.DrivingLicenseNumber
import licence.ReferenceNumber
import time.UiState
import ui.components.OmniStepperHeader
import ui.components.showProgressAnimationDialog
import ui.components.uiState
import mobility.account.setup.AccountSetupComposables.emptyAccountSetupContent
import kotlinx.coroutines.launch
import org.koin.androidx.compose.navigation.koinNavViewModel
import java.time.LocalDate

@Composable
fun AccountSetupScreen(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
) {
    // Passing navBackStackEntry as the store owner gives one view model instance that lives as
    // long as that entry stays on the back stack, not only as long as this composition.
    val viewModel = koinNavViewModel<MobilityAccountSetupViewModel>(viewModelStoreOwner = navBackStackEntry)
    // While messageState is Loading a back press is ignored, so it never reaches exitMobility.
    BackHandler(
        enabled = true,
        onBack = {
            if (viewModel.messageState.value !is UiState.Loading) viewModel.exitMobility()
        },
    )
    EntryPointEffect {
        // Launching in viewModelScope, not a composition scope, lets the start work keep running
        // across recompositions and cancels it only when the view model is cleared.
        viewModel.viewModelScope.launch {
            // OnStartContinuation(viewModel) returns something that is then invoked with the
            // launched CoroutineScope.
            OnStartContinuation(viewModel)(this)
        }
    }
    AccountSetupScreenContent(
        step = viewModel.stepState.value,
        telephoneNumber = viewModel.phoneNumberState.value,
        onBackClick = viewModel::exitMobility,
        onResendCodeClick = viewModel::resendCode,
        showDrivingLicenseBottomSheet = viewModel::showDrivingLicenseBottomSheet,
        onStep1NextClick = viewModel::signUp,
        onStep2NextClick = viewModel::validatePhoneNumber,
        onStep3NextClick = viewModel::saveDrivingLicense,
        modifier = modifier
            .padding(horizontal = 16.dp),
        paddingValues = paddingValues,
    )
    // Driven by the same messageState that makes back presses ignored.
    showProgressAnimationDialog(
        state = viewModel.messageState.value ?: UiState.Idle<Any>(),
        states = *emptyArray<UiState<*>>(),
        onDismiss = {},
    )
}

@Composable
fun AccountSetupScreenContent(
    step: AccountSetupStep?,
    telephoneNumber: String,
    onBackClick: () -> Unit,
    onResendCodeClick: () -> Unit,
    showDrivingLicenseBottomSheet: () -> Unit,
    onStep1NextClick: (CountryInfo, String) -> Unit,
    onStep2NextClick: (String) -> Unit,
    onStep3NextClick: (DrivingLicenseNumber, ReferenceNumber, LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
) {
    // Only the bottom inset reaches the steps; for example top 56dp and bottom 24dp become just
    // 24dp bottom padding.
    val standardContentPadding = PaddingValues(bottom = paddingValues.calculateBottomPadding())
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OmniStepperHeader(
            progress = step?.progress ?: 0f,
            onBackClick = onBackClick,
            null,
            "",
        )
        // AnimatedContent animates whenever step changes, and weight(1f) gives it all the column
        // height left under the header.
        AnimatedContent(
            step,
            modifier = Modifier.weight(1f),
        ) { s ->
            when (s) {
                AccountSetupStep.TELEPHONE -> {
                    PhoneEntryStep(
                        telephoneNumber = telephoneNumber,
                        onNextClick = onStep1NextClick,
                        modifier = Modifier
                            .fillMaxWidth(),
                        paddingValues = standardContentPadding,
                    )
                }

                AccountSetupStep.VALIDATE_TELEPHONE -> {
                    PhoneValidationStep(
                        telephoneNumber = telephoneNumber,
                        onResendCodeClick = onResendCodeClick,
                        onNextClick = onStep2NextClick,
                        modifier = Modifier
                            .fillMaxWidth(),
                        values = standardContentPadding,
                    )
                }

                AccountSetupStep.DRIVING_LICENSE -> {
                    DrivingLicenseEntryStep(
                        onHelpClick = showDrivingLicenseBottomSheet,
                        onNextClick = onStep3NextClick,
                        modifier = Modifier
                            .fillMaxWidth(),
                        contentPadding = standardContentPadding,
                    )
                }

                else -> {
                    // The else branch covers a null step, such as before the first step is set.
                    // remember keeps one Loading instance across recompositions, so the
                    // placeholder content keeps showing while no step is set.
                    remember {
                            UiState.Loading<Any>()
                        }.uiState(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Max),
                        content = emptyAccountSetupContent,
                    )
                }
            }
        }
    }
}
