/*
 * Collects a driving licence's expiry date, reference number and licence number in an onboarding
 * step, then hands them to the caller. All input lives in saveable state, so it survives
 * configuration changes. The expiry field is an ExpiryDateBox: tapping it sets up a shared
 * DatePickerState and opens the picker. The DatePicker composed after the column writes the chosen
 * date back into that state. The continue button wraps the numbers in DrivingLicenseNumber and
 * ReferenceNumber and passes them with the date through onNextClick.
 */
package mobility.account.setup

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.AppTypography
import app.theme.CompositionLocals
import app.theme.OmniAppTheme
import app.utils.textResource
import datepicker.DatePicker
import datepicker.DatePickerState
import licence.DrivingLicenseNumber
import licence.ReferenceNumber
import ui.components.OmniPrimaryButton
import ui.components.OmniTextField
import ui.components.AlertBoxInfo
import ui.components.filterDigits
import java.time.LocalDate

@Composable
@Suppress("LongParameterList", "LongMethod")
internal fun DrivingLicenseEntryStep(onHelpClick: () -> Unit, onNextClick: (DrivingLicenseNumber, ReferenceNumber, LocalDate) -> Unit, modifier: Modifier = Modifier, contentPadding: PaddingValues = PaddingValues()) {
  val datepickerState = rememberSaveable(saver = DatePickerState.stateSaver, init = { DatePickerState() })
  // Remembered once, so the picker bounds stay fixed across recomposition and recreation instead
  // of moving with the clock.
  val today = rememberSaveable { LocalDate.now() }
  // The upper bound is computed from the date of first composition, just like today.
  val hundredYearsFromNow = rememberSaveable { LocalDate.now().plusYears(100) }
  // Null means no date has been picked yet. ExpiryDateBox then shows an empty string, and the
  // button stays disabled.
  val expiryDate = rememberSaveable { mutableStateOf<LocalDate?>(null) }
  val referenceNumber = rememberSaveable { mutableStateOf("") }
  val licenseNumber = rememberSaveable { mutableStateOf("") }
  val scrollState = rememberScrollState()
  Column(
    modifier = modifier.padding(top = 16.dp),
    verticalArrangement = Arrangement.Top,
  ) {
    Text(text = stringResource(R.string.mobility_onboarding_driving_license_title), style = OmniAppTheme.typography.h2)
    Text(
      stringResource(R.string.mobility_onboarding_driving_license_subtitle),
      modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
      color = OmniAppTheme.colors.secondaryText,
      style = OmniAppTheme.typography.mediumParagraph,
    )

    // weight(1f) gives this column the height left below the headers. The fields, button and info
    // box scroll inside it, while the title stays in place.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .weight(1f)
        .verticalScroll(scrollState),
    ) {
      Text(
        stringResource(R.string.mobility_onboarding_driving_license_field_expiration_date),
        color = OmniAppTheme.colors.text,
        style = OmniAppTheme.typography.mediumParagraph,
      )
      // LocalDate.toString renders ISO form, for example 2030-05-17 is shown exactly like that.
      ExpiryDateBox(
        selectedDate = expiryDate.value?.toString() ?: "",
        onClick = {
          with(datepickerState) {
            // The bounds are reassigned on every tap before opening. The picker therefore always
            // spans today through 100 years ahead and starts at today.
            minDate.value = today
            maxDate.value = hundredYearsFromNow
            initialDate.value = today
            pickerOpen.value = true
          }
        },
      )

      // Each edit passes through filterDigits with 9, the same length the button requires for the
      // reference number.
      OmniTextField(
        text = referenceNumber.value,
        onTextChanged = { referenceNumber.value = filterDigits(9, it) },
        labelRes = R.string.mobility_onboarding_driving_license_field_reference_number,
        modifier = Modifier.padding(top = 32.dp),
        keyboardType = KeyboardType.Number,
      )

      // Uses the same pattern with 10, matching the required licence number length.
      OmniTextField(
        text = licenseNumber.value,
        onTextChanged = { licenseNumber.value = filterDigits(10, it) },
        labelRes = R.string.mobility_onboarding_driving_license_field_license_number,
        modifier = Modifier.padding(top = 32.dp),
        keyboardType = KeyboardType.Number,
        imeAction = ImeAction.Done,
      )

      Text(
        text = stringResource(R.string.mobility_onboarding_driving_license_button_where_to_find),
        modifier = Modifier
          .padding(vertical = 32.dp)
          .clickable(onClick = onHelpClick),
        color = OmniAppTheme.colors.secondaryText,
        textDecoration = TextDecoration.Underline,
        style = OmniAppTheme.typography.mediumParagraph,
      )

      // For example, a picked date, a 10-character licence number and a 9-character reference
      // enable the button. An 8-character reference keeps it disabled.
      val buttonEnabled = expiryDate.value != null && licenseNumber.value.length == 10 && referenceNumber.value.length == 9
      OmniPrimaryButton(
        onClick = {
          expiryDate.value?.let { localDate ->
            onNextClick(DrivingLicenseNumber(licenseNumber.value), ReferenceNumber(referenceNumber.value), localDate)
          }
        },
        modifier = Modifier
          .fillMaxWidth()
          .height(56.dp),
        enabled = buttonEnabled,
      ) {
        Text(
          stringResource(R.string.owa_misc_continue).uppercase(),
          textAlign = TextAlign.Center,
        )
      }

      // Bottom padding comes from the caller's contentPadding, so the last item can scroll clear
      // of whatever the caller reserves at the screen's bottom.
      AlertBoxInfo(textResource(R.string.mobility_onboarding_label_driving_license), modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = contentPadding.calculateBottomPadding()), icon = R.drawable.mobility_info_box_awaiting_approval_icon)
    }
  }

  // The picker sits outside the column and opens when pickerOpen is true. Its callback stores the
  // chosen date, which recomposes both the box text and the button's enabled check.
  DatePicker(datepickerState) {
    expiryDate.value = it
  }
}

/**
 * Shows the given text unchanged in a full-width, 56dp-high bordered box that runs onClick when
 * tapped. Clipping comes before clickable, so the touch ripple stays inside the rounded shape.
 */
@Composable
internal fun ExpiryDateBox(selectedDate: String, onClick: () -> Unit) {
  Box(
    modifier = Modifier
      .padding(top = 8.dp)
      .fillMaxWidth()
      .height(56.dp)
      .border(1.dp, CompositionLocals.LocalColors.current.accessibleBorder, shape = RoundedCornerShape(16.dp))
      .clip(RoundedCornerShape(12.dp))
      .clickable(onClick = onClick),
    contentAlignment = Alignment.CenterStart,
  ) {
    Text(
      text = selectedDate,
      modifier = Modifier.padding(16.dp),
      style = AppTypography.current.mediumParagraph,
    )
  }
}
