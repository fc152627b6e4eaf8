/*
 * Supplies the body of the about-membership bottom sheet destination. The sheet uses full width
 * and is 48 dp shorter than the screen, with padding read from a shared state.
 */
package app.onboarding

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.onboarding.membership.AboutMembershipBottomSheet
import ui.components.roundedCornerSheet

internal class SecondBottomSheetContent(private val paddingState: State<PaddingValues>) {
	/**
	 * Reading paddingState.value here recomposes the sheet on padding changes. Example: a 700 dp
	 * tall screen gives a 652 dp sheet.
	 */
	val content: @Composable ColumnScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
		AboutMembershipBottomSheet(
			modifier = Modifier.roundedCornerSheet().fillMaxWidth().height(
				height = LocalConfiguration.current.screenHeightDp.dp - 48.dp,
			),
			paddingValues = paddingState.value,
			navBackStackEntry = navBackStackEntry,
		)
	}
}
