/*
 * Shows the third step of the car rental wizard. CarRentalStep3 reads the chosen car, times,
 * search text and location from the wizard view model, starts add-on loading for that car, and
 * passes plain values and callbacks to CarRentalStep3Content. CarRentalStep3Content only lays out
 * the booking summary, pick-up location, add-ons, payment details, terms and a payment button.
 * Pressing the button sends the selected add-ons and a freshly computed RentalCalculation to
 * onStepComplete.
 */
package carrental.stepper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.booking.components.BookingWithTimelineSection
import app.booking.components.MobilityTermsAndConditions
import app.booking.components.RentalPaymentDetailsSection
import ui.components.OmniPrimaryButton
import ui.components.uiState
import app.navigation2.EntryPointEffect
import timber.log.Timber
import app.di9.activityStoreOwner
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import app.rental.RentalCalculation
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import se.q8.mobileapp.features.mobility.core.domain.model.SelectableRentalAddOn
import ui.rentaladdons.BookingRefundInfo
import ui.rentaladdons.PickUpLocationSection
import ui.rentaladdons.RentalAddOnsSection
import app.theme.CompositionLocals
import time.UiText
import time.displayValue
import app.ui.DriverVerificationPendingInfoBox
import mobility.rent.singletons.AddOnsStateBuilder
import mobility.rent.singletons.MobilityUserViewModel
import mobility.rent.singletons.RentalAddOnsListViewModel
import mobility.rent.singletons.RentalWizardViewModel
import java.time.LocalDateTime

@Composable
fun CarRentalStep3(
    onStepComplete: (
        addons: List<RentalAddOn>,
        rentalCalculation: RentalCalculation,
    ) -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    val vm: RentalWizardViewModel = koinViewModel()
    val addOnsListVm: RentalAddOnsListViewModel = koinViewModel()
    // Resolved from the activity's store owner, so this step shares the activity-scoped user view
    // model instead of getting its own.
    val userVm: MobilityUserViewModel = koinViewModel(viewModelStoreOwner = activityStoreOwner())

    val car: RentalCar? = vm.selectedCar.value

    val startTime: LocalDateTime? = vm.selectedStartTime.value
    val endTime: LocalDateTime? = vm.selectedCarDetails.value
    val searchQuery: UiText = vm.searchQuery.value
    val address: RentalLocation? = vm.selectedLocation.value

    // With no car selected, only an error is logged and no add-on request is launched.
    EntryPointEffect {
        if (car == null) {
            Timber.e("Missing car parameter!")
        } else {
            val scope = addOnsListVm.viewModelScope
            // The builder and the car go to carService.launch on the view model's scope, so the
            // work is tied to the view model's lifetime, not to this composition.
            val builder = AddOnsStateBuilder(addOnsListVm, car)

            addOnsListVm.carService.launch(
                scope,
                car,
                builder,
            )
        }
    }
    val addOnsState = addOnsListVm.addOnsState.value

    // A null addOnsState draws nothing here; otherwise the lambda receives the loaded add-on list.
    addOnsState?.uiState(modifier = modifier) { addOns ->
        if (car != null && startTime != null && endTime != null && address != null) {
            // The content appears only when car, start time, end time and location are all set; if
            // any is null, the loaded add-ons are not shown at all. The calculator is a function
            // object that is called both by the payment section and on completion.
            val addonCalculator = CarRentalAction(addOnsListVm, car, addOns)
            val address2 = address.displayAddress

            val onReadMoreClick = OpenExternalUrlFunction(addOnsListVm)

            val onTermsClick = OpenExternalUrlFunction(addOnsListVm)

            val userState = userVm.userState.value

            // Selection is read when the button is pressed. With three add-ons of which two are
            // selected, two RentalAddOn values are passed, together with a calculation made at
            // that moment.
            val result = {
                onStepComplete(addOns.filter { it.isSelected }.map { it.addOn }, addonCalculator())
            }

            CarRentalStep3Content(
                addOns = addOns,
                car = car,
                startTime = startTime,
                endTime = endTime,
                duration = searchQuery,
                address = address2,
                onNextStep = result,
                onNavigateClick = {
                    addOnsListVm.openMaps(address)
                },
                onReadMoreClick = onReadMoreClick,
                onTermsClick = onTermsClick,
                rentalCost = addonCalculator,
                isVerified = userState?.isVerified,
                values = values,
                modifier = modifier,
            )
        }
    }
}

/**
 * Stateless layout: every value and callback comes from its parameters, and it touches no view
 * model.
 */
@Composable
fun CarRentalStep3Content(
    addOns: List<SelectableRentalAddOn>,
    car: RentalCar,
    startTime: LocalDateTime,
    endTime: LocalDateTime,
    duration: UiText,
    address: String,
    onNextStep: () -> Unit,
    onNavigateClick: () -> Unit,
    onReadMoreClick: (String) -> Unit,
    onTermsClick: (String) -> Unit,
    rentalCost: () -> RentalCalculation,
    isVerified: Boolean?,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    val colors = CompositionLocals.LocalColors.current
    Surface(modifier = modifier, color = colors.base1) {
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Absolute.spacedBy(16.dp)) {
            // Only an explicit false shows the pending notice; null, as when no user state is
            // loaded yet, hides it just as true does.
            if (isVerified == false) {
                DriverVerificationPendingInfoBox()
            }

            BookingWithTimelineSection(
                car = car,
                start = startTime,
                end = endTime,
                duration = duration.displayValue(),
            )

            PickUpLocationSection(address = address, onNavigateClick = onNavigateClick)

            // An empty list leaves out the add-ons section entirely rather than drawing it empty.
            if (addOns.isNotEmpty()) {
                RentalAddOnsSection(addOns = addOns, onReadMoreClick = onReadMoreClick)
            }
            // The section gets the calculator function rather than a result, so the cost is
            // computed when the section calls it.
            RentalPaymentDetailsSection(rentalCost = rentalCost)
            BookingRefundInfo()

            // This 16.dp top padding adds to the column's 16.dp spacing, leaving 32.dp above the
            // terms.
            MobilityTermsAndConditions(
                onUrlClick = onTermsClick,
                modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
            )

            OmniPrimaryButton(
                onClick = onNextStep,
                modifier = Modifier.fillMaxWidth().height(56.dp),
            ) {
                ComposableSingletons.paymentButtonLabel(this)
            }

            // space below the content that also covers the bottom padding
            val paddingValues = values
            val calculateBottomPadding = paddingValues.calculateBottomPadding()
            // With a 24.dp bottom padding in values, the spacer gets 64.dp, so the button can
            // scroll clear of that padded area.
            Spacer(modifier = Modifier.padding(bottom = 40.dp + calculateBottomPadding))
        }
    }
}
