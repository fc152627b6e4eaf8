/*
 * Builds composable lambdas that draw parts of the second car rental step, such as the car list,
 * its cards, the time and place header and the empty result, from fixture cars and locations.
 * Click handlers are empty objects.
 */
package carrental.stepper

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.mobility.fixtures.*
import se.q8.mobileapp.R
import java.time.LocalDateTime

// Composable lambdas held as single shared instances.
internal object CarRentalStep2Singletons {
  val carListLambda: @Composable () -> Unit =
    { CarRentalStep2Content(
        cars = rentalCars,
        onItemClick = CarSelectedNoOp,
        driverVerificationPending = false,
      ) }
  /**
   * Start and end come from two separate now() calls, so the range shown is about zero length.
   */
  val dateRangeLambda: @Composable () -> Unit =
    {
      CarRentalStep2TimeAndPlace(
        startTime = LocalDateTime.now(),
        endTime = LocalDateTime.now(),
        locationAddress = location1.displayAddress,
      )
    }
  val carCardsLambda: @Composable () -> Unit =
    { CarRentalStep2List(
        cars = rentalCars,
        onItemClick = NoOpRentalCarConsumer,
      ) }
  val newSearchLambda: @Composable RowScope.() -> Unit =
    { Text(stringResource(R.string.mobility_setup_cars_list_empty_button_new_search)) }
  /**
   * Draws the empty state, whose new search action is EmptyAction.instance.
   */
  val emptyStateLambda: @Composable () -> Unit = { CarRentalStep2EmptyContent(onNewSearchClick = EmptyAction.instance) }
}
