/*
 * Supplies the body of a bottom sheet destination: the phone number sheet at full width, 48 dp
 * shorter than the screen, with padding read from a shared state.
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
import app.phonenumber.PhoneNumberBottomSheet
import ui.components.roundedCornerSheet

internal class BottomSheetContent(private val paddingState: State<PaddingValues>) {
	/**
	 * Reading paddingState.value inside the composable lambda makes a padding change recompose the
	 * sheet. Example: an 800 dp tall screen gives a 752 dp sheet.
	 */
	val content: @Composable ColumnScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
		PhoneNumberBottomSheet(
			modifier = Modifier.roundedCornerSheet().fillMaxWidth().height(
				height = LocalConfiguration.current.screenHeightDp.dp - 48.dp,
			),
			values = paddingState.value,
			navBackStackEntry = navBackStackEntry,
		)
	}
}
