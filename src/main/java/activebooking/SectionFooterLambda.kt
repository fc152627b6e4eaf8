package activebooking

import androidx.compose.runtime.Composable

// Preview content: the action buttons in their loading state.
internal val SectionFooterLambda: @Composable () -> Unit = {
	ActionButtons(
		loading = true,
		onEnd = SilentUnitAction,
		onLostKey = EmptyUnitAction,
		onReportDamage = BlankUnitAction,
	)
}
