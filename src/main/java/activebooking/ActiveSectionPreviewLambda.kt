package activebooking

import androidx.compose.runtime.Composable
import app.mobility.fixtures.*
import java.time.LocalDateTime

// Preview content: the extended section for a booking in time, its door unlocked.
internal val ActiveSectionPreviewLambda: @Composable () -> Unit = {
	val rentalCar1 = rentalCar1
	val startDate = LocalDateTime.now()
	val endDate = LocalDateTime.now()
	val formattedDuration = "2h 5m"
	ActiveBookingExtendedSection(carName = rentalCar1.name, carImageUrl = rentalCar1.imageUrl,
		licensePlate = "ASD 123", startTime = startDate, endTime = endDate,
		returnCounter = formattedDuration, isOverdue = false, isDoorUnlocked = true,
		onEndBookingClick = IdleUnitAction, onDoorToggleClick = StubUnitAction, onReportDamageClick = PassiveUnitAction)
}
