package activebooking

import androidx.compose.runtime.Composable
import app.mobility.fixtures.*
import java.time.LocalDateTime

// Preview content: the extended section for a booking that is loading and active.
internal val ActiveSectionPreviewLambda: @Composable () -> Unit = {
	val rentalCar1 = rentalCar1
	val startDate = LocalDateTime.now()
	val endDate = LocalDateTime.now()
	val formattedDuration = "2h 5m"
	ActiveBookingExtendedSection(name = rentalCar1.name, imageUrl = rentalCar1.imageUrl,
		licensePlateNumber = "ASD 123", startDate = startDate, endDate = endDate,
		formattedDuration = formattedDuration, loading = true, isActive = true,
		onEnd = IdleUnitAction, onLostKey = StubUnitAction, onReportDamage = PassiveUnitAction, clock = null, showAttachedStatus = false)
}
