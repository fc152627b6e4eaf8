/*
 * Holds the rental location screen state: the location list, the chosen location, scheduling
 * errors and the selected rental period with its formatted duration. setTimeSpan is the shown
 * writer of the period fields, and it keeps the time spec's own start and end states equal to this
 * view model's copies.
 */
package mobility.rent.singletons

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.network.errors.NetworkErrorMapper
import app.rental.ScheduledRentalTimeSpec
import app.rental.usecase.LocationsUseCase
import app.rental.usecase.LocationUseCase
import deeplink.DurationFormatter
import java.time.LocalDateTime
import navigation2.ResourceProvider
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import time.UiState
import time.UiText

class RentalLocationViewModel(
    val dataSource: NetworkErrorMapper,
    val carRepository: LocationsUseCase,
    val paymentsRepository: LocationUseCase,
    val timeProvider: ResourceProvider,
    val localeName: String,
) : ViewModel() {
    val loadingState = mutableStateOf<UiState<List<RentalLocation>>?>(null)
    val selectedLocation = mutableStateOf<RentalLocation?>(null)
    val errorState = mutableStateOf<UiState<ScheduledRentalTimeSpec>?>(null)

    val timeSpanState = mutableStateOf<Pair<LocalDateTime, LocalDateTime>?>(null)
    val startTimeState = mutableStateOf<LocalDateTime?>(null)
    val endTimeState = mutableStateOf<LocalDateTime?>(null)
    /**
     * Starts as empty plain text rather than null, and setTimeSpan replaces it with the formatted
     * duration.
     */
    val durationState = mutableStateOf<UiText?>(UiText.Plain(""))

    /**
     * Both the time spec and this view model receive the same start and end values, and
     * timeSpanState is left untouched here.
     */
    fun setTimeSpan(timeSpec: ScheduledRentalTimeSpec, startTime: LocalDateTime, endTime: LocalDateTime) {
        timeSpec.startTimeState.value = startTime
        timeSpec.endTimeState.value = endTime
        startTimeState.value = startTime
        endTimeState.value = endTime
        durationState.value = DurationFormatter.formatDuration(startTime, endTime)
    }
}
