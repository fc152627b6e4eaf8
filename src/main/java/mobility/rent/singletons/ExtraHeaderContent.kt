/*
 * Draws the extra header area for a rental step: a time-and-place summary on the car selection
 * step, and a 40 dp spacer on every other step.
 */
package mobility.rent.singletons

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import carrental.stepper.CarRentalStep2TimeAndPlace
import java.time.LocalDateTime
import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep

@Composable
fun ColumnScope.ExtraHeaderContent(
    step: RentalStep,
    startTime: LocalDateTime?,
    endTime: LocalDateTime?,
    subtitle: String?
) {
    if (step == RentalStep.CAR_SELECTION) {
        // A null subtitle is shown as an empty address, and the summary gets 20 dp of vertical
        // padding.
        CarRentalStep2TimeAndPlace(
            startTime = startTime,
            endTime = endTime,
            locationAddress = subtitle.orEmpty(),
            modifier = Modifier.padding(vertical = 20.dp)
        )
    } else
        Spacer(modifier = Modifier.height(40.dp))
}
