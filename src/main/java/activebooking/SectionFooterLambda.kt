package activebooking

import androidx.compose.runtime.Composable

// Preview content: the action buttons with the door unlocked.
internal val SectionFooterLambda: @Composable () -> Unit = {
	ActionButtons(
		isDoorUnlocked = true,
		onEndBookingClick = SilentUnitAction,
		onDoorToggleClick = EmptyUnitAction,
		onReportDamageClick = BlankUnitAction,
	)
}
