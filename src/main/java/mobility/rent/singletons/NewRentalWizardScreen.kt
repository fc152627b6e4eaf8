/*
 * Runs the multi-step rental wizard. It takes the wizard and location view models from a store
 * owner tied to the back stack entry and resets both once when the screen is entered. It builds
 * the header from the current step, the two selected times and the location address. Handlers that
 * wrap the wizard view model are passed down to the content composable, which picks a title,
 * progress and an optional cancel action for the step and draws the stepper.
 */
package mobility.rent.singletons

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.navigation2.EntryPointEffect
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import app.rental.RentalCalculation
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep
import se.q8.mobileapp.features.mobility.rent.domain.model.progress
import se.q8.mobileapp.features.mobility.rent.domain.model.showCancel
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import carrental.stepper.CarRentalStepper as Stepper
import time.UiState
import time.UiText
import timber.log.Timber
import java.time.LocalDateTime

@Composable
fun NewRentalWizardScreen(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues()
) {
    // The owner shared with the screen the wizard was opened from; the wizard's sheets reach the same
    // view models through it.
    val menuOwner = rememberViewModelStoreOwner(navBackStackEntry)
    // Under the same owner as the steps' view models, so wizard state outlives individual steps and
    // is shared by all of them (the steps read it through LocalViewModelStoreOwner).
    val sharedViewModel: RentalWizardViewModel = koinViewModel(viewModelStoreOwner = menuOwner)
    val locationViewModel: RentalLocationViewModel = koinViewModel(viewModelStoreOwner = menuOwner)

    // System back is routed to onNextOrBack on the wizard view model instead of the default back
    // behaviour, so that method decides what back means on each step.
    BackHandler(onBack = sharedViewModel::onNextOrBack)

    // Reset both view models to their initial state.
    EntryPointEffect {
        Timber.d("Resetting NewRentalWizardViewModel.")
        sharedViewModel.setStep(RentalStep.LOCATION_SELECTION)
        sharedViewModel.selectedCar.value = null
        sharedViewModel.selectedStartTime.value = null
        sharedViewModel.selectedCarDetails.value = null
        // The query is reset to a compound text with no parts rather than null; the ": " separator
        // only matters once parts are added.
        sharedViewModel.searchQuery.value = UiText.Compound(*emptyArray<UiText>(), separator = ": ")
        sharedViewModel.errorState.value = null
        sharedViewModel.selectedOption.value = emptyList()
        sharedViewModel.selectedExtras.value = null
        sharedViewModel.selectedPaymentMethod.value = null
        // Setting pendingResult to Idle clears any result left from an earlier pass through the
        // wizard.
        sharedViewModel.pendingResult.value = UiState.Idle(null)

        Timber.d("Resetting RentalLocationSelectionViewModel.")
        locationViewModel.selectedLocation.value = null
        // After the chosen location is cleared, a search is started through carRepository in the
        // location view model's scope, with SearchSheetBuilder as the work to run.
        locationViewModel.carRepository.launch(
            locationViewModel.viewModelScope,
            SearchSheetBuilder(locationViewModel)
        )
    }

    // selectedCarDetails is used as the second time for the header, and the location comes from
    // the wizard view model, not from locationViewModel, which was reset above.
    val currentStep = sharedViewModel.currentStep.value
    val selectedDateTime = sharedViewModel.selectedStartTime.value
    val secondDateTime = sharedViewModel.selectedCarDetails.value
    val selectedLocation = sharedViewModel.selectedLocation.value
    // With no location selected, the subtitle is an empty string rather than null.
    val subtitle = selectedLocation?.displayAddress ?: ""

    val extraHeader = extraHeader(
        currentStep,
        selectedDateTime,
        secondDateTime,
        subtitle
    )

    // With menuOwner provided here, view model lookups inside the steps resolve against the same
    // store as sharedViewModel.
    CompositionLocalProvider(
        LocalViewModelStoreOwner provides menuOwner
    ) {
        val step = sharedViewModel.currentStep.value
        // The handlers are plain objects that wrap sharedViewModel, and they are built again on
        // each recomposition of this block because nothing remembers them.
        val onBackClick = BackClickHandler(sharedViewModel)
        val onCancelClick = CancelClickHandler(sharedViewModel)
        val onStep1CompleteRef = Step1CompleteRef(sharedViewModel)
        val onStep2CompleteRef = Step2CompleteRef(sharedViewModel)
        val onStep3CompleteRef = Step3CompleteHandler(sharedViewModel)
        val onStep4CompleteRef = Step4CompleteHandler(sharedViewModel)
        val onConfirmRentalRef = ConfirmRentalHandler(sharedViewModel)

        NewRentalWizardScreenContent(
            step,
            extraHeader,
            onBackClick,
            onCancelClick,
            onStep1CompleteRef,
            onStep2CompleteRef,
            onStep3CompleteRef,
            onStep4CompleteRef,
            onConfirmRentalRef,
            modifier,
            paddingValues
        )
    }
}

/**
 * The header is returned as a lambda with a ColumnScope receiver, so it is drawn only when the
 * stepper invokes it.
 */
@Composable
fun extraHeader(
    step: RentalStep,
    startTime: LocalDateTime?,
    endTime: LocalDateTime?,
    locationName: String
): @Composable ColumnScope.() -> Unit = {
    ExtraHeaderContent(step, startTime, endTime, locationName)
}

@Composable
fun NewRentalWizardScreenContent(
    step: RentalStep,
    extraHeaderContent: @Composable ColumnScope.() -> Unit,
    onBackClick: () -> Unit,
    onCancelClick: () -> Unit,
    onStep1Complete: (RentalLocation, LocalDateTime, LocalDateTime, UiText) -> Unit,
    onStep2Complete: (RentalCar) -> Unit,
    onStep3Complete: (List<RentalAddOn>, RentalCalculation) -> Unit,
    onStep4Complete: (PaymentMethod) -> Unit,
    onConfirmRental: () -> Unit,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues()
) {
    Surface(modifier = modifier) {
        val modifierWithPadding = Modifier.fillMaxSize().padding(horizontal = 16.dp)

        // The title is chosen by the step's ordinal, so reordering RentalStep constants changes
        // which title is shown, and an ordinal above 4 throws NoWhenBranchMatchedException.
        val headerTitle = when (step.ordinal) {
            0 -> R.string.mobility_setup_pickup_title
            1 -> R.string.mobility_setup_cars_list_title
            2 -> R.string.mobility_setup_details_title
            3 -> R.string.payment_methods_select_title
            4 -> R.string.mobility_setup_confirm_title
            else -> throw NoWhenBranchMatchedException()
        }

        val title = stringResource(headerTitle)
        val progress = step.progress
        val showCloseIcon = step.showCancel()

        // The cancel callback is passed only when showCancel() is true for the step; otherwise the
        // stepper receives null.
        val cancelHandler = if (showCloseIcon) onCancelClick else null

        Stepper(
            title,
            progress,
            onBackClick,
            modifierWithPadding,
            cancelHandler,
            extraHeaderContent
        ) {
            // Only the outer Stepper gets the 16 dp horizontal padding, while the per-step content
            // receives the caller's paddingValues.
            CarRentalStepper(
                step,
                onStep1Complete,
                paddingValues,
                onStep2Complete,
                onStep3Complete,
                onStep4Complete,
                onConfirmRental
            )
        }
    }
}
