package activebooking

import androidx.compose.runtime.Composable
import app.mobility.fixtures.*
import java.time.LocalDateTime

// Preview content: the extended section for a booking that is neither loading nor active.
internal val InactiveSectionPreviewLambda: @Composable () -> Unit = {
	val rentalCar1 = rentalCar1
	val startDate = LocalDateTime.now()
	val endDate = LocalDateTime.now()
	val formattedDuration = "2h 5m"
	ActiveBookingExtendedSection(name = rentalCar1.name, imageUrl = rentalCar1.imageUrl,
		licensePlateNumber = "ASD 123", startDate = startDate, endDate = endDate,
		formattedDuration = formattedDuration, loading = false, isActive = false,
		onEnd = DefaultUnitAction, onLostKey = NoopUnitAction, onReportDamage = VoidUnitAction, clock = null, showAttachedStatus = false)
}
