/*
 * Builds composable lambdas that draw parts of the first car rental step with fixed sample
 * arguments. Because each lambda is a val on an object, every access returns the same instance.
 * The callbacks passed in are this package's empty singletons, so clicks, location changes and
 * range updates have no effect.
 */
package carrental.stepper

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.rental.DEFAULT_LOCATION
import app.rental.ScheduledRentalTimeSpec
import se.q8.mobileapp.R
import time.UiState
import time.UiText
import java.time.Duration
import java.time.LocalDateTime

// Composable lambdas held as single shared instances.
internal object CarRentalStep1Singletons {
  /**
   * The time spec reads LocalDateTime.now() each time the lambda runs during composition and uses
   * zero durations, so the start window and duration range are both empty, and the location list
   * is empty.
   */
  val stepperLambda: @Composable () -> Unit = {
    CarRentalStep1Content(
      locations = UiState.Content(
        emptyList(),
      ),
      location = DEFAULT_LOCATION,
      duration = UiText.Plain("9 hours"),
      onTimeRangeUpdate = NoOpDateRangeCallback,
      timeSpec = UiState.Content<ScheduledRentalTimeSpec>(
        ScheduledRentalTimeSpec(
          location = DEFAULT_LOCATION,
          minStartTime = LocalDateTime.now(),
          maxStartTime = LocalDateTime.now(),
          minRentalDuration = Duration.ZERO,
          maxRentalDuration = Duration.ZERO,
        ),
      ),
      isVerified = true,
      onNextClick = NoOpRequest,
      onChangeLocationClick = NoOpDismiss,
      modifier = Modifier.padding(horizontal = 32.dp),
    )
  }
  /**
   * Shows the fixed date "2 March" and time "13:00" in a box 200 dp wide.
   */
  val dateTimeLambda: @Composable () -> Unit =
    { DateTimeSelectionBox(
        date = "2 March",
        time = "13:00",
        onClick = NoOpAction,
        modifier = Modifier
            .width(200.dp)
            .padding(16.dp)
      ) }
  val addressLambda: @Composable () -> Unit =
    { LocationSelectionBox(
        selectedItem = "Examplegatan 1, 123 45, Exampleby",
        onClick = NoOpCallback,
        modifier = Modifier.padding(16.dp)
      ) }
  /**
   * The RowScope receiver lets this lambda fill a row-shaped button content slot.
   */
  val pickupButtonLambda: @Composable RowScope.() -> Unit =
    { Text(stringResource(R.string.mobility_setup_pickup_button_next)) }
}
